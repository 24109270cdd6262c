package com.zk.view;

import com.zk.conn.Conn;
import com.zk.util.CheckProperties;
import com.zk.util.ConfigFile;
import com.zk.util.ExecUtil;
import com.zk.util.I18nUtil;
import com.zk.util.Log4jUtil;
import com.zk.util.Redis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.postgresql.PGConnection;

/**
 * The window that changes the database or the Redis password, as itemName (changeDBPwd or
 * changeRedisPwd) tells.
 */
public class ChangePwdJFrame extends BaseJFrame {
	private static final long serialVersionUID = 1L;

	private static final String FORM_IMAGE_PATH = "./Image/pubMark/favicon.ico";

	/**
	 * The server's settings, which also give Redis.getInstance its host, port and password.
	 */
	private static final String PROPERTIES_PATH = "tomcat/webapps/ROOT/WEB-INF/classes/init.properties";

	private static Logger logger = Logger.getLogger(ChangePwdJFrame.class);

	public ChangePwdJFrame(ResourceBundle res, final String itemName) {
		super(I18nUtil.get("menu." + itemName), FORM_IMAGE_PATH, 460, 255);
		setLayout(null);
		setLocationRelativeTo(null);

		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();
		panel1.setLayout(null);
		panel1.setBounds(30, 10, 389, 150);
		TitledBorder panel1Border = new TitledBorder(I18nUtil.get("menu." + itemName));
		panel1.setBorder(panel1Border);

		panel2.setLayout(null);
		panel2.setBounds(30, 156, 389, 50);

		JLabel labNewPwd = new JLabel(I18nUtil.get("changePwd.labNewPwd"));
		JLabel labConfirmPwd = new JLabel(I18nUtil.get("changePwd.labConfirmPwd"));
		final JPasswordField texNewPwd = new JPasswordField(20);
		final JPasswordField texConfirmPwd = new JPasswordField(20);
		JButton jSave = new JButton(I18nUtil.get("frame1.save"));
		JButton jClose = new JButton(I18nUtil.get("frame1.close"));

		jSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				char[] pwd = texNewPwd.getPassword();
				// An empty or mismatching entry only shows its message.
				if (pwd.length == 0) {
					JOptionPane.showMessageDialog(ChangePwdJFrame.this, I18nUtil.get("changePwd.dialog1.content"),
							I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
				} else if (!Arrays.equals(pwd, texConfirmPwd.getPassword())) {
					JOptionPane.showMessageDialog(ChangePwdJFrame.this, I18nUtil.get("changePwd.dialog2.content"),
							I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
				} else if ("changeDBPwd".equals(itemName) ? changeDBPwd(new String(pwd)) : changeRedisPwd(new String(pwd))) {
					JOptionPane.showMessageDialog(ChangePwdJFrame.this, I18nUtil.get("frame1.dialog3.content"),
							I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(ChangePwdJFrame.this, I18nUtil.get("frame1.dialog4.content"),
							I18nUtil.get("frame1.dialog1.title"), JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		jClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		labNewPwd.setBounds(50, 40, 130, 20);
		texNewPwd.setBounds(190, 40, 150, 20);
		labConfirmPwd.setBounds(50, 80, 130, 20);
		texConfirmPwd.setBounds(190, 80, 150, 20);
		jSave.setBounds(50, 14, 100, 20);
		jClose.setBounds(220, 14, 100, 20);

		panel1.add(labNewPwd);
		panel1.add(texNewPwd);
		panel1.add(labConfirmPwd);
		panel1.add(texConfirmPwd);
		panel2.add(jSave);
		panel2.add(jClose);
		add(panel1);
		add(panel2);
		setVisible(true);
	}

	/**
	 * Sets pwd on the database server for the user that attsite.ini names for the current dbtype,
	 * logged in with the stored password, then stores it in db_pwd, attsite.ini and init.properties.
	 * Only PostgreSQL and MySQL/MariaDB are handled; tells whether it worked.
	 */
	private boolean changeDBPwd(String pwd) {
		String dbtype = ConfigFile.getValue(0, "options", "dbtype");
		String section = "database_" + dbtype;
		try {
			Connection conn = new Conn(dbtype).getConn("0", "");
			if (!Conn.getStatus() || conn == null) {
				return false;
			}
			if (dbtype.equalsIgnoreCase("postgresql")) {
				conn.unwrap(PGConnection.class).alterUserPassword(ConfigFile.getValue(0, section, "user"), pwd.toCharArray(), null);
			} else if (dbtype.equalsIgnoreCase("mysql")) {
				// MariaDB's ALTER USER needs the CREATE USER privilege, while any user may SET its own
				// PASSWORD; MySQL 8 has no PASSWORD().
				String sql = conn.getMetaData().getDatabaseProductVersion().contains("MariaDB")
						? "SET PASSWORD = PASSWORD(?)" : "ALTER USER CURRENT_USER() IDENTIFIED BY ?";
				try (PreparedStatement ps = conn.prepareStatement(sql)) {
					ps.setString(1, pwd);
					ps.execute();
				}
			} else {
				return false;
			}
			ExecUtil.setNParams("db_pwd", pwd);
			ConfigFile.setValue(0, section, "password", pwd);
			return setProperty("datasource.password", pwd);
		} catch (Exception e) {
			Log4jUtil.error(logger, e, "Database password change failed");
			return false;
		} finally {
			Conn.close();
		}
	}

	/**
	 * Sets pwd on the Redis server, then stores it as redis.password; tells whether it worked.
	 */
	private boolean changeRedisPwd(String pwd) {
		return Redis.getInstance(PROPERTIES_PATH).setPassword(pwd) && setProperty("redis.password", pwd);
	}

	private boolean setProperty(String key, String value) {
		CheckProperties proper = new CheckProperties(PROPERTIES_PATH, "UTF-8");
		proper.setProperties(key, value);
		try {
			proper.saveFile();
			return true;
		} catch (IOException e) {
			Log4jUtil.error(logger, e, "Cannot write " + PROPERTIES_PATH);
			return false;
		}
	}
}
