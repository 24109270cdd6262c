/*
 * Stand-in for JNative's Type (org.xvolks.jnative, which no package registry serves): the type of
 * a native function's return value. Only the one the licence check uses is here.
 */
package org.xvolks.jnative;

public enum Type {
	INT
}
