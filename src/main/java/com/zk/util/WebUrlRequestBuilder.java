package com.zk.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests to the online activation server, whose address is license/activation_url in attsite.ini.
 */
public class WebUrlRequestBuilder {

	private static final int TIMEOUT = 10000;

	/**
	 * The not yet opened connection that asks the activation server for the authorization number
	 * of the UPK (sent without its dashes as the last part of the path).
	 */
	public static URLConnection webUrlRequest(String upk) throws IOException {
		URL url = new URL(ConfigFile.getValue(0, "license", "activation_url") + "/"
				+ upk.replace("-", ""));
		URLConnection conn = url.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/**
	 * The UTF-8 lines of the answer; the stream is closed.
	 */
	public static List<String> readLine(InputStream in) throws IOException {
		List<String> lines = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		}
		return lines;
	}
}
