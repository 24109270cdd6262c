/*
 * Sizes the window through BaseJFrame: fixed 460 by 255, with the given title and icon, like the
 * first path window.
 */
package com.zk.view;

/**
 * The second backup path window.
 */
public class ConfigDBSecondBackPathJFrame extends BaseJFrame {
	private static final long serialVersionUID = 1L;

	public ConfigDBSecondBackPathJFrame(String title, String iconPath) {
		super(title, iconPath, 460, 255);
	}
}
