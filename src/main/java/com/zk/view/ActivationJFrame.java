/*
 * Sizes the window through BaseJFrame: fixed 450 by 451, with the given title and icon.
 */
package com.zk.view;

/**
 * The licence activation window.
 */
public class ActivationJFrame extends BaseJFrame {
	private static final long serialVersionUID = 1L;

	public ActivationJFrame(String title, String iconPath) {
		super(title, iconPath, 450, 451);
	}
}
