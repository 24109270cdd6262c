package com.zk.util;

import org.xvolks.jnative.JNative;
import org.xvolks.jnative.Type;
import org.xvolks.jnative.exceptions.NativeException;

/**
 * The licence check of a serial number against its authorization number.
 */
public class CompareSnAndAuthNumber {

	private static final String LICENSE_LIB = "LicenseCheck.dll";

	private static final String CHECK_FUNCTION = "CheckAuthNumber";

	/**
	 * Whether the licence library accepts the authorization number for the serial (both without
	 * dashes); the library returns 1 for a valid pair.
	 */
	public static boolean compareSnAndAuthNumber(String sn, String authNumber)
			throws NativeException, IllegalAccessException {
		JNative check = new JNative(LICENSE_LIB, CHECK_FUNCTION);
		try {
			check.setRetVal(Type.INT);
			check.setParameter(0, sn);
			check.setParameter(1, authNumber);
			check.invoke();
			return check.getRetValAsInt() == 1;
		} finally {
			check.dispose();
		}
	}
}
