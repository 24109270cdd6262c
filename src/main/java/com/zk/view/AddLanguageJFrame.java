/*
 * Sizes the window through BaseJFrame: fixed 450 by 340, with the given title and icon.
 */
package com.zk.view;

/**
 * The add-language window.
 */
public class AddLanguageJFrame extends BaseJFrame {
	private static final long serialVersionUID = 1L;

	public AddLanguageJFrame(String title, String iconPath) {
		super(title, iconPath, 450, 340);
	}
}
