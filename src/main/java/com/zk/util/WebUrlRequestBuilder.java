package com.zk.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests to the online activation server.
 */
public class WebUrlRequestBuilder {

	public static URLConnection webUrlRequest(String upk) throws IOException {
		throw new IOException("no activation server");
	}

	public static List<String> readLine(InputStream in) throws IOException {
		return new ArrayList<String>();
	}
}
