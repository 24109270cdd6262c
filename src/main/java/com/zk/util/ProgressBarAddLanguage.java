package com.zk.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The add-language screen's content: start button, progress bar and task output. Start installs
 * the pack chosen in NewActionListener.dbBackupTxtFile into the server's lib/jar folder as an i18n
 * jar and restarts the server.
 */
public class ProgressBarAddLanguage extends JPanel {
	private static final long serialVersionUID = 1L;

	private JButton startButton;
	private JProgressBar progressBar = new JProgressBar(0, 100);
	private JTextArea taskOutput = new JTextArea(5, 20);
	private ResourceBundle res;
	private static Logger logger = Logger.getLogger(ProgressBarAddLanguage.class);

	public ProgressBarAddLanguage(String buttonText) {
		startButton = new JButton(buttonText);
		startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final String pack = NewActionListener.dbBackupTxtFile;
				if (pack == null || "".equals(pack)) {
					JOptionPane.showMessageDialog(null, I18nUtil.get("frame1.lang.dialog4.content"),
							I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				startButton.setEnabled(false);
				progressBar.setValue(0);
				new Thread(new Runnable() {
					public void run() {
						try {
							install(pack);
						} finally {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									startButton.setEnabled(true);
								}
							});
						}
					}
				}).start();
			}
		});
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
	 * Copies the pack (a zip or jar of language files) into lib/jar as NAME-i18n.jar, the name
	 * ExportLanguageHandler looks for, then restarts the server. Runs off the event thread.
	 */
	private void install(String pack) {
		step(I18nUtil.get("frame1.lang.step1") + " " + pack, 10);
		String name = new File(pack).getName();
		File jar = new File("../service/zkbiosecurity/lib/jar", name.substring(0, name.lastIndexOf('.')) + "-i18n.jar");
		try {
			FileUtil.copyFile(pack, jar.getPath());
		} catch (IOException e) {
			Log4jUtil.error(logger, e, "Add language pack failure");
			step(I18nUtil.get("frame1.lang.step3"), 100);
			return;
		}
		step(I18nUtil.get("frame1.lang.step2") + " " + jar.getName(), 40);
		step(I18nUtil.get("frame1.lang.step4"), 50);
		NewActionListener.ExecBat("stopserver.bat");
		if ("error".equals(NewActionListener.ExecBat("startserver.bat"))) {
			step(I18nUtil.get("frame1.lang.step6"), 100);
		} else {
			step(I18nUtil.get("frame1.lang.step5"), 100);
		}
	}

	/**
	 * Appends a line to the task output and moves the bar to value.
	 */
	private void step(final String text, final int value) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				taskOutput.append(text + "\n");
				progressBar.setValue(value);
			}
		});
	}

}
