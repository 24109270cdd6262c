/*
 * Sizes the window through BaseJFrame: fixed 460 by 255, with the given title and icon.
 */
package com.zk.view;

/**
 * The web port window.
 */
public class ConfigServerPortJFrame extends BaseJFrame {
	private static final long serialVersionUID = 1L;

	public ConfigServerPortJFrame(String title, String iconPath) {
		super(title, iconPath, 460, 255);
	}
}
