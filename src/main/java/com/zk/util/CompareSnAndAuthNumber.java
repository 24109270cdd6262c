package com.zk.util;

import org.xvolks.jnative.exceptions.NativeException;

/**
 * The licence check of a serial number against its authorization number.
 */
public class CompareSnAndAuthNumber {

	public static boolean compareSnAndAuthNumber(String sn, String authNumber)
			throws NativeException, IllegalAccessException {
		return false;
	}
}
