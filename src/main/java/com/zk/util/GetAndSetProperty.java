package com.zk.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Reads one value of a properties file.
 */
public class GetAndSetProperty {

	private static Logger logger = Logger.getLogger(GetAndSetProperty.class);

	/**
	 * The value of key in the file at path, or "" when the key or the file is missing.
	 */
	public static String getPropertyValue(String path, String key) {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			props.load(in);
		} catch (IOException e) {
			Log4jUtil.error(logger, e, "Cannot read " + path);
		}
		return props.getProperty(key, "");
	}
}
