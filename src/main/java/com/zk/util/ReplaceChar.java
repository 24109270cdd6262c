package com.zk.util;

/**
 * Text helpers of the screens: replacing, coordinates and format checks.
 */
public class ReplaceChar {

	/**
	 * text with every oldStr replaced by newStr; a null text or oldStr leaves text as it is.
	 */
	public static String replace(String text, String oldStr, String newStr) {
		if (text == null || oldStr == null || oldStr.isEmpty()) {
			return text;
		}
		return text.replace(oldStr, newStr == null ? "" : newStr);
	}

	/**
	 * The coordinate after a component at start of the given size and the gap that follows it.
	 */
	public static int sumCoord(int start, int size, int gap) {
		return start + size + gap;
	}

	/**
	 * Whether url is an http or https address with a host.
	 */
	public static boolean httpUrlVerify(String url) {
		return url != null && url.matches("(?i)https?://[\\w.-]+(:\\d{1,5})?(/\\S*)?");
	}

	/**
	 * Whether sn is a serial number: 8 groups of 6 upper-case letters or digits joined by dashes.
	 */
	public static boolean snFormatVerify(String sn) {
		return sn.matches("[0-9A-Z]{6}(-[0-9A-Z]{6}){7}");
	}

	/**
	 * Whether number is an authorization number: 32 upper-case letters or digits, no dashes.
	 */
	public static boolean authNumberFormatVerify(String number) {
		return number.matches("[0-9A-Z]{32}");
	}

	/**
	 * The UPK for display: a dash after every 4 characters but the last.
	 */
	public static String replaceRung(String upk) {
		return upk.replaceAll("(.{4})(?=.)", "$1-");
	}
}
