/*
 * Deletes the installed visitor.jar, restores it through the restoreModule item and checks that
 * the restored file equals the copy under backFile byte for byte. The window's list must already
 * have visitor selected, so the restore button acts on it without a click on the list.
 */
package com.zk.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.Ui;
import com.zk.action.RestoreModuleActionListener;

import java.awt.MenuItem;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.After;
import org.junit.Test;

/**
 * Restore Module lists the stand-in's backed-up module and puts its files back.
 */
public class RestoreModuleJFrameTest {

	@After
	public void tearDown() {
		Ui.closeAll();
	}

	@Test
	public void restoreModulePutsItsFilesBack() throws Exception {
		File backup = new File("../service/zkbiosecurity/backFile/visitor/lib/jar/visitor.jar");
		File target = new File("../service/zkbiosecurity/lib/jar/visitor.jar");
		target.delete();
		MenuItem item = new MenuItem();
		item.setName("restoreModule");
		new RestoreModuleActionListener(Ui.RES, item).actionPerformed(null);
		RestoreModuleJFrame frame = Ui.window(RestoreModuleJFrame.class, 5000);
		JList<?> list = Ui.find(frame, JList.class, l -> true);
		assertEquals("visitor", list.getSelectedValue());
		Ui.clearDialogs();
		Ui.button(frame, JButton.class, "frame1.restore.module.restore").doClick();
		// Allows up to 60 seconds for the restore to finish before the files are compared.
		assertTrue(Ui.sawDialog("frame1.restore.module.ok", 60000));
		assertArrayEquals(Files.readAllBytes(backup.toPath()), Files.readAllBytes(target.toPath()));
	}
}
