/*
 * Stand-in for JNative's JNative (org.xvolks.jnative, which no package registry serves): a call
 * of one function of a native library. Only the members the licence check uses are here. The
 * licence library is not on this machine, so every call returns 0, which that check reads as
 * "not valid".
 */
package org.xvolks.jnative;

import org.xvolks.jnative.exceptions.NativeException;

public class JNative {

	public JNative(String dllName, String functionName) throws NativeException {
	}

	public void setRetVal(Type type) {
	}

	public void setParameter(int pos, String value) throws NativeException {
	}

	public void invoke() throws NativeException, IllegalAccessException {
	}

	public int getRetValAsInt() throws NativeException, IllegalAccessException {
		return 0;
	}

	public void dispose() throws NativeException, IllegalAccessException {
	}
}
