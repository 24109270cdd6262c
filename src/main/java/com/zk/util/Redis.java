package com.zk.util;

import org.apache.log4j.Logger;

import redis.clients.jedis.Jedis;

/**
 * The client to the Redis server that the server's init.properties names (redis.host, redis.port,
 * redis.password).
 */
public class Redis {

	private static Logger logger = Logger.getLogger(Redis.class);

	private String host;
	private int port;
	private String password;

	private Redis(String path) {
		host = GetAndSetProperty.getPropertyValue(path, "redis.host");
		port = Integer.parseInt(GetAndSetProperty.getPropertyValue(path, "redis.port"));
		password = GetAndSetProperty.getPropertyValue(path, "redis.password");
	}

	/**
	 * A client with the settings that init.properties at path holds now.
	 */
	public static Redis getInstance(String path) {
		return new Redis(path);
	}

	/**
	 * Empties every database; tells whether it worked.
	 */
	public boolean flushAll() {
		try (Jedis jedis = connect()) {
			jedis.flushAll();
			return true;
		} catch (Exception e) {
			Log4jUtil.error(logger, e, "Redis flush failed");
			return false;
		}
	}

	/**
	 * Sets the password that the server asks of new clients (CONFIG SET requirepass); tells whether
	 * it worked.
	 */
	public boolean setPassword(String newPassword) {
		try (Jedis jedis = connect()) {
			jedis.configSet("requirepass", newPassword);
			return true;
		} catch (Exception e) {
			Log4jUtil.error(logger, e, "Redis password change failed");
			return false;
		}
	}

	private Jedis connect() {
		Jedis jedis = new Jedis(host, port);
		if (!password.isEmpty()) {
			jedis.auth(password);
		}
		return jedis;
	}
}
