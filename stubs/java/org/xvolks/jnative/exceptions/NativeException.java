/*
 * Stand-in for JNative's NativeException (org.xvolks.jnative, which no package registry serves):
 * the error of a call into a native library.
 */
package org.xvolks.jnative.exceptions;

public class NativeException extends Exception {
	private static final long serialVersionUID = 1L;

	public NativeException(String message) {
		super(message);
	}
}
