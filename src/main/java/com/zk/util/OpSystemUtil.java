package com.zk.util;

/**
 * Facts about the running JVM.
 */
public class OpSystemUtil {

	public static boolean isJdk64() {
		return "64".equals(System.getProperty("sun.arch.data.model"));
	}
}
