/*
 * Exercises the restoreDB screen and BaseDBBackupUtil directly. versionFile makes a fresh temp
 * folder, points backup_path at it and writes a .sql file whose only content is the version line.
 * start opens the screen, hands the file over through NewActionListener.dbBackupTxtFile and clicks
 * update. restoreBringsRowsBack backs up into that folder, inserts a scratch row and restores the
 * backup. It then expects the row gone, a second backup holding the row, and the server told of
 * the change. Both database types take the same path by switching dbtype and switching it back in
 * finally.
 */
package com.zk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.Ui;
import com.zk.conn.Conn;
import com.zk.view.RestoreDBJFrame;

import java.awt.MenuItem;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

/**
 * Restore Database: the checks before it runs, and a restore with its backup first on
 * PostgreSQL and MariaDB.
 */
public class ProgressBarRestoreTest {

	/**
	 * Fixed id for the one row the restore tests insert and delete; sql binds it as the only
	 * parameter of every statement it runs.
	 */
	private static final int SCRATCH_ID = 940404;

	private File dir;

	@After
	public void tearDown() {
		Ui.closeAll();
		// Sets the answer for confirm dialogs back to YES, since restoreRefusesOtherVersions
		// switches it to NO.
		Ui.answer(JOptionPane.YES_OPTION);
		ConfigFile.setValue(0, "options", "backup_path", "");
	}

	@Test
	public void restoreNeedsAFileAndABackupPath() throws Exception {
		// With null no file is chosen, which must stop the restore at its first check; a chosen
		// file with a backup path that does not exist must stop at a later one.
		start(null);
		assertTrue(Ui.sawDialog("frame4.dailog1.content", 5000));
		String file = versionFile(BaseDBBackupUtil.getSystemVersion());
		ConfigFile.setValue(0, "options", "backup_path", "/nonexistent/backup");
		start(file);
		assertTrue(Ui.sawDialog("frame4.dailog6.content", 5000));
	}

	@Test
	public void restoreRefusesOtherVersions() throws Exception {
		// A version above the system's (999.0) and one below it (0.9) are refused with different
		// dialogs.
		start(versionFile("999.0"));
		assertTrue(Ui.sawDialog("frame4.dailog12.content", 5000));
		// Declining the older-version dialog must end the run before any backup; the sleep gives
		// the worker time, and the folder from versionFile must then still be empty.
		Ui.answer(JOptionPane.NO_OPTION);
		start(versionFile("0.9"));
		assertTrue(Ui.sawDialog("frame4.dailog13.content", 5000));
		Thread.sleep(500);
		assertEquals(0, dir.list().length);
	}

	@Test
	public void restoreOnPostgresql() throws Exception {
		restoreBringsRowsBack();
	}

	@Test
	public void restoreOnMariadb() throws Exception {
		ConfigFile.setValue(0, "options", "dbtype", "mysql");
		try {
			restoreBringsRowsBack();
		} finally {
			ConfigFile.setValue(0, "options", "dbtype", "postgresql");
		}
	}

	@Test
	public void backupAndRestoreFailWithAWrongPassword() throws Exception {
		String password = ExecUtil.getNParams("db_pwd");
		ExecUtil.setNParams("db_pwd", "wrong");
		try {
			for (String type : new String[] { "postgresql", "mysql" }) {
				ConfigFile.setValue(0, "options", "dbtype", type);
				// Only the fresh backup_path matters here; init follows each change of dbtype, as
				// it does in finally, and with the wrong password both backup and restore must
				// fail.
				String file = versionFile("");
				BaseDBBackupUtil.init();
				assertEquals(type, BaseDBBackupUtil.BACKUP_ERROR, BaseDBBackupUtil.dbBackup());
				assertFalse(type, BaseDBBackupUtil.dbReduction(file));
			}
		} finally {
			ExecUtil.setNParams("db_pwd", password);
			ConfigFile.setValue(0, "options", "dbtype", "postgresql");
			BaseDBBackupUtil.init();
		}
	}

	/**
	 * Backs up the database as the chosen file, adds a scratch row and restores the file: the
	 * row is gone and the new backup holds it and its version line.
	 */
	private void restoreBringsRowsBack() throws Exception {
		String version = BaseDBBackupUtil.getSystemVersion();
		versionFile(version);
		BaseDBBackupUtil.init();
		assertEquals(1, BaseDBBackupUtil.dbBackup());
		// The folder was new and empty, so the backup just made is its only file and becomes the
		// file to restore.
		File chosen = dir.listFiles()[0];
		sql("insert into base_company (id, company_name) values (?, 'scratch')");
		try {
			JTextArea output = start(chosen.getPath());
			// Waits up to 60 seconds for either result line, so a failure ends the wait early
			// instead of running out the time.
			for (int i = 0; i < 600 && !output.getText().contains(I18nUtil.get("frame4.result.ok"))
					&& !output.getText().contains(I18nUtil.get("frame4.result.fail")); i++) {
				Thread.sleep(100);
			}
			assertTrue(output.getText(), output.getText().contains(I18nUtil.get("frame4.result.ok")));
			assertEquals(0, sql("select count(*) from base_company where id = ?"));
			// The restore writes its own backup first; it is the one file that is not the chosen
			// one, and it must hold the scratch row and end with the version line.
			File[] files = dir.listFiles((d, n) -> !n.equals(chosen.getName()));
			String backup = new String(Files.readAllBytes(files[0].toPath()));
			assertTrue(backup.contains("scratch") && backup.endsWith("-- Database version   " + version));
			// The restarted server was told that its database changed.
			assertTrue(new String(Files.readAllBytes(Paths.get("tomcat/logs/requests.log"))).contains("/system/databaseChanged"));
		} finally {
			sql("delete from base_company where id = ?");
		}
	}

	/**
	 * A file with the version line, in a new folder that becomes the backup path.
	 */
	private String versionFile(String version) throws Exception {
		// Each call replaces dir, so checks on dir.list() and dir.listFiles() see only the folder
		// of the latest call.
		dir = Files.createTempDirectory("backup").toFile();
		ConfigFile.setValue(0, "options", "backup_path", dir.getPath());
		// The chosen file is made outside dir, so that folder counts only the backups the code
		// writes.
		File file = File.createTempFile("chosen", ".sql");
		Files.write(file.toPath(), ("\n-- Database version   " + version).getBytes());
		return file.getPath();
	}

	private JTextArea start(String file) throws Exception {
		MenuItem item = new MenuItem();
		item.setName("restoreDB");
		new NewActionListener(Ui.RES, item).actionPerformed(null);
		RestoreDBJFrame frame = Ui.window(RestoreDBJFrame.class, 5000);
		NewActionListener.dbBackupTxtFile = file;
		Ui.button(frame, JButton.class, "frame4.update").doClick();
		return Ui.find(frame, JTextArea.class, t -> true);
	}

	/**
	 * Runs sql on the scratch id in the configured database; a query gives its first number.
	 */
	private int sql(String sql) throws Exception {
		try (PreparedStatement st = new Conn(ConfigFile.getValue(0, "options", "dbtype")).getConn("0", "")
				.prepareStatement(sql)) {
			st.setInt(1, SCRATCH_ID);
			// execute returns false for insert and delete, which give their row count; a select
			// gives the first column of its first row.
			if (!st.execute()) {
				return st.getUpdateCount();
			}
			ResultSet rs = st.getResultSet();
			rs.next();
			return rs.getInt(1);
		} finally {
			Conn.close();
		}
	}
}
