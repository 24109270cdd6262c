package com.zk.view;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * A settings window that its caller lays out with absolute bounds: fixed size, disposed on close.
 */
public abstract class BaseJFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	protected BaseJFrame(String title, String iconPath, int width, int height) {
		super(title);
		setIconImage(new ImageIcon(iconPath).getImage());
		setSize(width, height);
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
