package com.zk.util;

import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

/**
 * The add-language screen's content: start button, progress bar and task output.
 */
public class ProgressBarAddLanguage extends JPanel {
	private static final long serialVersionUID = 1L;

	private JButton startButton;
	private JProgressBar progressBar = new JProgressBar(0, 100);
	private JTextArea taskOutput = new JTextArea(5, 20);
	private ResourceBundle res;

	public ProgressBarAddLanguage(String buttonText) {
		startButton = new JButton(buttonText);
	}

	public JButton getStartButton() {
		return startButton;
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}

	public JTextArea getTaskOutput() {
		return taskOutput;
	}

	public void setRes(ResourceBundle res) {
		this.res = res;
	}

}
