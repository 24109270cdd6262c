/*
 * Opens ActivationJFrame the way the tray's activation item does and watches, through Ui, the
 * message dialogs it raises; Ui answers each one. The first test checks the module labels, the
 * serial checks, and that online, file and phone activation all end in the dialog4 message. The
 * second turns on the company name field and checks that it gates the serial entry and must match
 * the serial. The third stores, renames and deletes a company row on PostgreSQL and MySQL. Tests
 * that edit attsite.ini write its saved bytes back in finally.
 */
package com.zk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.MenuItem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.zk.Ui;
import com.zk.conn.Conn;
import com.zk.view.ActivationJFrame;

/**
 * The licence activation screen of the tray item activation and the company name it keeps.
 */
public class ActivationTest {

	// Test serials: module 01 or 02, the CRC16 of "Acme" or "Other", a number, the check.
	private static final String ACC = "011FA6-T3ST00-000000-000000-000000-000000-000000-0195FF";
	private static final String VID = "021FA6-T3ST00-000000-000000-000000-000000-000000-012A61";
	private static final String OTHER = "0175D9-T3ST00-000000-000000-000000-000000-000000-01F637";
	/**
	 * Differs from ACC only in its last group.
	 */
	private static final String BAD_CHECK = "011FA6-T3ST00-000000-000000-000000-000000-000000-010000";
	/**
	 * 32 hex digits, entered as the authorization number for file and phone activation.
	 */
	private static final String AUTH = "0123456789ABCDEF0123456789ABCDEF";
	private static final Path ATTSITE = Paths.get("../Config/attsite.ini");

	@After
	public void tearDown() {
		// Windows are disposed and dialog texts dropped, so the next test's sawDialog cannot match
		// a leftover.
		Ui.closeAll();
		Ui.clearDialogs();
	}

	@Test
	public void everyWayOfActivationIsRefused() throws Exception {
		ActivationJFrame frame = open();
		// The labels follow the licence state of the test setup and use a full-width colon: 5
		// devices for the first module, authorized and unauthorized for the other two.
		assertNotNull(label(frame, I18nUtil.get("frame5.acc") + "：5 " + I18nUtil.get("frame1.devices")));
		assertNotNull(label(frame, I18nUtil.get("frame5.vis") + "：" + I18nUtil.get("frame1.authorized")));
		assertNotNull(label(frame, I18nUtil.get("frame5.vid") + "：" + I18nUtil.get("frame1.unAuthorized")));
		JTextField sn = snField(frame);
		// Each serial is typed on the event thread. A lowercase copy of ACC, a serial of the other
		// module and a wrong last group each raise their own dialog.
		expect("frame5.dialog10.content", () -> sn.setText(ACC.toLowerCase()));
		expect("frame5.dialog9.content", () -> sn.setText(VID));
		expect("frame5.dialog7.content", () -> sn.setText(BAD_CHECK));
		// ACC itself is set without expecting any dialog.
		edt(() -> sn.setText(ACC));
		// The UPK field is the only text field that is not editable. Its text must be eight
		// dash-separated groups of four uppercase hex digits.
		JTextField upk = Ui.find(frame, JTextField.class, f -> !f.isEditable());
		assertTrue(upk.getText(), upk.getText().matches("[0-9A-F]{4}(-[0-9A-F]{4}){7}"));
		JButton activate = Ui.button(frame, JButton.class, "menu.activation");
		expect("frame5.dialog4.content", activate::doClick);
		Path file = Files.createTempFile("auth", ".txt");
		Files.writeString(file, AUTH);
		edt(() -> {
			// File activation takes the path in the field 295 pixels wide. Phone activation,
			// below, takes AUTH in the editable 401-pixel field that is not an MJTextField.
			Ui.button(frame, JRadioButton.class, "frame5.fileActivate").doClick();
			Ui.find(frame, JTextField.class, f -> f.getWidth() == 295).setText(file.toString());
		});
		expect("frame5.dialog4.content", activate::doClick);
		edt(() -> {
			Ui.button(frame, JRadioButton.class, "frame5.phoneActivate").doClick();
			Ui.find(frame, JTextField.class, f -> f.isEditable() && f.getWidth() == 401 && !(f instanceof MJTextField)).setText(AUTH);
		});
		expect("frame5.dialog4.content", activate::doClick);
		Files.delete(file);
	}

	@Test
	public void companyNameGatesSerialAndActivation() throws Exception {
		byte[] ini = Files.readAllBytes(ATTSITE);
		try {
			// With companyName_show set to true, the window shows a company name field above the
			// combo box.
			ConfigFile.setValue(0, "company_name", "companyName_show", "true");
			ActivationJFrame frame = open();
			JComboBox<?> box = Ui.find(frame, JComboBox.class, b -> true);
			JTextField sn = snField(frame);
			JTextField name = Ui.find(frame, MJTextField.class, f -> f.getY() < box.getY());
			// While the name is empty, both the combo box and the serial field are disabled.
			assertFalse(box.isEnabled() || sn.isEnabled());
			edt(() -> name.setText("Acme"));
			assertTrue(box.isEnabled() && sn.isEnabled());
			// OTHER carries the CRC16 of Other, so it does not match Acme and raises dialog11.
			expect("frame5.dialog11.content", () -> sn.setText(OTHER));
			edt(() -> sn.setText(ACC));
			edt(() -> name.setText(""));
			assertFalse(box.isEnabled() || sn.isEnabled());
			// With the name cleared again, activate asks for the company name instead of trying to
			// activate.
			expect("frame5.companyNameText", Ui.button(frame, JButton.class, "menu.activation")::doClick);
			// A wait of 0 still checks the texts once, because sawDialog tests before its first
			// sleep.
			assertFalse(Ui.sawDialog("frame5.dialog4.content", 0));
		} finally {
			Files.write(ATTSITE, ini);
		}
	}

	@Test
	public void companyNameIsStoredOnBothDatabases() throws Exception {
		byte[] ini = Files.readAllBytes(ATTSITE);
		try {
			for (String type : new String[] {"postgresql", "mysql"}) {
				ConfigFile.setValue(0, "options", "dbtype", type);
				// nanoTime makes the name unique, so a leftover row from an earlier run cannot
				// answer the lookup.
				String name = "Test company " + System.nanoTime();
				DBOPUtil.insertCompanyNameToDB(name);
				int id = DBOPUtil.getIdByCompanyName(name).get("result");
				try {
					assertTrue(type, id > 0);
					DBOPUtil.updateCompanyNameToDB(id, name + "2");
					// Renaming must keep the id, which is looked up again by the new name.
					assertEquals(type, id, (int) DBOPUtil.getIdByCompanyName(name + "2").get("result"));
				} finally {
					// Runs even when an assertion fails and deletes by id, so the table is left as
					// before.
					PreparedStatement ps = new Conn(type).getConn("0", "").prepareStatement("delete from base_company where id = ?");
					ps.setInt(1, id);
					ps.executeUpdate();
					Conn.close();
				}
			}
			// dbtype is still mysql from the loop's last pass, so with port 1 the lookup cannot
			// connect and must report connRet 0.
			ConfigFile.setValue(0, "database_mysql", "port", "1");
			assertEquals(0, (int) DBOPUtil.getIdByCompanyName("Acme").get("connRet"));
		} finally {
			Files.write(ATTSITE, ini);
		}
	}

	private static ActivationJFrame open() throws Exception {
		MenuItem item = new MenuItem();
		item.setName("activation");
		// A MenuItem named activation, fired with a null event on the event thread, opens the
		// window as the tray menu would. The window then gets up to 5 seconds to show.
		edt(() -> new NewActionListener(Ui.RES, item).actionPerformed(null));
		return Ui.window(ActivationJFrame.class, 5000);
	}

	private static JTextField snField(ActivationJFrame frame) {
		JComboBox<?> box = Ui.find(frame, JComboBox.class, b -> true);
		// The serial field is the MJTextField below the combo box; the company name field is the
		// one above it.
		return Ui.find(frame, MJTextField.class, f -> f.getY() > box.getY());
	}

	private static JLabel label(ActivationJFrame frame, String text) {
		return Ui.find(frame, JLabel.class, l -> text.equals(l.getText()));
	}

	/** Runs on the event thread and checks that the dialog of key was shown. */
	private static void expect(String key, Runnable run) throws Exception {
		// Old texts are cleared first, so only a dialog raised by run counts.
		Ui.clearDialogs();
		edt(run);
		assertTrue(key, Ui.sawDialog(key, 5000));
	}

	private static void edt(Runnable run) throws Exception {
		// Blocks until run ends. A modal dialog opened by run keeps it waiting until Ui's watcher
		// answers that dialog.
		SwingUtilities.invokeAndWait(run);
	}
}
