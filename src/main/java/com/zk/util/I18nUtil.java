package com.zk.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives the texts of the language bundle that SystemTrayControl loads at start.
 */
public class I18nUtil {

	private static ResourceBundle res = null;

	public static void init(ResourceBundle bundle) {
		res = bundle;
	}

	/**
	 * The text for key; a key that the bundle lacks is shown as itself.
	 */
	public static String get(String key) {
		try {
			return res.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
