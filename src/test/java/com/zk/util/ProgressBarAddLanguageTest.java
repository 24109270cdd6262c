/*
 * Installs a language pack through the addLanguage screen and checks that the export screen then
 * offers it. The chosen file is handed over through the static NewActionListener.dbBackupTxtFile
 * instead of a file dialog. In the first test it is set after the window opens and before the sure
 * button is clicked. That test builds a zip with one de_DE properties entry, waits for the
 * progress bar and looks for the jar name in the log text. tearDown deletes the installed jar, so
 * the export list returns to its earlier languages.
 */
package com.zk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.Ui;
import com.zk.view.AddLanguageJFrame;
import com.zk.view.ExportLanguageJFrame;

import java.awt.MenuItem;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

/**
 * Add language pack, opened from the tray item addLanguage.
 */
public class ProgressBarAddLanguageTest {

	private static final File JAR = new File("../service/zkbiosecurity/lib/jar/de_DE-i18n.jar");

	@After
	public void tearDown() {
		Ui.closeAll();
		JAR.delete();
	}

	private static <T extends java.awt.Window> T open(String name, Class<T> type) throws Exception {
		MenuItem item = new MenuItem();
		item.setName(name);
		new NewActionListener(Ui.RES, item).actionPerformed(null);
		return Ui.window(type, 5000);
	}

	/** A chosen zip of de_DE files is installed as an i18n jar, and the next export lists de_DE. */
	@Test
	public void installsTheChosenPackForExport() throws Exception {
		File pack = new File(Files.createTempDirectory("pack").toFile(), "de_DE.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(pack))) {
			out.putNextEntry(new ZipEntry("i18n/base/base_de_DE.properties"));
			out.write("base.save=Speichern\n".getBytes());
		}
		AddLanguageJFrame frame = open("addLanguage", AddLanguageJFrame.class);
		NewActionListener.dbBackupTxtFile = pack.getPath();
		Ui.button(frame, JButton.class, "frame1.sure").doClick();
		JProgressBar bar = Ui.find(frame, JProgressBar.class, b -> true);
		// Polls up to 600 times at 100 ms, about 60 seconds, and stops as soon as the bar reads
		// 100; if it never does, the assertion below reports the log text.
		for (int i = 0; i < 600 && bar.getValue() < 100; i++) {
			Thread.sleep(100);
		}
		String out = Ui.find(frame, JTextArea.class, t -> true).getText();
		// The log must show the step2 message followed by the installed jar's file name,
		// de_DE-i18n.jar.
		assertTrue(out, out.contains(I18nUtil.get("frame1.lang.step2") + " " + JAR.getName()));

		JComboBox<?> box = Ui.find(open("expLanguage", ExportLanguageJFrame.class), JComboBox.class, b -> true);
		assertEquals("de_DE", box.getItemAt(0));
	}

	/** Start with no pack chosen (even after one was chosen on an earlier screen) says so. */
	@Test
	public void startWithoutAPackSaysSo() throws Exception {
		// Here the path is set before the window opens, unlike the first test, and it names an ini
		// file rather than a zip; the sure click must still answer with the no-pack dialog.
		NewActionListener.dbBackupTxtFile = "../Config/attsite.ini";
		Ui.clearDialogs();
		Ui.button(open("addLanguage", AddLanguageJFrame.class), JButton.class, "frame1.sure").doClick();
		assertTrue(Ui.sawDialog("frame1.lang.dialog4.content", 5000));
	}
}
