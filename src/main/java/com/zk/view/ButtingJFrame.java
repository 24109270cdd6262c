/*
 * Sizes the window through BaseJFrame: fixed 450 by 395, with the given title and icon.
 */
package com.zk.view;

/**
 * The vendor link window.
 */
public class ButtingJFrame extends BaseJFrame {
	private static final long serialVersionUID = 1L;

	public ButtingJFrame(String title, String iconPath) {
		super(title, iconPath, 450, 395);
	}
}
