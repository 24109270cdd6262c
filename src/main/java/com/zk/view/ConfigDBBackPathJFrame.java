/*
 * Sizes the window through BaseJFrame: fixed 460 by 255, with the given title and icon.
 */
package com.zk.view;

/**
 * The backup path window.
 */
public class ConfigDBBackPathJFrame extends BaseJFrame {
	private static final long serialVersionUID = 1L;

	public ConfigDBBackPathJFrame(String title, String iconPath) {
		super(title, iconPath, 460, 255);
	}
}
