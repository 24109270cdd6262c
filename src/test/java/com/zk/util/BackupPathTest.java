/*
 * Drives the two backup-path screens through their tray menu items and checks what ConfigFile's
 * options section holds afterwards. check opens a screen by naming a MenuItem and firing
 * NewActionListener. It first saves a folder that does not exist and expects the missing-folder
 * dialog with the key left empty. It then saves the real temp folder and expects the saved dialog
 * and the stored path. tearDown closes the windows and blanks both keys, so each check starts from
 * an empty value.
 */
package com.zk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.Ui;
import com.zk.view.ConfigDBBackPathJFrame;
import com.zk.view.ConfigDBSecondBackPathJFrame;

import java.awt.MenuItem;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * The tray items backDB and secondBackDB: a folder saves into attsite.ini, a missing one says so.
 */
public class BackupPathTest {

	@After
	public void tearDown() {
		Ui.closeAll();
		ConfigFile.setValue(0, "options", "backup_path", "");
		ConfigFile.setValue(0, "options", "secondbackuppath", "");
	}

	@Test
	public void backupPathsSaveOrSayMissing() throws Exception {
		check("backDB", ConfigDBBackPathJFrame.class, "backup_path", "frame1.dialog7.content", "frame3.dialog1.content");
		check("secondBackDB", ConfigDBSecondBackPathJFrame.class, "secondbackuppath", "frame1.dialog3.content",
				"frame6.dialog1.content");
	}

	private void check(String name, Class<? extends JFrame> type, String key, String saved, String missing)
			throws Exception {
		String dir = Files.createTempDirectory("backup").toString();
		MenuItem item = new MenuItem();
		item.setName(name);
		new NewActionListener(Ui.RES, item).actionPerformed(null);
		JFrame frame = Ui.window(type, 5000);
		JTextField field = Ui.find(frame, JTextField.class, f -> true);
		JButton save = Ui.button(frame, JButton.class, "frame1.save");
		Ui.clearDialogs();
		field.setText(dir + "/missing");
		save.doClick();
		assertTrue(Ui.sawDialog(missing, 5000));
		// The empty value relies on tearDown having blanked the key, so a rejected save must not
		// have written anything.
		assertEquals("", ConfigFile.getValue(0, "options", key));
		field.setText(dir);
		save.doClick();
		assertTrue(Ui.sawDialog(saved, 5000));
		assertEquals(dir, ConfigFile.getValue(0, "options", key));
	}
}
