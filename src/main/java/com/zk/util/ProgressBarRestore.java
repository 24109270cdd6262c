package com.zk.util;

import com.zk.util.http.HttpUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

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

	/**
	 * The line that BaseDBBackupUtil.storeVersion appends to a backup, without its version.
	 */
	private static final String VERSION_LINE = "-- Database version";

	public ProgressBarRestore(String buttonText) {
		startButton = new JButton(buttonText);
		taskOutput.setEditable(false);
		add(startButton);
		add(progressBar);
		add(taskOutput);
		startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();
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
	 * False while a restore runs.
	 */
	public boolean isRestore() {
		return restore;
	}

	/**
	 * Start: with a file chosen, runs the restore off the UI thread.
	 */
	private void start() {
		final String file = NewActionListener.dbBackupTxtFile;
		if (file == null || "".equals(file)) {
			message(I18nUtil.get("frame4.dailog1.content"));
			return;
		}
		restore = false;
		startButton.setEnabled(false);
		taskOutput.setText("");
		progressBar.setValue(0);
		new Thread() {
			public void run() {
				try {
					restoreDB(file);
				} finally {
					restore = true;
					SwingUtilities.invokeLater(() -> startButton.setEnabled(true));
				}
			}
		}.start();
	}

	/**
	 * Checks the file's version and the backup path, backs the current database up (stopping the
	 * server), restores file into it and starts the server again, writing each step into the task
	 * output.
	 */
	private void restoreDB(String file) {
		String sysVersion = BaseDBBackupUtil.getSystemVersion();
		String fileVersion = readVersion(file);
		step(0, MessageFormat.format(I18nUtil.get("frame4.version"), fileVersion, sysVersion));
		int state = compareVersion(fileVersion, sysVersion == null ? "" : sysVersion);
		if (state == NewActionListener.RESTOREDB_STATE_HIGH) {
			message(I18nUtil.get("frame4.dailog12.content"));
			return;
		}
		if (state == NewActionListener.RESTOREDB_STATE_LOW && JOptionPane.showConfirmDialog(null,
				I18nUtil.get("frame4.dailog13.content"), "", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		// A set but missing folder stops here; an unset one is DBBackupTread's prompt.
		String backupPath = ConfigFile.getValue(0, "options", "backup_path");
		if (backupPath != null && !new File(backupPath).isDirectory()) {
			message(BaseDBBackupUtil.PATH_NOT_FIND_TIP);
			return;
		}
		boolean restored = false;
		step(10, I18nUtil.get("frame4.step1"));
		// The settings are read again: the database settings may have changed since start.
		BaseDBBackupUtil.init();
		DBBackupTread backup = new DBBackupTread();
		backup.setRes(res);
		backup.start();
		try {
			backup.join();
		} catch (InterruptedException e) {
			Log4jUtil.error(logger, e, "Database backup interrupted");
		}
		step(40, backup.getResult());
		// Only a finished backup or an accepted prompt goes on; -2 is a declined prompt.
		if (I18nUtil.get("frame4.dailog11.content").equals(backup.getResult()) || backup.getInteraction() == -3) {
			step(50, MessageFormat.format(I18nUtil.get("frame4.step2"), file));
			try {
				restored = BaseDBBackupUtil.dbReduction(file);
			} catch (Exception e) {
				Log4jUtil.error(logger, e, "Database restore failed");
			}
		}
		// DBBackupTread stopped the server, so it is started again in every case.
		step(80, I18nUtil.get("frame4.step3"));
		if ("error".equals(NewActionListener.ExecBat("startserver.bat"))) {
			step(90, I18nUtil.get("frame4.step4"));
		} else if (restored) {
			sendWebMsg();
		}
		step(100, I18nUtil.get(restored ? "frame4.result.ok" : "frame4.result.fail"));
	}

	/**
	 * Moves the bar to value and adds text as a line of the task output.
	 */
	private void step(final int value, final String text) {
		SwingUtilities.invokeLater(() -> {
			progressBar.setValue(value);
			if (!"".equals(text)) {
				taskOutput.append(text + "\n");
			}
		});
	}

	private void message(String text) {
		JOptionPane.showMessageDialog(null, text, I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * The version on the last version line of the backup file, or "" when it has none.
	 */
	private static String readVersion(String file) {
		String version = "";
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith(VERSION_LINE)) {
					version = line.substring(VERSION_LINE.length()).trim();
				}
			}
		} catch (IOException e) {
			Log4jUtil.error(logger, e, "Cannot read the backup file");
		}
		return version;
	}

	/**
	 * Compares dotted versions part by part, numbers as numbers, into a RESTOREDB_STATE of the
	 * backup against the system.
	 */
	private static int compareVersion(String backup, String system) {
		String[] b = backup.split("\\.");
		String[] s = system.split("\\.");
		int c = 0;
		for (int i = 0; c == 0 && i < Math.max(b.length, s.length); i++) {
			String x = i < b.length ? b[i] : "0";
			String y = i < s.length ? s[i] : "0";
			c = x.matches("\\d+") && y.matches("\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
		}
		return c == 0 ? NewActionListener.RESTOREDB_STATE_OK
				: (c > 0 ? NewActionListener.RESTOREDB_STATE_HIGH : NewActionListener.RESTOREDB_STATE_LOW);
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
