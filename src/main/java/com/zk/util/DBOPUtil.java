package com.zk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the company name in the server database.
 */
public class DBOPUtil {

	public static Map<String, Integer> getIdByCompanyName(String name) {
		Map<String, Integer> ret = new HashMap<String, Integer>();
		ret.put("connRet", 0);
		ret.put("result", 0);
		return ret;
	}

	public static void updateCompanyNameToDB(int id, String name) {
	}

	public static void insertCompanyNameToDB(String name) {
	}
}
