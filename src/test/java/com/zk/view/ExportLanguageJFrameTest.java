/*
 * Opens the export screen through the expLanguage item and follows it from the language list to a
 * zip. The combo box must list the jar's languages in the order en_US, then fr_FR. The first
 * export click has no target folder and must raise dialog1. The second exports to a temp folder
 * and must produce fr_FR.zip, holding only that language's properties files at the top level with
 * no folder path.
 */
package com.zk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.Ui;
import com.zk.util.NewActionListener;

import java.awt.MenuItem;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * Export language pack, opened from the tray item expLanguage.
 */
public class ExportLanguageJFrameTest {

	@After
	public void tearDown() {
		Ui.closeAll();
	}

	/** The stand-in jar's two languages are listed; no folder gives a message; the chosen one's files are zipped. */
	@Test
	public void exportsTheChosenLanguageAsOneZip() throws Exception {
		MenuItem item = new MenuItem();
		item.setName("expLanguage");
		new NewActionListener(Ui.RES, item).actionPerformed(null);
		ExportLanguageJFrame frame = Ui.window(ExportLanguageJFrame.class, 5000);
		JComboBox<?> box = Ui.find(frame, JComboBox.class, b -> true);
		assertEquals(2, box.getItemCount());
		assertEquals("en_US", box.getItemAt(0));
		assertEquals("fr_FR", box.getItemAt(1));
		box.setSelectedItem("fr_FR");
		JButton export = Ui.button(frame, JButton.class, "frame1.lang.export");
		Ui.clearDialogs();
		export.doClick();
		// The folder field is still empty at this click, which is the case dialog1 answers.
		assertTrue(Ui.sawDialog("frame1.lang.dialog1.content", 5000));

		File dest = Files.createTempDirectory("lang").toFile();
		Ui.find(frame, JTextField.class, t -> true).setText(dest.getPath());
		export.doClick();
		assertTrue(Ui.sawDialog("frame1.lang.dialog2.content", 5000));
		try (ZipFile zip = new ZipFile(new File(dest, "fr_FR.zip"))) {
			// Names are sorted, so the check does not depend on the order the entries were
			// written.
			List<String> names = zip.stream().map(e -> e.getName()).sorted().collect(Collectors.toList());
			assertEquals(Arrays.asList("base_fr_FR.properties", "system_fr_FR.properties"), names);
		}
	}
}
