package com.zk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Serial numbers, the UPK and the licence file of the server.
 */
public class LicenseUtil {

	public static Map<String, Object> checkByLicense(String sn) {
		return new HashMap<String, Object>();
	}

	public static String createUPK(byte[] buffer, String sn) {
		return "";
	}

	public static String getCRC16(String sn) {
		return "";
	}

	public static String createCRC16(String name) {
		return "";
	}

	public static Map<String, Map<String, Map<String, Integer>>> getLicenseInfo() {
		return new HashMap<String, Map<String, Map<String, Integer>>>();
	}
}
