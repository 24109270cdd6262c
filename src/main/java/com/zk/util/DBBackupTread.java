/*
 * A background thread that runs stopserver.bat, runs the database backup and turns the returned
 * status into a localized message in result and a code in interaction. Two of the statuses ask the
 * user a yes/no question in a dialog. The caller reads getResult and getInteraction once the
 * thread has finished.
 */
package com.zk.util;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

class DBBackupTread extends Thread {

	/**
	 * Messages are appended with +=, so text set through setResult is kept in front of them.
	 */
	private String result = "";

	private ResourceBundle res;

	/**
	 * 0 means no question was asked, -1 means a dialog is open, -2 means the user chose No and -3
	 * means the user chose Yes.
	 */
	private int interaction = 0;

	private Logger logger = Logger.getLogger(DBBackupTread.class);
	
	public void run() {
		try {
			// 停服务
			NewActionListener.ExecBat("stopserver.bat");
			int state = BaseDBBackupUtil.dbBackup();
			if (state == BaseDBBackupUtil.SYS_PATH_NOT_FIND) {
				// SYS_PATH_NOT_FIND only shows a dialog and leaves result unchanged.
				JOptionPane.showMessageDialog(null, I18nUtil.get("frame4.dailog6.content"));
				return;
			} else if (state == BaseDBBackupUtil.BACKUP_PATH_NOT_FIND) {
				interaction = -1;
				// Yes appends the dailog10 message and sets -3, while No sets -2 and leaves result
				// unchanged.
				int choice = JOptionPane.showConfirmDialog(null, I18nUtil.get("frame4.dailog7.content"), "", JOptionPane.YES_NO_OPTION);
				if (choice == JOptionPane.YES_OPTION) {
					interaction = -3;
					result += I18nUtil.get("frame4.dailog10.content");
				} else {
					interaction = -2;
				}
				return;
			} else if (state == BaseDBBackupUtil.BACKUP_FILE_NOT_FIND) {
				result += I18nUtil.get("frame4.dailog8.content");
				return;
			} else if (state == BaseDBBackupUtil.BACKUP_FILE_WRITE_ERROR) {
				result += I18nUtil.get("frame4.dailog9.content");
				return;
			} else if (state == BaseDBBackupUtil.BACKUP_ERROR) {
				interaction = -1;
				int choice = JOptionPane.showConfirmDialog(null, I18nUtil.get("frame4.dailog14.content"), "", JOptionPane.YES_NO_OPTION);
				if (choice == JOptionPane.YES_OPTION) {
					interaction = -3;
					result += I18nUtil.get("frame4.dailog10.content");
				} else {
					interaction = -2;
				}
				return;
			} else {	
				result += I18nUtil.get("frame4.dailog11.content");
				return;
			}
		} catch (Exception e) {
			// On an exception, result and interaction keep whatever was already set.
			Log4jUtil.error(logger, e, "Database backup Faild");
			Log4jUtil.log(logger, e, Log4jUtil.ERROR);
		}
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setRes(ResourceBundle res) {
		this.res = res;
	}

	public int getInteraction() {
		return interaction;
	}
}
