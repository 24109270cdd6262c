package com.zk.util;

import com.zk.util.http.HttpUtil;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * The restore screen's content: start button, progress bar and task output.
 */
public class ProgressBarRestore extends JPanel {
	private static final long serialVersionUID = 1L;

	private JButton startButton;
	private JProgressBar progressBar = new JProgressBar(0, 100);
	private JTextArea taskOutput = new JTextArea(5, 20);
	private ResourceBundle res;
	private boolean restore = true;
	private static Logger logger = Logger.getLogger(ProgressBarRestore.class);

	public ProgressBarRestore(String buttonText) {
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

	/**
	 * False while a restore runs.
	 */
	public boolean isRestore() {
		return restore;
	}

	/**
	 * Tells the running server that its database changed.
	 */
	public void sendWebMsg() {
		try {
			HttpUtil.get(CheckTomcat.getUrl() + ConfigFile.getValue(0, "options", "port") + "/system/databaseChanged");
		} catch (IOException e) {
			Log4jUtil.error(logger, e, "The server did not take the database message");
		}
	}
}
