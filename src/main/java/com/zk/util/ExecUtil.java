package com.zk.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The installation's named parameters (db_pwd, server_ssl_enable), kept in params.properties
 * beside attsite.ini.
 */
public class ExecUtil {

	private static final String PARAMS_PATH = "..//Config//params.properties";

	private static Logger logger = Logger.getLogger(ExecUtil.class);

	/**
	 * The value of the named parameter, or null when it is not set.
	 */
	public static String getNParams(String name) {
		return load().getProperty(name);
	}

	public static void setNParams(String name, String value) throws IOException {
		Properties props = load();
		props.setProperty(name, value);
		try (OutputStream out = new FileOutputStream(PARAMS_PATH)) {
			props.store(out, null);
		}
	}

	private static Properties load() {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(PARAMS_PATH)) {
			props.load(in);
		} catch (IOException e) {
			Log4jUtil.error(logger, e, "Cannot read " + PARAMS_PATH);
		}
		return props;
	}
}
