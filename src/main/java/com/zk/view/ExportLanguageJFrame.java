package com.zk.view;

import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * The export-language window.
 */
public class ExportLanguageJFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	public ExportLanguageJFrame(ResourceBundle res) {
	}
}
