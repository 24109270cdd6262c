package com.zk.util;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Writes an exception with its message to a log4j logger.
 */
public class Log4jUtil {

	public static final Level ERROR = Level.ERROR;

	public static void error(Logger logger, Throwable e, String message) {
		logger.error(message, e);
	}

	public static void info(Logger logger, Throwable e, String message) {
		logger.info(message, e);
	}

	public static void log(Logger logger, Throwable e, Level level) {
		logger.log(level, e.getMessage(), e);
	}
}
