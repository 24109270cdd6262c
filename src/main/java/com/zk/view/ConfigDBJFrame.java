/*
 * Sizes the window through BaseJFrame: fixed 460 by 290, with the given title and icon.
 */
package com.zk.view;

/**
 * The database settings window.
 */
public class ConfigDBJFrame extends BaseJFrame {
	private static final long serialVersionUID = 1L;

	public ConfigDBJFrame(String title, String iconPath) {
		super(title, iconPath, 460, 290);
	}
}
