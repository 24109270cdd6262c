package com.zk.view;

import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * The restore-module window.
 */
public class RestoreModuleJFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	public RestoreModuleJFrame(ResourceBundle res) {
	}
}
