package com.zk.util;

import java.awt.BorderLayout;
import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * A progress dialog shown while a work thread runs. It closes on stop() or when the thread ends,
 * and then shows doneText when one is given.
 */
public class ProgressMonitor {

	private static JDialog dialog = null;

	private static Logger logger = Logger.getLogger(ProgressMonitor.class);

	/**
	 * Shows text in a progress dialog over owner and starts work; title names the dialog, null
	 * for the default.
	 */
	public static void show(ResourceBundle res, JFrame owner, final Thread work, String text, final String doneText,
			String title) {
		final JDialog shown = new JDialog(owner, title == null ? I18nUtil.get("frame1.dialog1.title") : title);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		JLabel label = new JLabel(text);
		label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		shown.add(label, BorderLayout.NORTH);
		shown.add(bar, BorderLayout.SOUTH);
		shown.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		shown.pack();
		shown.setLocationRelativeTo(owner);
		shown.setVisible(true);
		dialog = shown;
		work.start();
		Thread watcher = new Thread() {
			public void run() {
				try {
					work.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				boolean open = close(shown);
				if (open && doneText != null) {
					JOptionPane.showMessageDialog(null, doneText, I18nUtil.get("frame1.dialog1.title"),
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		};
		watcher.setDaemon(true);
		watcher.start();
	}

	/**
	 * Closes the dialog that show opened last.
	 */
	public static void stop() {
		close(dialog);
	}

	/**
	 * Closes shown and tells whether it was still open. The dialog is gone when this returns, so
	 * that a dialog the caller shows next does not block a window that is being disposed.
	 */
	private static boolean close(final JDialog shown) {
		synchronized (ProgressMonitor.class) {
			if (shown == null || shown.getRootPane().getClientProperty("closed") != null) {
				return false;
			}
			shown.getRootPane().putClientProperty("closed", Boolean.TRUE);
			if (dialog == shown) {
				dialog = null;
			}
		}
		if (SwingUtilities.isEventDispatchThread()) {
			shown.dispose();
		} else {
			try {
				SwingUtilities.invokeAndWait(shown::dispose);
			} catch (InterruptedException | InvocationTargetException e) {
				Log4jUtil.error(logger, e, "Cannot close the progress dialog");
			}
		}
		return true;
	}
}
