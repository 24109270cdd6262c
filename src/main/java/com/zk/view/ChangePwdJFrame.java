package com.zk.view;

import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * The window that changes the database or the Redis password.
 */
public class ChangePwdJFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	public ChangePwdJFrame(ResourceBundle res, String itemName) {
	}
}
