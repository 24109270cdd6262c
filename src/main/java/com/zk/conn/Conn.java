/*
 * Opens a JDBC connection for one of four database types and keeps it, with a success flag, in
 * shared static fields. The constructor must run first because it sets the type that getConn
 * switches on. getConn builds the URL from the config section for that type or takes it from a
 * caller string, and close and getStatus act on the same state.
 */
package com.zk.conn;

import com.zk.util.ConfigFile;
import com.zk.util.ExecUtil;
import com.zk.util.Log4jUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class Conn
{

	/**
	 * Trimmed and compared case-insensitively with postgresql, mysql, sqlserver and oracle; any
	 * other value makes getConn open nothing and return whatever conn already holds.
	 */
	public static String dbtype = "";

	/**
	 * Stays true until a driver or connection failure in getConn; only the constructor sets it
	 * back to true.
	 */
	static boolean flag = true;

	/**
	 * One connection shared by all callers; each successful getConn replaces it and close closes
	 * it.
	 */
	static Connection conn = null;

	public Conn(String type)
	{
		flag = true;
		dbtype = type;
	}

	/**
	 * Status "0" reads HOST, PORT, NAME and USER from the type's config section; any other status
	 * takes everything from urlStr. Failures are logged and clear the flag.
	 */
	public static Connection getConn(String status, String urlStr)
	{
		Logger logger = Logger.getLogger(Conn.class);
		try
		{
			String url = "";

			if (dbtype.trim().equalsIgnoreCase("postgresql"))
			{

				Class.forName("org.postgresql.Driver").newInstance();
				if (status.equals("0"))
				{
					url = new StringBuilder("jdbc:postgresql://").append(ConfigFile.getValue(0, "database_postgresql", "HOST")).append(":")
							.append(ConfigFile.getValue(0, "database_postgresql", "PORT")).append("/").append(ConfigFile.getValue(0, "database_postgresql", "NAME"))
							.toString();
					// Every type reads its password through ExecUtil under the same key.
					conn = DriverManager.getConnection(url, ConfigFile.getValue(0, "database_postgresql", "USER"), ExecUtil.getNParams("db_pwd"));
				} else
				{
					String[] infArry;
					infArry = urlStr.split(",");
					conn = DriverManager.getConnection(infArry[0], infArry[1], infArry[2]);
				}
			} else if (dbtype.trim().equalsIgnoreCase("mysql"))
			{
				Class.forName("com.mysql.jdbc.Driver").newInstance();
				if (status.equals("0"))
				{
					url = new StringBuilder("jdbc:mysql://").append(ConfigFile.getValue(0, "database_mysql", "HOST")).append(":")
							.append(ConfigFile.getValue(0, "database_mysql", "PORT")).append("/").append(ConfigFile.getValue(0, "database_mysql", "NAME")).toString();
					conn = DriverManager.getConnection(url, ConfigFile.getValue(0, "database_mysql", "USER"), ExecUtil.getNParams("db_pwd"));
				} else
				{
					String[] infArry;
					infArry = urlStr.split(",");
					conn = DriverManager.getConnection(infArry[0], infArry[1], infArry[2]);
				}
			} else if (dbtype.trim().equalsIgnoreCase("sqlserver"))
			{

				Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
				if (status.equals("0"))
				{
					url = new StringBuilder("jdbc:sqlserver://").append(ConfigFile.getValue(0, "database_sqlserver", "HOST")).append(":")
							.append(ConfigFile.getValue(0, "database_sqlserver", "PORT")).append(";DatabaseName=").append(ConfigFile.getValue(0, "database_sqlserver", "NAME")).toString();
					conn = DriverManager.getConnection(url, ConfigFile.getValue(0, "database_sqlserver", "USER"), ExecUtil.getNParams("db_pwd"));
				} else
				{
					String[] infArry;
					infArry = urlStr.split(",");
					conn = DriverManager.getConnection(infArry[0], infArry[1], infArry[2]);
				}
			} else if (dbtype.trim().equalsIgnoreCase("oracle"))
			{
				Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();
				if (status.equals("0"))
				{
					// Oracle thin form separates every part with colons, e.g.
					// jdbc:oracle:thin:@h:1521:db.
					url = new StringBuilder("jdbc:oracle:thin:@").append(ConfigFile.getValue(0, "database_oracle", "HOST")).append(":").append(ConfigFile.getValue(0, "database_oracle", "PORT"))
							.append(":").append(ConfigFile.getValue(0, "database_oracle", "NAME")).toString();
					conn = DriverManager.getConnection(url, ConfigFile.getValue(0, "database_oracle", "USER"), ExecUtil.getNParams("db_pwd"));
				} else
				{
					String[] infArry;

					infArry = urlStr.split(",");

					conn = DriverManager.getConnection(infArry[0], infArry[1], infArry[2]);
				}
			}
		} catch (InstantiationException e)
		{
			flag = false;
			Log4jUtil.error(logger, e, "Cannot instantiate driver class");
		} catch (IllegalAccessException e)
		{
			flag = false;
			Log4jUtil.error(logger, e, "The driver class wrong connection pool configuration");
		} catch (ClassNotFoundException e)
		{
			flag = false;
			Log4jUtil.error(logger, e, "Unable to find a connection pool configuration of the driver class");
		} catch (SQLException e)
		{
			flag = false;
			Log4jUtil.error(logger, e, "To connect the specified database");
		}
		// Returned even after a failure, so a caller checks getStatus to tell a new connection
		// from an older or null one.
		return conn;
	}

	public static void close()
	{
		Logger logger = Logger.getLogger(Conn.class);
		if (conn != null)
		{
			try
			{
				conn.close();
			} catch (SQLException e)
			{
				Log4jUtil.error(logger, e, "Abnormal release of the database connection");
			}
		}
	}

	public static boolean getStatus()
	{
		return flag;
	}
}
