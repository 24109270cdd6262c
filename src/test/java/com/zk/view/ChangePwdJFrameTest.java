/*
 * Changes the database and Redis passwords through ChangePwdJFrame and checks every place the new
 * one lands. save opens the window the way the tray item does and clicks Save on the event thread.
 * changeDBPwd copies the three config files first. After the success dialog it expects the
 * configured connection to work, the old password to be refused and the new one stored in params,
 * ConfigFile and init.properties. finally sets the server's password back by logging in with the
 * new one and rewrites the copied files, so a failure midway leaves the shared servers usable.
 */
package com.zk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.MenuItem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.postgresql.PGConnection;

import com.zk.Ui;
import com.zk.action.ChangePwdActionListener;
import com.zk.conn.Conn;
import com.zk.util.ConfigFile;
import com.zk.util.ExecUtil;
import com.zk.util.GetAndSetProperty;
import com.zk.util.Redis;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisDataException;

/**
 * The shared servers keep their passwords (TrayPass1, RedisPass1) but for the moment between Save
 * and the restore in finally.
 */
public class ChangePwdJFrameTest {

	private static final String PROPS = "tomcat/webapps/ROOT/WEB-INF/classes/init.properties";
	/**
	 * The files a password change rewrites; they are read as bytes before the change and written
	 * back unchanged afterwards.
	 */
	private static final Path[] FILES = { Paths.get(PROPS), Paths.get("../Config/params.properties"), Paths.get("../Config/attsite.ini") };
	private static final String PG = "jdbc:postgresql://127.0.0.1:5432/traydb";
	/**
	 * Contains a quote, so the change must carry it through SQL and the property files intact.
	 */
	private static final String NEW = "Changed'Pwd2";

	@After
	public void tearDown() {
		Ui.closeAll();
		Ui.clearDialogs();
	}

	/** Opens the item's window, types the two entries and clicks Save on the event thread. */
	private static void save(String item, String pwd, String confirm) throws Exception {
		Ui.clearDialogs();
		MenuItem menuItem = new MenuItem(item);
		menuItem.setName(item);
		new ChangePwdActionListener(Ui.RES, menuItem).actionPerformed(null);
		ChangePwdJFrame frame = Ui.window(ChangePwdJFrame.class, 5000);
		JPasswordField first = Ui.find(frame, JPasswordField.class, f -> true);
		first.setText(pwd);
		// The confirm field is found as the password field that is not the first one.
		Ui.find(frame, JPasswordField.class, f -> f != first).setText(confirm);
		JButton jSave = Ui.button(frame, JButton.class, "frame1.save");
		SwingUtilities.invokeLater(jSave::doClick);
	}

	private static boolean connects(String dbtype, String url, String pwd) {
		// With "1" the second argument carries url, user and password joined by commas; getStatus
		// then reports whether that connection worked.
		new Conn(dbtype).getConn("1", url + ",tray," + pwd);
		Conn.close();
		return Conn.getStatus();
	}

	/** Sets TrayPass1 back where NEW was set; restoreSql null stands for PostgreSQL. */
	private static void restoreDb(String url, String restoreSql) throws Exception {
		// Logs in with the new password; if the change never happened this login throws and the
		// catch leaves things as they are.
		try (Connection c = DriverManager.getConnection(url, "tray", NEW)) {
			if (restoreSql == null) {
				// The PostgreSQL driver sets the password itself, while MariaDB runs restoreSql
				// with the password bound as its one parameter.
				c.unwrap(PGConnection.class).alterUserPassword("tray", "TrayPass1".toCharArray(), null);
			} else {
				try (PreparedStatement ps = c.prepareStatement(restoreSql)) {
					ps.setString(1, "TrayPass1");
					ps.execute();
				}
			}
		} catch (SQLException e) {
			// the password was not changed
		}
	}

	private void changeDBPwd(String dbtype, String url, String restoreSql) throws Exception {
		byte[][] saved = new byte[FILES.length][];
		for (int i = 0; i < FILES.length; i++) {
			saved[i] = Files.readAllBytes(FILES[i]);
		}
		try {
			ConfigFile.setValue(0, "options", "dbtype", dbtype);
			save("changeDBPwd", NEW, NEW);
			assertTrue(Ui.sawDialog("frame1.dialog3.content", 20000));
			// With "0" the connection uses the configured settings, which must now carry the new
			// password.
			new Conn(dbtype).getConn("0", "");
			Conn.close();
			assertTrue(Conn.getStatus());
			assertFalse(connects(dbtype, url, "TrayPass1"));
			assertEquals(NEW, ExecUtil.getNParams("db_pwd"));
			assertEquals(NEW, ConfigFile.getValue(0, "database_" + dbtype, "password"));
			assertEquals(NEW, GetAndSetProperty.getPropertyValue(PROPS, "datasource.password"));
		} finally {
			restoreDb(url, restoreSql);
			for (int i = 0; i < FILES.length; i++) {
				Files.write(FILES[i], saved[i]);
			}
		}
	}

	@Test
	public void changeDBPwdOnPostgresql() throws Exception {
		changeDBPwd("postgresql", PG, null);
	}

	@Test
	public void changeDBPwdOnMariadb() throws Exception {
		changeDBPwd("mysql", "jdbc:mysql://127.0.0.1:3306/traydb", "SET PASSWORD = PASSWORD(?)");
	}

	@Test
	public void changeRedisPwd() throws Exception {
		byte[] saved = Files.readAllBytes(FILES[0]);
		try {
			save("changeRedisPwd", NEW, NEW);
			assertTrue(Ui.sawDialog("frame1.dialog3.content", 20000));
			// flushAll must succeed with the new password that it reads from init.properties.
			assertTrue(Redis.getInstance(PROPS).flushAll());
			assertEquals(NEW, GetAndSetProperty.getPropertyValue(PROPS, "redis.password"));
			try (Jedis old = new Jedis("127.0.0.1", 6379)) {
				// auth with the old password must throw; reaching fail means the change did not
				// take effect.
				old.auth("RedisPass1");
				fail("the old password still works");
			} catch (JedisDataException e) {
				// refused
			}
		} finally {
			try (Jedis j = new Jedis("127.0.0.1", 6379)) {
				j.auth(NEW);
				// Sets the shared Redis password back by logging in with the new one; if the
				// change never happened, auth throws and nothing is done.
				j.configSet("requirepass", "RedisPass1");
			} catch (JedisDataException e) {
				// the password was not changed
			}
			Files.write(FILES[0], saved);
		}
	}

	/** An empty or mismatching entry shows its message, and the old password still works. */
	@Test
	public void badEntriesChangeNothing() throws Exception {
		// An empty entry raises dialog1; a mismatch raises dialog2 and must leave the stored
		// passwords and the database login as they were.
		save("changeDBPwd", "", "");
		assertTrue(Ui.sawDialog("changePwd.dialog1.content", 5000));
		Ui.closeAll();
		try {
			save("changeDBPwd", NEW, NEW + "x");
			assertTrue(Ui.sawDialog("changePwd.dialog2.content", 5000));
			assertEquals("TrayPass1", ExecUtil.getNParams("db_pwd"));
			assertEquals("TrayPass1", GetAndSetProperty.getPropertyValue(PROPS, "datasource.password"));
			assertTrue(connects("postgresql", PG, "TrayPass1"));
		} finally {
			// Runs in case the mismatch did change the password, so later tests can still log in.
			restoreDb(PG, null);
		}
	}
}
