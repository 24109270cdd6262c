/*
 * Runs the tray's server jobs end to end: starting and stopping the server from one menu item,
 * moving the web port, saving database settings after a connection test, and the butting screen's
 * link test. Each screen is opened the way the tray does it, by a MenuItem name passed to
 * NewActionListener. Buttons are clicked on the event thread through click, which first waits for
 * them to be enabled. Results are read from dialog keys, from ConfigFile, init.properties and the
 * server xml, and from SystemTrayControl.checkAlive. stopServer runs once after all tests, so no
 * started server is left running.
 */
package com.zk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.Ui;
import com.zk.action.SystemTrayControl;
import com.zk.view.ButtingJFrame;
import com.zk.view.ConfigDBJFrame;
import com.zk.view.ConfigServerPortJFrame;

import java.awt.MenuItem;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * The tray's server jobs against the server stand-in: start/stop, web port, database settings and
 * the vendor link test.
 */
public class ServerJobsTest {

	/**
	 * Properties file of the web application; the port, link and init flag that the screens write
	 * are read back from it.
	 */
	private static final String INIT = "tomcat/webapps/ROOT/WEB-INF/classes/init.properties";

	@After
	public void closeWindows() {
		Ui.closeAll();
		Ui.clearDialogs();
	}

	@AfterClass
	public static void stopServer() {
		NewActionListener.ExecBat("stopserver.bat");
	}

	private static JFrame open(String name, Class<? extends JFrame> type) throws Exception {
		MenuItem item = new MenuItem();
		item.setName(name);
		new NewActionListener(Ui.RES, item).actionPerformed(null);
		return Ui.window(type, 5000);
	}

	/**
	 * Clicks button on the event thread, as the screen would, once it is enabled.
	 */
	private static void click(JButton button) throws Exception {
		// Waits up to 300 times 100 ms, 30 seconds, then clicks even if the button is still
		// disabled, so the test fails later on the missing dialog rather than here.
		for (int t = 0; t < 300 && !button.isEnabled(); t++) {
			Thread.sleep(100);
		}
		// invokeLater returns at once; callers wait on the dialog that the click raises.
		SwingUtilities.invokeLater(button::doClick);
	}

	private static int freePort() throws Exception {
		// Port 0 lets the system pick a free port; the socket is closed before the port is used,
		// so it is only known to be free at that moment.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Waits for the dialog of key and then for the start or stop to end.
	 */
	private static void finished(String key) throws Exception {
		assertTrue(Ui.sawDialog(key, 30000));
		// isOPIng stays true until the start or stop has finished, which can be after its dialog
		// has appeared.
		while (NewActionListener.isOPIng) {
			Thread.sleep(100);
		}
	}

	@Test
	public void startAndStopFlipTheItemAndTheServer() throws Exception {
		// Starting from a stopped server makes the item's first action a start.
		NewActionListener.ExecBat("stopserver.bat");
		MenuItem item = new MenuItem();
		item.setName("startServer");
		NewActionListener listener = new NewActionListener(Ui.RES, item);
		listener.actionPerformed(null);
		// The press and click come while the start runs; the click goes through a listener of its
		// own, so that it does not change the name that the start's thread reads.
		new NewMouseAdapter(Ui.RES, item, null).mousePressed(null);
		// A press while the start runs must leave the item enabled, so the second action below
		// reaches the busy dialog menu.waitServer.
		assertTrue(item.isEnabled());
		new NewActionListener(Ui.RES, item).actionPerformed(null);
		assertTrue(Ui.sawDialog("menu.waitServer", 5000));
		finished("frame1.dialog3.content");
		// After the start the item is renamed stopServer, so the same listener's next action stops
		// the server; operate_time must also have been written.
		assertEquals("stopServer", item.getName());
		assertTrue(SystemTrayControl.checkAlive());
		assertFalse("0".equals(ConfigFile.getValue(0, "options", "operate_time")));
		Ui.clearDialogs();
		listener.actionPerformed(null);
		finished("frame1.dialog3.content");
		// After the stop the label is the start text again, taken from I18nUtil.
		assertEquals(I18nUtil.get("menu.startServer"), item.getLabel());
		assertFalse(SystemTrayControl.checkAlive());
	}

	@Test
	public void webPortSaveMovesTheServer() throws Exception {
		NewActionListener.ExecBat("startserver.bat");
		String old = UpdateXml.xmlSearchPort();
		String port = String.valueOf(freePort());
		JFrame frame = open("configWebPort", ConfigServerPortJFrame.class);
		JTextField field = Ui.find(frame, JTextField.class, f -> true);
		JButton test = Ui.button(frame, JButton.class, "frame1.textport");
		// Three test clicks come before the save: an empty port, 6379 which the Redis server
		// holds, and the current port; each must raise its own dialog.
		field.setText("");
		click(test);
		assertTrue(Ui.sawDialog("frame1.dialog5.content", 5000));
		field.setText("6379");
		click(test);
		assertTrue(Ui.sawDialog("frame1.dialog2.content", 5000));
		field.setText(old);
		click(test);
		assertTrue(Ui.sawDialog("frame1.dialog1.content", 5000));
		field.setText(port);
		// The checkbox is selected before saving; the firewall checks below, netsh.log and
		// delete_fire_port.bat, follow from this save.
		Ui.find(frame, JCheckBox.class, c -> true).setSelected(true);
		click(Ui.button(frame, JButton.class, "frame1.save"));
		assertTrue(Ui.sawDialog("frame1.dialog3.content", 30000));
		try {
			assertEquals(old, ConfigFile.getValue(0, "options", "port_old"));
			assertEquals(port, GetAndSetProperty.getPropertyValue(INIT, "esb.port"));
			assertTrue(GetAndSetProperty.getPropertyValue(INIT, "shiro.casService").contains(":" + port + "/"));
			assertEquals(port, UpdateXml.xmlSearchPort());
			assertTrue(SystemTrayControl.checkAlive());
			assertTrue(new String(Files.readAllBytes(Paths.get("netsh.log"))).contains("add rule name=web port " + port));
			assertTrue(Files.exists(Paths.get("../Config/delete_fire_port.bat")));
		} finally {
			// Stops the server and puts the old port back in ConfigFile, init.properties and the
			// xml, with port_old set to the test port.
			NewActionListener.ExecBat("stopserver.bat");
			ConfigFile.setValue(0, "options", "port", old);
			ConfigFile.setValue(0, "options", "port_old", port);
			CheckProperties.updateValue(INIT);
			UpdateXml.xmlUpdatePort(old);
		}
	}

	@Test
	public void propertiesNoteGoesAboveTheFirstKey() throws Exception {
		// CheckProperties compares as a list of lines, and setNotes must put a # line directly
		// above its key.
		File file = File.createTempFile("init", ".properties");
		Files.write(file.toPath(), "esb.port=8098\n".getBytes());
		CheckProperties proper = new CheckProperties(file.getPath(), "UTF-8");
		proper.setNotes("esb.port", "web port");
		assertEquals(List.of("#web port", "esb.port=8098"), proper);
	}

	@Test
	public void configDBTestsTheConnectionAndSaves() throws Exception {
		// A wrong stored password makes the first connection test fail and keeps Save disabled
		// until a test passes.
		ConfigFile.setValue(0, "database_postgresql", "password", "wrong");
		try (Jedis redis = new Jedis("127.0.0.1", 6379)) {
			redis.auth("RedisPass1");
			// A marker key in Redis; its absence after Save shows that the save cleared Redis.
			redis.set("tray.test", "1");
			JFrame frame = open("configDB", ConfigDBJFrame.class);
			JButton test = Ui.button(frame, JButton.class, "frame2.testconn");
			JButton save = Ui.button(frame, JButton.class, "frame1.save");
			click(test);
			assertTrue(Ui.sawDialog("frame2.dialog2.content", 10000));
			assertFalse(save.isEnabled());
			Ui.find(frame, JPasswordField.class, f -> true).setText("TrayPass1");
			click(test);
			assertTrue(Ui.sawDialog("frame2.dialog1.content", 10000));
			click(save);
			assertTrue(Ui.sawDialog("frame1.dialog3.content", 30000));
			assertEquals("TrayPass1", ConfigFile.getValue(0, "database_postgresql", "password"));
			// The save also sets system.alreadyInitData to false and leaves the server running.
			assertEquals("false", GetAndSetProperty.getPropertyValue(INIT, "system.alreadyInitData"));
			assertFalse(redis.exists("tray.test"));
			assertTrue(SystemTrayControl.checkAlive());
		}
	}

	@Test
	public void buttingReachesTheServiceOrReportsNoAnswer() throws Exception {
		JFrame frame = open("butting", ButtingJFrame.class);
		JTextField url = Ui.find(frame, JTextField.class, f -> true);
		JTextArea msg = Ui.find(frame, JTextArea.class, a -> true);
		JButton test = Ui.button(frame, JButton.class, "frame1.butting.urlTest.name");
		// The first URL is the running server's web port, the second a free port nobody listens
		// on; steps pairs each URL with the message expected in the log area.
		String[] urls = { "http://127.0.0.1:" + UpdateXml.xmlSearchPort(), "http://127.0.0.1:" + freePort() };
		String[] steps = { "step8", "step7" };
		for (int i = 0; i < 2; i++) {
			url.setText(urls[i]);
			click(test);
			String step = I18nUtil.get("frame1.butting.buttingmsg.list." + steps[i]);
			for (int t = 0; t < 300 && !msg.getText().contains(step); t++) {
				Thread.sleep(100);
			}
			assertTrue(msg.getText(), msg.getText().contains(step));
			// Each test click also writes the tried URL to eco.integate.path, overwriting the
			// previous one.
			assertEquals(urls[i], GetAndSetProperty.getPropertyValue(INIT, "eco.integate.path"));
		}
	}
}
