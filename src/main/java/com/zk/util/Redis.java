package com.zk.util;

/**
 * The client to the Redis server that the server's init.properties names.
 */
public class Redis {

	public static Redis getInstance(String path) {
		return new Redis();
	}

	/**
	 * Empties every database; tells whether it worked.
	 */
	public boolean flushAll() {
		return false;
	}
}
