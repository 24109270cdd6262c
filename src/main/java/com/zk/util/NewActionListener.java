/*
 * Turns clicks on an AWT menu item into settings work. actionPerformed reads the item's name and
 * calls one handler. A handler either opens a Swing window (web port, database connection, backup
 * folders, language pack, database restore, license activation, integration URL), exports a
 * language pack, or starts or stops the server on a background thread. The window handlers share
 * one pattern: dispose whatever the frame field holds, build a null-layout frame, fill it from
 * stored settings, and attach listeners that check input, write values back through ConfigFile or
 * the properties file at path, and run scripts through ExecBat. Long saves run in a Thread handed
 * to ProgressMonitor.show. State that outlives one call sits in static fields: the bundle res,
 * currIndex and isSnCheckFlag for serial checks, dbBackupTxtFile for a chosen file, and isOPIng
 * while a start or stop runs.
 */
package com.zk.util;

import com.zk.conn.Conn;
import com.zk.handler.ExportLanguageHandler;
import com.zk.view.ActivationJFrame;
import com.zk.view.AddLanguageJFrame;
import com.zk.view.ButtingJFrame;
import com.zk.view.ConfigDBBackPathJFrame;
import com.zk.view.ConfigDBJFrame;
import com.zk.view.ConfigDBSecondBackPathJFrame;
import com.zk.view.ConfigServerPortJFrame;
import com.zk.view.RestoreDBJFrame;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.xvolks.jnative.exceptions.NativeException;

/**
 * @description
 * 设置菜单监听
 */
public class NewActionListener implements ActionListener {

	/**
	 * Static, so each constructor call replaces the bundle for every instance. Handlers and
	 * background threads read it when they run and pass it to ProgressMonitor, the progress
	 * content panes and the export handler.
	 */
	private static ResourceBundle res = null;
	/**
	 * Holds the menu item's name, read again on every click. The start/stop thread reads this
	 * field while it runs, after actionPerformed has returned.
	 */
	private String flag = "";
	/**
	 * The one window this listener currently shows. Each window handler disposes it before
	 * assigning a new one. Anonymous listeners read the field rather than a local copy, so Close
	 * and the save threads act on whatever frame is current when they run.
	 */
	private JFrame frame = null;
	/**
	 * Reassigned by each window handler. Its Close listener disposes the current frame.
	 */
	private JButton jClose = null;
	/**
	 * Shared chooser, file field and Select button. Each window handler recreates them, so a
	 * listener from an older window sees the newest instances once another window has been opened.
	 */
	private JFileChooser fc = null;
	private JTextField textField = null;
	private JButton btnSelect = null;
	private MenuItem menuitem = null;
	/**
	 * Localized popup-menu labels, refreshed on every click and passed to each MJTextField the
	 * windows create.
	 */
	private String myCopy = "";
	private String myPaste = "";
	private String myCut = "";
	// 数据备份文件
	protected static String dbBackupTxtFile = null;
	protected static int RESTOREDB_STATE_OK = 1;
	protected static int RESTOREDB_STATE_HIGH = 2;
	protected static int RESTOREDB_STATE_LOW = 3;

	/**
	 * Upper bound on company-name length, enforced in keyTyped by replacing any further character
	 * with '\0' once the text has this many characters.
	 */
	private final static int COMPANY_NAME_MAXLENGTH = 50;
	/**
	 * A serial is checked only when its text has exactly this many characters. keyTyped blanks any
	 * character typed past this length, except backspace.
	 */
	private final static int SN_NAME_MAXLENGTH = 55;
	/**
	 * Icon path given to most frame constructors. The language and restore windows pass a
	 * different relative path.
	 */
	private final static String FORM_IMAGE_PATH = "./Image/pubMark/favicon.ico";
	// 获取语言
	private static String currLanguage = ConfigFile.getValue(0, "options",
			"language");
	/**
	 * Font settings that the static block switches to a CJK font and a larger note size for zh_CN
	 * and zh_TW.
	 */
	private static String FONT_STYLE = "Serif";
	/**
	 * Set to false just before the serial field is trimmed programmatically. The insert event
	 * caused by that trim then skips one verification and re-arms the flag to true.
	 */
	private static boolean isSnCheckFlag = true;
	
	/**
	 * Default size for ordinary text. Unlike NOTE_FONT_SIZE, the static block does not change it
	 * for Chinese locales.
	 */
	private static int FONT_SIZE = 12;

	/**
	 * Note text size: 11 by default, raised to 12 by the static block when the configured language
	 * is zh_CN or zh_TW.
	 */
	private static int NOTE_FONT_SIZE = 11;
	// 当前序列号列表索引
	private static int currIndex = -1;

	/**
	 * Relative path of the web application's properties file. It is passed to CheckProperties,
	 * GetAndSetProperty, Redis.getInstance and the integration test thread.
	 */
	private String path = "tomcat/webapps/ROOT/WEB-INF/classes/init.properties";

	/**
	 * Loaded once per listener and set as the icon image on every frame this listener builds.
	 */
	private ImageIcon imageIcon = new ImageIcon(
			"../Image/pubMark/server.png");

	/**
	 * Public and static: true from the moment a start or stop begins until its thread finishes.
	 */
	public static boolean isOPIng = false;

	/**
	 * Replaced in the constructor by the bundle's locale. It drives component orientation and
	 * picks the mirrored layouts for iw, ar, fa and ur.
	 */
	private Locale locale = Locale.getDefault();

	/**
	 * Shared by the instance methods and ExecuteTestThread. The static helpers fetch their own
	 * Logger for the same class.
	 */
	private static Logger logger = org.apache.log4j.Logger
			.getLogger(NewActionListener.class);

	/**
	 * 静态代码块，设置界面风格
	 */
	static {
		// Runs once at class load, before any frame is built. Each failure is logged, and Swing
		// keeps its current look and feel.
		try {
			UIManager.setLookAndFeel("com.jtattoo.plaf.aero.AeroLookAndFeel");
		} catch (ClassNotFoundException e) {
			Log4jUtil.error(logger, e, "Style initialization exception");
		} catch (InstantiationException e) {
			Log4jUtil.error(logger, e, "Style initialization exception");
		} catch (IllegalAccessException e) {
			Log4jUtil.error(logger, e, "Style initialization exception");
		} catch (UnsupportedLookAndFeelException e) {
			Log4jUtil.error(logger, e, "Style initialization exception");
		}
		// currLanguage is declared above this block, so its static initializer has already read
		// the configured language by the time this check runs.
		if ("zh_CN".equals(currLanguage) || "zh_TW".equals(currLanguage)) {
			FONT_STYLE = "宋体";
			NOTE_FONT_SIZE = 12;
		}
	}

	/**
	 * The menu item is kept so every click can read its current name, and so the start/stop thread
	 * can relabel and rename it.
	 */
	public NewActionListener(ResourceBundle res, MenuItem menuitem) {
		this.res = res;
		this.menuitem = menuitem;
		// Orientation and mirrored layouts follow the bundle's locale, not the JVM default.
		locale = res.getLocale();
	}

	public void actionPerformed(ActionEvent e) {
		// Read on every click because startORStopServer renames the item between startServer and
		// stopServer.
		flag = menuitem.getName();
		myCopy = I18nUtil.get("popupmenu.copy");
		myPaste = I18nUtil.get("popupmenu.paste");
		myCut = I18nUtil.get("popupmenu.cut");
		// Names are matched case-insensitively. A name matching none of the branches does nothing.
		if (flag.equalsIgnoreCase("configWebPort")) {
			// 配置服务器端口
			configureServerPort(path);
		} else if (flag.equalsIgnoreCase("configDB")) {
			// 配置数据库
			configureDB(path);

		} else if (flag.equalsIgnoreCase("backDB")) {
			// 本地备份
			configDBLocalBack();

		} else if (flag.equalsIgnoreCase("secondBackDB")) {
			// 二次备份
			configDBSecondBack();

		} else if (flag.equalsIgnoreCase("startServer")
				|| flag.equalsIgnoreCase("stopServer")) {
			// 开启或停止服务器

			startORStopServer();

		} else if (flag.equalsIgnoreCase("restoreDB")) {
			// 恢复数据库
			restoreDB();
		} else if (flag.equalsIgnoreCase("activation")) {
			// 授权序列号
			activation();
		} else if (flag.equalsIgnoreCase("butting")) {
			// 厂商接驳
			butting();
		} else if (flag.equalsIgnoreCase("addLanguage")) {
			// 添加语言
			addLanguage();
		} else if (flag.equalsIgnoreCase("expLanguage")) {
			// 导出语言包
			expLanguage();
		} else if (flag.equalsIgnoreCase("waitServer")) {
			// 监听服务器
			JOptionPane.showMessageDialog(null, I18nUtil.get("menu.waitServer"),
					I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Delegates to ExportLanguageHandler: init() first, then renderUI(), with the current bundle.
	 */
	private void expLanguage() {
		ExportLanguageHandler handler = new ExportLanguageHandler(res);
		handler.init();
		handler.renderUI();
	}

	/**
	 * 执行bat命令函数 执行失败返回error，否则返回读取到的输出行
	 */
	public static String ExecBat(String batPath) {
		// Runs the command through Runtime.exec and reads its standard output to the end, keeping
		// only the last line. For output "a", then "b", it returns "b"; with no output it returns
		// "". It returns "error" only when starting the process or reading its output throws
		// IOException, and callers compare against that value, so output text alone decides
		// nothing else.
		Logger logger = org.apache.log4j.Logger
				.getLogger(NewActionListener.class);
		BufferedReader read = null;
		Process pro = null;
		String resStr = "";
		try {
			pro = Runtime.getRuntime().exec(batPath);
			read = new BufferedReader(new InputStreamReader(pro.getInputStream()));
			String line = null;
			// readLine blocks until the process closes its output, so the call returns only after
			// the command's output ends. Standard error is not read.
			while((line = read.readLine()) != null){
				resStr = line;
			}
		} catch (IOException e) {
			resStr = "error";
			Log4jUtil.error(logger, e, "Perform bat script failure");
			Log4jUtil.log(logger, e, Log4jUtil.ERROR);
		} finally{
			// Closing the reader is attempted even after a failure, and a failure to close is
			// logged without changing the result.
			if(read != null){
				try {
					read.close();
				} catch (IOException e) {
					Log4jUtil.error(logger, e, "Perform bat script failure");
					Log4jUtil.log(logger, e, Log4jUtil.ERROR);
				}
			}
		}
		return resStr;
	}
	
	/**
	 * Acts only when companyName_show is "true"; otherwise the enabled state is left unchanged.
	 * Empty text disables both the model box and the serial field, and any other text enables
	 * them. For example, deleting the last character of the company name disables both.
	 */
	public static void setItemEnable(String companyNameShow, String textVal, JComboBox modelBox, JTextField snText) {
		if ("true".equals(companyNameShow)) {
			if ("".equals(textVal)) {
				modelBox.setEnabled(false);
				snText.setEnabled(false);
			} else {
				modelBox.setEnabled(true);
				snText.setEnabled(true);
			}
		}
	}
	
	/**
	 * 序列号输入框事件代码(序列号验证)
	 * 
	 * @param snText
	 * @param modelBox
	 * @param companyNameText
	 * @param upkText
	 * @param activateButton
	 */
	public static void snListnerEvent(JTextField snText,
			JComboBox modelBox, JTextField companyNameText,
			JTextField upkText, JButton activateButton) {
		// Does nothing unless the text is exactly SN_NAME_MAXLENGTH characters long, so partial
		// input leaves the UPK field and the activate button as they were.
		Logger logger = org.apache.log4j.Logger
				.getLogger(NewActionListener.class);
		// Checks run in this order: serial format, company-name CRC, licensed model against the
		// selected model, then UPK creation. Each failing step shows its own message, and any
		// exception shows a generic one and is logged.
		if (snText.getText().length() == SN_NAME_MAXLENGTH) {
			// Scratch buffer handed to LicenseUtil.createUPK together with the serial.
			byte[] strBuffer = new byte[1024];
			boolean contentVirify = false;
			boolean checkCRC16Flag = false;
			try {
				// Zero-based position in the model box, compared below with the one-based
				// limitModule value.
				int index = modelBox.getSelectedIndex();
				contentVirify = ReplaceChar.snFormatVerify(snText
						.getText().trim());
				if (contentVirify) {
					// Dashes are removed before the CRC and license checks, so both see only the
					// serial's characters.
					String snStr = snText.getText().trim()
							.replace("-", "");
					checkCRC16Flag = verifyCompanyName(snStr,
							companyNameText.getText());
					if (checkCRC16Flag) {
						// The model the serial is licensed for, read from the license lookup. An
						// unboxing or lookup failure lands in the catch below.
						int curModel = (Integer) LicenseUtil.checkByLicense(
								snStr).get("limitModule");
						// Example: the second entry (index 1) is accepted only when limitModule is
						// 2.
						if ((index + 1) == curModel) {
							String upkStr = LicenseUtil.createUPK(
									strBuffer, snStr);
							// A UPK of "1" and an empty UPK each get their own message. Only other
							// values are shown and enable activation.
							if ("1".equals(upkStr)) {
								JOptionPane.showMessageDialog(null,
										I18nUtil.get("frame5.dialog7.content"),
										I18nUtil.get("frame1.dialog1.title"),
										JOptionPane.INFORMATION_MESSAGE);
							} else if (!"".equals(upkStr)
									&& !"1".equals(upkStr)) {
								upkStr = ReplaceChar.replaceRung(upkStr);
								upkText.setText(upkStr);
								activateButton.setEnabled(true);
								// Records which model the UPK belongs to, so a later change of
								// model clears the now unrelated fields.
								currIndex = index;
							} else {
								JOptionPane.showMessageDialog(null,
										I18nUtil.get("frame5.dialog1.content"),
										I18nUtil.get("frame1.dialog1.title"),
										JOptionPane.INFORMATION_MESSAGE);
							}
						} else {
							JOptionPane.showMessageDialog(null,
									I18nUtil.get("frame5.dialog9.content"),
									I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
						}
					} else {
						JOptionPane.showMessageDialog(null,
								I18nUtil.get("frame5.dialog11.content"),
								I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(null,
							I18nUtil.get("frame5.dialog10.content"),
							I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
				}
			} catch (Exception e1) {
				JOptionPane.showMessageDialog(null, I18nUtil
						.get("frame5.dialog8.content"), I18nUtil
						.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
				Log4jUtil.error(logger, e1, "Serial number input to monitor anomalies");
				Log4jUtil.log(logger, e1, Log4jUtil.ERROR);
			}
		}
	}
	
	/**
	 * Takes all license data from one LicenseUtil.getLicenseInfo call. A module counts as
	 * authorized only when both its controlCount and its modelLicensed values parse to more than
	 * zero; a missing key or a non-numeric value throws to the caller.
	 */
	public static void setLabelText(JLabel accLicInfo, JLabel vidLicInfo,
			JLabel eleLicInfo, JLabel visLicInfo, JLabel accadvancedLicInfo,
			JLabel patLicInfo, JLabel hotelLicInfo) {
		int devCount = 0;
		int channelCount = 0;
		Map<String, Map<String, Map<String, Integer>>> licenseMap = LicenseUtil.getLicenseInfo();
		// For acc and vid the label shows the count. For example, controlCount 8 with
		// modelLicensed 1 gives the module name, a full-width colon, 8 and the devices unit.
		// Chinese locales join the number and unit with no space.
		if (Integer.parseInt(licenseMap.get("moduleList").get("acc").get("controlCount")
				.toString()) > 0
				&& Integer.parseInt(licenseMap.get("moduleList").get(
						"acc").get("modelLicensed").toString()) > 0) {
			devCount = Integer.parseInt(licenseMap.get("moduleList").get(
					"acc").get("controlCount").toString());
			if ("zh_CN".equals(currLanguage) || "zh_TW".equals(currLanguage)) {
				accLicInfo.setText(I18nUtil.get("frame5.acc") + "："
						+ devCount + I18nUtil.get("frame1.devices"));
			} else {
				accLicInfo.setText(I18nUtil.get("frame5.acc") + "："
						+ devCount + " " + I18nUtil.get("frame1.devices"));
			}
		} else {
			accLicInfo.setText(I18nUtil.get("frame5.acc") + "："
					+ I18nUtil.get("frame1.unAuthorized"));
		}

		// Same rule as acc, but the count is shown with the channel unit.
		if (Integer.parseInt(licenseMap.get("moduleList").get("vid").get("controlCount")
				.toString()) > 0
				&& Integer.parseInt(licenseMap.get("moduleList").get(
						"vid").get("modelLicensed").toString()) > 0) {
			channelCount = Integer.parseInt(licenseMap.get("moduleList").get(
					"vid").get("controlCount").toString());
			if ("zh_CN".equals(currLanguage) || "zh_TW".equals(currLanguage)) {
				vidLicInfo.setText(I18nUtil.get("frame5.vid")
						+ "：" + channelCount
						+ I18nUtil.get("frame1.channel"));
			} else {
				vidLicInfo.setText(I18nUtil.get("frame5.vid")
						+ "：" + channelCount + " "
						+ I18nUtil.get("frame1.channel"));
			}
		} else {
			vidLicInfo.setText(I18nUtil.get("frame5.vid") + "："
					+ I18nUtil.get("frame1.unAuthorized"));
		}

		// For the remaining modules only authorized or unauthorized is shown; the count is not
		// displayed.
		if (Integer.parseInt(licenseMap.get("moduleList").get("ele").get("controlCount")
				.toString()) > 0
				&& Integer.parseInt(licenseMap.get("moduleList").get(
						"ele").get("modelLicensed").toString()) > 0) {
			eleLicInfo.setText(I18nUtil.get("frame5.ele") + "："
					+ I18nUtil.get("frame1.authorized"));
		} else {
			eleLicInfo.setText(I18nUtil.get("frame5.ele") + "："
					+ I18nUtil.get("frame1.unAuthorized"));
		}

		if (Integer.parseInt(licenseMap.get("moduleList").get("vis").get("controlCount")
				.toString()) > 0
				&& Integer.parseInt(licenseMap.get("moduleList").get(
						"vis").get("modelLicensed").toString()) > 0) {
			visLicInfo.setText(I18nUtil.get("frame5.vis") + "："
					+ I18nUtil.get("frame1.authorized"));
		} else {
			visLicInfo.setText(I18nUtil.get("frame5.vis") + "："
					+ I18nUtil.get("frame1.unAuthorized"));
		}

		if (Integer.parseInt(licenseMap.get("moduleList").get("accAdvanced").get(
				"controlCount").toString()) > 0
				&& Integer.parseInt(licenseMap.get("moduleList").get("accAdvanced")
						.get("modelLicensed").toString()) > 0) {
			accadvancedLicInfo.setText(I18nUtil.get("frame5.accAdvanced") + "："
					+ I18nUtil.get("frame1.authorized"));
		} else {
			accadvancedLicInfo.setText(I18nUtil.get("frame5.accAdvanced") + "："
					+ I18nUtil.get("frame1.unAuthorized"));
		}

		if (Integer.parseInt(licenseMap.get("moduleList").get("pat").get("controlCount")
				.toString()) > 0
				&& Integer.parseInt(licenseMap.get("moduleList").get(
						"pat").get("modelLicensed").toString()) > 0) {
			patLicInfo.setText(I18nUtil.get("frame5.pat") + "："
					+ I18nUtil.get("frame1.authorized"));
		} else {
			patLicInfo.setText(I18nUtil.get("frame5.pat") + "："
					+ I18nUtil.get("frame1.unAuthorized"));
		}

		if (Integer.parseInt(licenseMap.get("moduleList").get("hotel").get("controlCount")
				.toString()) > 0
				&& Integer.parseInt(licenseMap.get("moduleList").get(
						"hotel").get("modelLicensed").toString()) > 0) {
			hotelLicInfo.setText(I18nUtil.get("frame5.hotel") + "："
					+ I18nUtil.get("frame1.authorized"));
		} else {
			hotelLicInfo.setText(I18nUtil.get("frame5.hotel") + "："
					+ I18nUtil.get("frame1.unAuthorized"));
		}
	}
	
	/**
	 * When companyName_show is "true", compares the CRC16 that LicenseUtil takes from the serial
	 * with the CRC16 it computes from the company name, using String.equals. When the setting is
	 * anything else, every serial passes this step.
	 */
	public static boolean verifyCompanyName(String snStr, String companyName) {
		boolean checkCRC16Flag = false;
		if ("true".equals(ConfigFile.getValue(0, "company_name", "companyName_show"))) {
			if (LicenseUtil.getCRC16(snStr).equals(
					LicenseUtil.createCRC16(companyName))) {
				checkCRC16Flag = true;
			}
		} else {
			checkCRC16Flag = true;
		}
		return checkCRC16Flag;
	}

	/**
	 * The order here matches the model box items, so index 0 is acc and index 7 is hotel. The
	 * activate handler passes limitModule - 1. A key outside 0 to 7 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getModel(int key){
		String[] array = {I18nUtil.get("frame5.acc"),I18nUtil.get("frame5.vid"),I18nUtil.get("frame5.ele"),I18nUtil.get("frame5.vis"),I18nUtil.get("frame5.park"),I18nUtil.get("frame5.accAdvanced"),I18nUtil.get("frame5.pat"),I18nUtil.get("frame5.hotel")};
		return array[key];
	}

	/**
	 * 为路径添加双引号，返回字符串
	 * 
	 * @param txtPath
	 * @return String
	 */
	public static String setPathAndName(String txtPath) {
		String result = txtPath;
		// Only paths containing a space are quoted. For example, C:\My Data becomes "C:\My Data",
		// while C:\Data is returned unchanged. A null path throws.
		if (txtPath.contains(" ")) {
			result = "\"" + result + "\"";
		}
		return result;
	}

	// 配置服务器端口

	private void configureServerPort(final String path) {
		// On the first window frame is null, so getName throws and the catch only logs it.
		// Afterwards the previous window is disposed, so this listener shows at most one window at
		// a time.
		try {
			frame.getName();
			frame.dispose();
		} catch (Exception ex) {
			Log4jUtil.log(logger, ex, Log4jUtil.ERROR);
		}

		frame = new ConfigServerPortJFrame(I18nUtil.get("menu.webport"),
				FORM_IMAGE_PATH);
		frame.setComponentOrientation(ComponentOrientation
				.getOrientation(locale));
		frame.setLayout(null);
		frame.setLocationRelativeTo(null);
		frame.setIconImage(imageIcon.getImage());

		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();
		panel1.setLayout(null);
		panel1.setBounds(30, 10, 389, 150);

		TitledBorder panel1Border = new TitledBorder(I18nUtil
				.get("frame1.title"));
		panel1.setBorder(panel1Border);

		panel2.setLayout(null);
		panel2.setBounds(30, 156, 389, 50);

		// A stored value of "1" means firewall rules were written on the last save, and it
		// pre-ticks the checkbox.
		String checkFirePort = ConfigFile.getValue(0, "options", "checkFirePort");

		final JLabel labport = new JLabel(I18nUtil.get("frame1.webport"));
		final JTextField port = new JTextField(10);
		port.setText(ConfigFile.getValue(0, "Options", "Port"));
		final JButton textPort = new JButton(
				I18nUtil.get("frame1.textport"));
		final JCheckBox chport = new JCheckBox();
		chport.setSelected("1".equals(checkFirePort));

		final JLabel labche = new JLabel(I18nUtil.get("frame1.labche"));
		final JButton jSave = new JButton(I18nUtil.get("frame1.save"));
		jClose = new JButton(I18nUtil.get("frame1.close"));

		// Save stays disabled until the Test button confirms the port. Typing a digit or backspace
		// disables it again.
		jSave.setEnabled(false);

		port.addKeyListener(new KeyListener() {

			// Characters other than digits, backspace and delete are consumed, so typing cannot
			// add letters. Content pasted by other means is not filtered here.
			public void keyTyped(KeyEvent e) {
				char c = e.getKeyChar();
				if (!Character.isDigit(c) && c != KeyEvent.VK_BACK_SPACE
						&& c != KeyEvent.VK_DELETE) {
					e.consume();
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				// Any key pressed with Ctrl, Alt or Shift is consumed, which also blocks the usual
				// clipboard shortcuts in this field.
				if (e.isControlDown() || e.isAltDown() || e.isShiftDown()) {
					e.consume();
				} else if ((e.getKeyChar() >= '0' && e.getKeyChar() <= '9')
						|| e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
					jSave.setEnabled(false);
				}

			}
		});
		textPort.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ServerSocket sock = null;
				// More than five digits, or none, is rejected before parsing, e.g. "123456" stops here.
				if (port.getText().length() > 5 || port.getText().isEmpty()) {
					JOptionPane.showMessageDialog(frame, I18nUtil.get("frame1.dialog5.content"),
							I18nUtil.get("frame1.dialog1.title"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				// After the length check the text is 1 to 5 characters long and, with typing
				// limited to digits, fits in an int.
				int newPort = Integer.parseInt(port.getText());
				// Accepts 10 to 65535 except 17777, 80 and 21. For example, 8088 passes and 80 is
				// rejected with the same message as an out-of-range value.
				if (newPort < 10 || newPort > 65535||newPort==17777||newPort==80||newPort==21) {
					JOptionPane.showMessageDialog(frame, I18nUtil.get("frame1.dialog5.content"),
							I18nUtil.get("frame1.dialog1.title"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				try {

					// The port is probed by binding a ServerSocket to it. If the bind succeeds the
					// port is free, and the finally block closes the socket before Save is used.
					sock = new ServerSocket(newPort);
					JOptionPane.showMessageDialog(frame, I18nUtil.get("frame1.dialog1.content"),
							I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
					jSave.setEnabled(true);

				} catch (IOException e1) {
					String portText = port.getText();
					// A bind failure is still accepted when the port equals the one UpdateXml
					// reads from the server configuration, since the running server may be the one
					// holding it.
					String xmlPort = UpdateXml.xmlSearchPort();
					if (!portText.equals(xmlPort)) {
						JOptionPane.showMessageDialog(frame, I18nUtil.get("frame1.dialog2.content"),
								I18nUtil.get("frame1.dialog1.title"), JOptionPane.ERROR_MESSAGE);
					} else {
						JOptionPane.showMessageDialog(frame, I18nUtil.get("frame1.dialog1.content"),
								I18nUtil.get("frame1.dialog1.title"),
								JOptionPane.INFORMATION_MESSAGE);
						jSave.setEnabled(true);
					}
				} finally {
					if (sock != null) {
						try {
							sock.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		});
		// 保存按钮
		jSave.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Thread thread = new Thread() {
					// The loop runs once: flag is set to true at the end of the first pass.
					boolean flag = false;

					public void run() {
						int index = 0;
						while ((!flag)) {
							String urlStr = "";
							// The old port is saved as port_old before Port is overwritten. Then
							// the properties file and the server XML are updated, so the restart
							// below picks up the new port.
							ConfigFile.setValue(0, "Options", "port_old",
									ConfigFile.getValue(0, "Options", "port"));
							ConfigFile.setValue(0, "Options", "Port", port.getText());
							CheckProperties.updateValue(path);
							UpdateXml.xmlUpdatePort(port.getText());
							String start_menu_path = ConfigFile.getValue(0,
									"Options", "start_menu_path");
							// 修改端口，重启服务器
							urlStr = "tomcat//bin//stopserver.bat";
							NewActionListener.ExecBat(urlStr);
							urlStr = "tomcat//bin//startserver.bat";
							NewActionListener.ExecBat(urlStr);
							// 先删除原来的防火墙端口配置
							NewActionListener
									.ExecBat("..//Config//delete_fire_port.bat");
							// Reset to "0" and set back to "1" only when the box is ticked, so the
							// stored value records whether rules exist for the current port.
							ConfigFile.setValue(0, "Options", "checkFirePort", "0");
							if (chport.isSelected()) {
								// Both scripts are rewritten with the new port, so the next save's
								// delete step removes the rule opened here.
								OperateBat.WriteBat("open_fire_port.bat", port.getText());
								OperateBat
										.WriteBat("delete_fire_port.bat", port.getText());
								NewActionListener
										.ExecBat("../Config//open_fire_port.bat");
								ConfigFile.setValue(0, "Options", "checkFirePort", "1");
							}
							// The thread, not the click handler, re-enables the frame that was
							// disabled before ProgressMonitor.show.
							jSave.setEnabled(false);
							flag = true;
							frame.setEnabled(true);
							frame.show();
						}
					}
				};
				// Disables the window so no further input reaches it while the save thread runs.
				frame.setEnabled(false);
				ProgressMonitor.show(res, frame, thread,
						I18nUtil.get("frame1.dialog8.content"), I18nUtil.get("frame1.dialog3.content"),
						null);
			}
		});

		jClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
			}
		});
		String lang = locale.getLanguage();
		// For Hebrew, Arabic, Persian and Urdu the controls are placed mirrored, and the
		// orientation is applied to the content pane after the frame is shown.
		if ("iw".equals(lang) || "ar".equals(lang) || "fa".equals(lang)
				|| "ur".equals(lang)) {
			labport.setBounds(290, 40, 60, 20);
			port.setBounds(190, 40, 100, 20);
			textPort.setBounds(80, 40, 100, 20);
			chport.setBounds(330, 90, 20, 20);
			labche.setBounds(125, 90, 200, 20);
			jClose.setBounds(50, 14, 100, 20);
			jSave.setBounds(220, 14, 100, 20);
		} else {
			labport.setBounds(50, 40, 60, 20);
			port.setBounds(110, 40, 100, 20);
			textPort.setBounds(220, 40, 100, 20);
			chport.setBounds(50, 90, 20, 20);
			labche.setBounds(75, 90, 200, 20);
			jSave.setBounds(50, 14, 100, 20);
			jClose.setBounds(220, 14, 100, 20);
		}
		panel1.add(labport);
		panel1.add(port);
		panel1.add(textPort);
		panel1.add(chport);
		panel1.add(labche);

		panel2.add(jSave);
		panel2.add(jClose);
		frame.add(panel1);
		frame.add(panel2);
		frame.setVisible(true);

		// Orientation is applied after the components are added, so every child picks up the
		// locale's direction.
		frame.getContentPane().applyComponentOrientation(
				ComponentOrientation.getOrientation(locale));
	}

	// 配置数据库

	private void configureDB(String path) {
		// Same dispose-or-log step as the other windows: on the first use frame is null and the
		// exception is only logged.
		try {
			frame.getName();
			frame.dispose();
		} catch (Exception ex) {
			Log4jUtil.log(logger, ex, Log4jUtil.ERROR);
		}

		frame = new ConfigDBJFrame(I18nUtil.get("menu.configDB"),
				FORM_IMAGE_PATH);

		frame.setLayout(null);
		frame.setLocationRelativeTo(null);
		frame.setIconImage(imageIcon.getImage());

		// The stored type chooses both the instance-name or database-name label and the
		// database_<type> section read below.
		String dbstr = ConfigFile.getValue(0, "options", "dbtype");
		// The GridLayouts are replaced by a null layout on the next lines, and every control is
		// placed with setBounds.
		final JPanel panel1 = new JPanel(new GridLayout(6, 2));
		final JPanel panel2 = new JPanel(new GridLayout(1, 3));
		panel1.setLayout(null);
		panel1.setBounds(30, 10, 389, 190);
		TitledBorder panel1Border = new TitledBorder(I18nUtil
				.get("frame2.title"));
		panel1.setBorder(panel1Border);

		panel2.setLayout(null);
		panel2.setBounds(30, 190, 389, 50);

		JLabel labDBType = new JLabel(I18nUtil.get("frame2.labdbtype"));
		JLabel labDBName = new JLabel();
		if (dbstr.equalsIgnoreCase("oracle")) {
			labDBName.setText(I18nUtil.get("frame2.labInstanceName"));
		} else {
			labDBName.setText(I18nUtil.get("frame2.labdbname"));
		}
		JLabel labUserName = new JLabel(I18nUtil.get("frame2.labusername"));
		JLabel labPassword = new JLabel(I18nUtil.get("frame2.labpwd"));
		JLabel labHost = new JLabel(I18nUtil.get("frame2.labhost"));
		JLabel labPort = new JLabel(I18nUtil.get("frame2.labport"));
		final JComboBox chebox = new JComboBox();
		final MJTextField texDBName = new MJTextField(myCopy, myPaste, myCut);
		final MJTextField texUserName = new MJTextField(myCopy, myPaste, myCut);
		final JPasswordField texPassword = new JPasswordField(20);
		final JTextField texHost = new JTextField(20);
		final JTextField texPort = new JTextField(20);
		chebox.addItem("postgresql");
		chebox.addItem("sqlserver");
		chebox.addItem("oracle");
		// Any stored type other than postgresql or sqlserver selects index 2, oracle.
		int selIndex = dbstr.equalsIgnoreCase("postgresql") ? 0
				: dbstr.equalsIgnoreCase("sqlserver") ? 1 : 2;

		chebox.setSelectedIndex(selIndex);
		// Fields are filled from the section named after the stored type, for example
		// database_postgresql.
		texDBName.setText(ConfigFile.getValue(0, "database_" + dbstr, "name"));
		texUserName.setText(ConfigFile.getValue(0, "database_" + dbstr, "user"));
		texPassword.setText(ConfigFile.getValue(0, "database_" + dbstr,
				"password"));
		texHost.setText(ConfigFile.getValue(0, "database_" + dbstr, "host"));
		texPort.setText(ConfigFile.getValue(0, "database_" + dbstr, "port"));
		JButton testConn = new JButton(I18nUtil.get("frame2.testconn"));
		final JButton jSave = new JButton(I18nUtil.get("frame1.save"));
		// Save is enabled only after Test Connection succeeds. Typing in any field, or changing
		// the type, disables it again.
		jSave.setEnabled(false);
		jClose = new JButton(I18nUtil.get("frame1.close"));
		texDBName.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				jSave.setEnabled(false);

			}
		});
		texUserName.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				jSave.setEnabled(false);

			}
		});
		texPassword.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				jSave.setEnabled(false);

			}
		});

		texHost.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				// Modifier-key presses are consumed. A digit, period, decimal-point or backspace
				// press disables Save.
				if (e.isControlDown() || e.isAltDown() || e.isShiftDown()) {
					e.consume();
				} else if ((e.getKeyChar() >= '0' && e.getKeyChar() <= '9')
						|| e.getKeyCode() == KeyEvent.VK_PERIOD
						|| e.getKeyCode() == KeyEvent.VK_DECIMAL
						|| e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
					jSave.setEnabled(false);
				}

			}

			public void keyReleased(KeyEvent e) {
			}

			// Only digits and '.' can be typed, and typing stops once the text has 15 characters,
			// for example 192.168.100.200. Host names cannot be entered here.
			public void keyTyped(KeyEvent e) {
				int keyChar = e.getKeyChar();
				if ((keyChar < KeyEvent.VK_0 || keyChar > KeyEvent.VK_9)
						&& keyChar != KeyEvent.VK_PERIOD) {
					e.consume();
				}
				if (texHost.getText().length() > 14) {
					e.consume();
				}
			}
		});
		texPort.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.isControlDown() || e.isAltDown() || e.isShiftDown()) {
					e.consume();
				}

			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
				int keyChar = e.getKeyChar();
				// Only digits (and backspace) get through, and typing stops at 5 characters, for
				// example 54321. An accepted key disables Save.
				if ((keyChar >= KeyEvent.VK_0 && keyChar <= KeyEvent.VK_9)
						|| keyChar == KeyEvent.VK_BACK_SPACE) {
					jSave.setEnabled(false);
				} else {
					e.consume();
				}
				if (texPort.getText().length() > 4) {
					e.consume();
				}

			}
		});

		chebox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Index 1 selects sqlserver, 2 oracle, and anything else postgresql. The fields
				// are reloaded from that section without keeping unsaved edits.
				int index = chebox.getSelectedIndex();
				String selStr = "";
				switch (index) {
				case 1:
					selStr = "database_sqlserver";
					break;
				case 2:
					selStr = "database_oracle";
					break;
				default:
					selStr = "database_postgresql";
					break;
				}
				// indexOf is greater than 0 because "oracle" follows the "database_" prefix.
				if (selStr.indexOf("oracle") > 0) {
					labDBName.setText(I18nUtil.get("frame2.labInstanceName"));
				} else {
					labDBName.setText(I18nUtil.get("frame2.labdbname"));
				}
				texDBName.setText(ConfigFile.getValue(0, selStr, "name"));
				texUserName.setText(ConfigFile.getValue(0, selStr, "user"));
				texPassword.setText(ConfigFile.getValue(0, selStr, "password"));
				texHost.setText(ConfigFile.getValue(0, selStr, "host"));
				texPort.setText(ConfigFile.getValue(0, selStr, "port"));
				jSave.setEnabled(false);
			}
		});

		testConn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				String dbType = chebox.getSelectedItem().toString();
				String urlStr = "";
				// All five fields must be non-empty. Otherwise a message is shown and Save stays
				// disabled.
				if (texDBName.getText().equals("")
						|| texUserName.getText().equals("")
						|| texPassword.getText().equals("")
						|| texHost.getText().equals("")
						|| texPort.getText().equals("")) {
					JOptionPane.showMessageDialog(null, I18nUtil.get("frame2.dialog3.content"),
							I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
					jSave.setEnabled(false);
				} else {
					if (dbType.equals("postgresql")) {
						urlStr = "jdbc:postgresql://" + texHost.getText() + ":"
								+ texPort.getText() + "/"
								+ texDBName.getText() + ","
								+ texUserName.getText() + ","
								+ texPassword.getText();
					} else if (dbType.equals("mysql")) {
						urlStr = "jdbc:mysql://" + texHost.getText() + ":"
								+ texPort.getText() + "/" + texDBName.getText()
								+ "," + texUserName.getText() + ","
								+ texPassword.getText();
					} else if (dbType.equals("sqlserver")) {
						urlStr = "jdbc:sqlserver://" + texHost.getText() + ":"
								+ texPort.getText() + ";DatabaseName="
								+ texDBName.getText() + ","
								+ texUserName.getText() + ","
								+ texPassword.getText();
					} else if (dbType.equals("oracle")) {
						urlStr = "jdbc:oracle:thin:@" + texHost.getText()
								+ ":" + texPort.getText() + ":"
								+ texDBName.getText() + ","
								+ texUserName.getText() + ","
								+ texPassword.getText();
					}
					// Conn.getStatus reports the outcome of getConn. The static Conn.close is
					// called after either result.
					Conn conn = new Conn(dbType);
					conn.getConn("1", urlStr);
					boolean flag = conn.getStatus();
					if (flag == true) {
						JOptionPane.showMessageDialog(null, I18nUtil.get("frame2.dialog1.content"),
								I18nUtil.get("frame1.dialog1.title"),
								JOptionPane.INFORMATION_MESSAGE);
						jSave.setEnabled(true);
					} else {
						JOptionPane.showMessageDialog(null, I18nUtil.get("frame2.dialog2.content"),
								I18nUtil.get("frame1.dialog1.title"),
								JOptionPane.ERROR_MESSAGE);
						jSave.setEnabled(false);
					}
					Conn.close();
				}
			}
		});

		jSave.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Saving restarts the server, so it asks for confirmation first. Any answer other
				// than Yes does nothing.
				int returnVal = JOptionPane.showConfirmDialog(null,
						I18nUtil.get("frame2.dialog4.content"),
						I18nUtil.get("frame1.dialog1.title"), JOptionPane.YES_NO_OPTION);
				if (returnVal == JOptionPane.YES_OPTION) {
					Thread thread = new Thread() {
						boolean flag = false;

						public void run() {
							while ((!flag)) {
								String dbType, urlStr = "";
								// The server is stopped before the settings change. If ExecBat
								// returns "error", nothing is written and only the failure message
								// is shown.
								urlStr = "tomcat//bin//stopserver.bat";
								if (NewActionListener.ExecBat(urlStr) != "error") {
									String temp = chebox.getSelectedItem()
											.toString();
									// The == checks match because the combo items are the same
									// string literals added above. Any item that matched none of
									// them maps to database_sqlserver.
									dbType = (temp == "postgresql" ? "database_postgresql"
											: (temp == "mysql" ? "database_mysql"
													: (temp == "oracle" ? "database_oracle"
															: "database_sqlserver")));
									// The properties file is written first, then each ConfigFile
									// key of the section. The dbtype option is set last, so the
									// chosen type switches only after its section is written.
									CheckProperties.updateDB(path, dbType,
											texHost.getText(), texDBName
													.getText(), texPort
													.getText(), texUserName
													.getText(), texPassword
													.getText());
									ConfigFile.setValue(0, dbType, "engine", temp);
									ConfigFile.setValue(0, dbType, "name", texDBName
											.getText());
									ConfigFile.setValue(0, dbType, "user", texUserName
											.getText());
									ConfigFile.setValue(0, dbType, "password",
											texPassword.getText());
									ConfigFile.setValue(0, dbType, "host", texHost
											.getText());
									ConfigFile.setValue(0, dbType, "port", texPort
											.getText());
									ConfigFile.setValue(0, "options", "dbtype", temp);
									// An unlabeled ProgressBarRestore is created only to send its
									// web message with the current bundle.
									ProgressBarRestore pbRestor = new ProgressBarRestore(
											"");
									pbRestor.setRes(res);
									pbRestor.sendWebMsg();

									urlStr = "tomcat//bin//startserver.bat";
									// The Redis instance for path must be flushed before the
									// server is started again. If the flush fails, the server is
									// not started and the failure message is shown.
									Redis r = Redis.getInstance(path);
									if (r.flushAll()) {
										if (NewActionListener.ExecBat(urlStr) != "error") {
											// Each outcome stops the progress monitor before its
											// dialog, so the dialog is not hidden behind the
											// progress display.
											ProgressMonitor.stop();
											JOptionPane.showMessageDialog(null,
													I18nUtil.get("frame1.dialog3.content"),
													I18nUtil.get("frame1.dialog1.title"),
													JOptionPane.INFORMATION_MESSAGE);
										} else {
											ProgressMonitor.stop();
											JOptionPane.showMessageDialog(null,
													I18nUtil.get("frame1.dialog4.content"),
													I18nUtil.get("frame1.dialog1.title"),
													JOptionPane.ERROR_MESSAGE);
										}
									} else {
										ProgressMonitor.stop();
										JOptionPane.showMessageDialog(null,
												I18nUtil.get("frame1.dialog4.content"),
												I18nUtil.get("frame1.dialog1.title"),
												JOptionPane.ERROR_MESSAGE);
									}
								} else {
									ProgressMonitor.stop();
									JOptionPane.showMessageDialog(null,
											I18nUtil.get("frame1.dialog4.content"),
											I18nUtil.get("frame1.dialog1.title"), JOptionPane.ERROR_MESSAGE);
								}
								jSave.setEnabled(false);
								flag = true;
								frame.setEnabled(true);
								frame.show();
							}
						}
					};
					frame.setEnabled(false);
					// The progress display here has no parent window, unlike the port save.
					ProgressMonitor.show(res, null, thread,
							I18nUtil.get("frame1.dialog9.content"), null, null);
				}
			}
		});

		jClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
			}
		});

		labDBType.setBounds(50, 20, 100, 20);
		chebox.setBounds(190, 20, 150, 20);

		labDBName.setBounds(50, 48, 100, 20);
		texDBName.setBounds(190, 48, 150, 20);

		labUserName.setBounds(50, 76, 100, 20);
		texUserName.setBounds(190, 76, 150, 20);

		labPassword.setBounds(50, 104, 100, 20);
		texPassword.setBounds(190, 104, 150, 20);

		labHost.setBounds(50, 132, 100, 20);
		texHost.setBounds(190, 132, 150, 20);

		labPort.setBounds(50, 160, 100, 20);
		texPort.setBounds(190, 160, 150, 20);

		testConn.setBounds(20, 14, 130, 20);
		jSave.setBounds(160, 14, 100, 20);
		jClose.setBounds(270, 14, 100, 20);

		panel1.add(labDBType);
		panel1.add(chebox);
		panel1.add(labDBName);
		panel1.add(texDBName);
		panel1.add(labUserName);
		panel1.add(texUserName);
		panel1.add(labPassword);
		panel1.add(texPassword);
		panel1.add(labHost);
		panel1.add(texHost);
		panel1.add(labPort);
		panel1.add(texPort);

		panel2.add(testConn);
		panel2.add(jSave);
		panel2.add(jClose);

		frame.add(panel1);
		frame.add(panel2);

		frame.setVisible(true);
	}

	// 本地备份
	private void configDBLocalBack() {

		// Same dispose-or-log step as the other windows.
		try {
			frame.getName();
			frame.dispose();
		} catch (Exception ex) {
			Log4jUtil.log(logger, ex, Log4jUtil.ERROR);
		}
		frame = new ConfigDBBackPathJFrame(I18nUtil.get("menu.backDB"),
				FORM_IMAGE_PATH);
		frame.setComponentOrientation(ComponentOrientation
				.getOrientation(locale));
		frame.setLayout(null);
		frame.setLocationRelativeTo(null);
		frame.setIconImage(imageIcon.getImage());

		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();
		panel1.setLayout(null);
		panel1.setBounds(30, 10, 389, 160);

		TitledBorder panel1Border = new TitledBorder(I18nUtil
				.get("frame3.title"));
		panel1.setBorder(panel1Border);

		panel2.setLayout(null);
		panel2.setBounds(30, 160, 389, 50);
		JLabel labTitle = new JLabel(I18nUtil.get("frame3.labtitle"));
		// 文本换行分割符号使用ss表示
		String tex = I18nUtil.get("frame3.texare");
		// Every "ss" in the localized note becomes a CRLF line break, as the note above describes.
		tex = ReplaceChar.replace(tex, "ss", "\r\n");
		JTextArea texare = new JTextArea(tex);

		texare.setLineWrap(true);
		texare.setEditable(false);
		fc = new JFileChooser();
		textField = new JTextField(20);
		textField.setColumns(14);
		// The field is disabled, so the path can only come from the directory chooser or the
		// stored backup_path.
		textField.setEnabled(false);
		btnSelect = new JButton(I18nUtil.get("frame3.btnselect"));
		textField.setText(ConfigFile.getValue(0, "options", "backup_path"));

		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == btnSelect) {

					// Only directories can be chosen. Cancel leaves the field unchanged.
					fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					fc.setComponentOrientation(ComponentOrientation
							.getOrientation(locale));
					int intRetVal = fc.showSaveDialog(frame);
					if (intRetVal == JFileChooser.APPROVE_OPTION) {
						textField.setText(fc.getSelectedFile().getPath());
					}
				}

			}
		});

		final JButton jSave = new JButton(I18nUtil.get("frame1.save"));
		jClose = new JButton(I18nUtil.get("frame1.close"));

		jSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Paths of three characters or fewer are rejected, so a bare drive root such as
				// D:\ (three characters) cannot be saved.
				if (textField.getText().length() <= 3) {
					JOptionPane.showMessageDialog(frame, I18nUtil.get("frame3.dialog1.content"),
							I18nUtil.get("frame1.dialog1.title"),
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					File file = new File(textField.getText());
					// The folder must exist when Save is clicked. Only then is backup_path written
					// and the success message shown.
					if (!file.exists()) {
						JOptionPane.showMessageDialog(frame, I18nUtil
										.get("frame3.dialog1.content"), I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
					} else {
						ConfigFile.setValue(0, "options", "backup_path", textField
										.getText());
						JOptionPane.showMessageDialog(frame, I18nUtil
										.get("frame1.dialog7.content"), I18nUtil.get("frame1.dialog1.title"),
										JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		});
		jClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
			}
		});

		String lang = locale.getLanguage();
		if ("iw".equals(lang) || "ar".equals(lang) || "fa".equals(lang)
				|| "ur".equals(lang)) {
			labTitle.setBounds(20, 20, 350, 20);
			btnSelect.setBounds(20, 45, 100, 20);
			textField.setBounds(130, 45, 230, 20);
			texare.setBounds(20, 70, 350, 80);
			jClose.setBounds(70, 18, 100, 20);
			jSave.setBounds(210, 18, 100, 20);
		} else {
			labTitle.setBounds(20, 20, 350, 20);
			textField.setBounds(20, 45, 230, 20);
			btnSelect.setBounds(260, 45, 100, 20);
			texare.setBounds(20, 70, 350, 80);
			jSave.setBounds(70, 18, 100, 20);
			jClose.setBounds(210, 18, 100, 20);
		}

		panel1.add(labTitle);
		panel1.add(textField);
		panel1.add(btnSelect);
		panel1.add(texare);

		panel2.add(jSave);
		panel2.add(jClose);
		frame.add(panel1);
		frame.add(panel2);
		frame.setVisible(true);
		frame.getContentPane().applyComponentOrientation(
				ComponentOrientation.getOrientation(locale));
	}

	// 二次备份
	private void configDBSecondBack() {

		// Same dispose-or-log step as the other windows.
		try {
			frame.getName();
			frame.dispose();
		} catch (Exception ex) {
			Log4jUtil.log(logger, ex, Log4jUtil.ERROR);
		}
		frame = new ConfigDBSecondBackPathJFrame(I18nUtil.get("menu.secondBackDB"),FORM_IMAGE_PATH);
		frame.setComponentOrientation(ComponentOrientation.getOrientation(locale));
		frame.setLayout(null);
		frame.setLocationRelativeTo(null);
		frame.setIconImage(imageIcon.getImage());

		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();
		panel1.setLayout(null);
		panel1.setBounds(30, 10, 389, 160);

		TitledBorder panel1Border = new TitledBorder(I18nUtil
				.get("frame6.title"));
		panel1.setBorder(panel1Border);

		panel2.setLayout(null);
		panel2.setBounds(30, 160, 389, 50);
		JLabel labTitle = new JLabel(I18nUtil.get("frame6.labtitle"));
		labTitle.setSize(500, 100);
		// 文本换行分割符号使用ss表示
		String textNote = I18nUtil.get("frame6.texare");
		textNote = ReplaceChar.replace(textNote, "ss", "\r\n");
		JTextArea textArea = new JTextArea(textNote);

		textArea.setLineWrap(true);
		textArea.setEditable(false);
		fc = new JFileChooser();
		textField = new JTextField(20);
		textField.setColumns(14);
		// As in the local backup window, the path field is read-only in practice and filled only
		// by the chooser or the stored secondbackuppath.
		textField.setEnabled(false);
		btnSelect = new JButton(I18nUtil.get("frame6.btnselect"));
		textField.setText(ConfigFile.getValue(0, "options", "secondbackuppath"));

		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == btnSelect) {
					fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);//设置只能选择目录
					int intRetVal = fc.showSaveDialog(frame);
					if (intRetVal == JFileChooser.APPROVE_OPTION) {
						textField.setText(fc.getSelectedFile().getPath());
					}
				}

			}
		});

		final JButton jSave = new JButton(I18nUtil.get("frame1.save"));
		jClose = new JButton(I18nUtil.get("frame1.close"));

		jSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Unlike the local backup check, any non-empty path is allowed here, as long as it
				// exists.
				if (textField.getText().length() < 1) {
					JOptionPane.showMessageDialog(frame, I18nUtil.get("frame6.dialog1.content"),
							I18nUtil.get("frame1.dialog1.title"),JOptionPane.INFORMATION_MESSAGE);
				} else {
					File file = new File(textField.getText());
					if (!file.exists()) {
						JOptionPane.showMessageDialog(frame, I18nUtil
										.get("frame6.dialog1.content"), I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
					} else {
						ConfigFile.setValue(0, "options", "secondbackuppath", textField
										.getText());
						JOptionPane.showMessageDialog(frame, I18nUtil
										.get("frame1.dialog3.content"), I18nUtil.get("frame1.dialog1.title"),
										JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		});
		jClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
			}
		});

		// This window has one fixed layout and does not mirror its controls for right-to-left
		// languages.
		labTitle.setBounds(20, 20, 200, 20);
		textField.setBounds(20, 45, 230, 20);
		btnSelect.setBounds(260, 45, 100, 20);
		textArea.setBounds(20, 70, 350, 80);
		jSave.setBounds(70, 18, 100, 20);
		jClose.setBounds(210, 18, 100, 20);

		panel1.add(labTitle);
		panel1.add(textField);
		panel1.add(btnSelect);
		panel1.add(textArea);

		panel2.add(jSave);
		panel2.add(jClose);
		frame.add(panel1);
		frame.add(panel2);
		frame.setVisible(true);
	}

	// 开启或关闭服务器

	private void startORStopServer() {
		// isOPIng stays true and the menu item stays disabled (or named waitServer by a press on the
		// tray icon) until the thread finishes, so a second start or stop cannot begin meanwhile.
		isOPIng = true;
		menuitem.setEnabled(false);
		// Runs the start or stop off the event thread. The loop body runs once, because _flag is
		// set at its end.
		Thread thread = new Thread() {
			boolean _flag = false;

			public void run() {
				JFrame jFrame = new JFrame();
				// This hidden frame is only the parent of the result dialogs, with the bundle's
				// orientation.
				jFrame.setComponentOrientation(ComponentOrientation
						.getOrientation(res.getLocale()));
				while ((!_flag)) {
					// An operate_time of "0" means no earlier start or stop is recorded, and the
					// current time is used in its place.
					String operateTime = ConfigFile.getValue(0, "options",
							"operate_time");
					String tempStartTime = "0".equals(operateTime) ? DateFormatUtil
							.getCurrentTime()
							: operateTime;
					long startT = DateFormatUtil
							.fromDateStringToLong(tempStartTime);
					long endT = DateFormatUtil.fromDateStringToLong(DateFormatUtil.getCurrentTime());
					long ss = (endT - startT) / (1000);
					// Chooses the action from the item's name as read when the thread runs.
					if (flag.trim().equalsIgnoreCase("startServer")) {
						String urlStr = "startserver.bat";
						// On success the item is relabelled and renamed, so the next click
						// performs the opposite action. On failure the name is kept, so the same
						// action can be retried.
						if (NewActionListener.ExecBat(urlStr) != "error") {
							menuitem
									.setLabel(I18nUtil.get("menu.stopServer"));
							menuitem.setName("stopServer");
							ProgressMonitor.stop();
							JOptionPane.showMessageDialog(jFrame,
									I18nUtil.get("frame1.dialog3.content"),
									I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
						} else {
							ProgressMonitor.stop();
							JOptionPane.showMessageDialog(jFrame,
									I18nUtil.get("frame1.dialog4.content"),
									I18nUtil.get("frame1.dialog1.title"), JOptionPane.ERROR_MESSAGE);
						}
						// The time is recorded whether the script succeeded or not. The watchdog
						// service is started only after the server script has run.
						ConfigFile.setValue(0, "options", "operate_time",
								DateFormatUtil.getCurrentTime());
						// 启动服务
						startService("BioSecurity WatchDog Services");
					} else if (flag.trim().equalsIgnoreCase("stopServer")) {
						// 关闭服务
						stopService("BioSecurity WatchDog Services");
						String urlStr = "stopserver.bat";
						if (NewActionListener.ExecBat(urlStr) != "error") {
							menuitem
									.setLabel(I18nUtil.get("menu.startServer"));
							menuitem.setName("startServer");
							ProgressMonitor.stop();
							JOptionPane.showMessageDialog(jFrame,
									I18nUtil.get("frame1.dialog3.content"),
									I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
						} else {
							ProgressMonitor.stop();
							JOptionPane.showMessageDialog(jFrame,
									I18nUtil.get("frame1.dialog4.content"),
									I18nUtil.get("frame1.dialog1.title"), JOptionPane.ERROR_MESSAGE);
						}
						ConfigFile.setValue(0, "options", "operate_time",
								DateFormatUtil.getCurrentTime());
					}
					// Released after either branch, including failures, so the item becomes usable
					// again.
					_flag = true;
					isOPIng = false;
					menuitem.setEnabled(true);
				}
			}
		};
		// Only the text of the progress message depends on the action; a name that is neither
		// start nor stop gets the stop message.
		Boolean isStrart = flag.trim().equalsIgnoreCase("startServer");
		ProgressMonitor
				.show(res, frame, thread, isStrart ? I18nUtil
						.get("frame1.dialog10.content") : I18nUtil
						.get("frame1.dialog11.content"), null, null);
	}

	// 添加新语言
	private void addLanguage() {
		// Same dispose-or-log step as the other windows.
		try {
			frame.getName();
			frame.dispose();
		} catch (Exception ex) {
			Log4jUtil.log(logger, ex, Log4jUtil.ERROR);
		}

		frame = new AddLanguageJFrame(I18nUtil.get("frame1.lang.add"),
				"..//image//pubMark//favicon.ico");
		// A file chosen on the restore screen must not count as the chosen pack.
		dbBackupTxtFile = "";
		
		frame.setComponentOrientation(ComponentOrientation
				.getOrientation(locale));
		frame.setLayout(null);
		frame.setLocationRelativeTo(null);
		frame.setIconImage(imageIcon.getImage());
		final JPanel restoreInfoPanel = new JPanel();
		final JPanel operatePanel = new JPanel();
		restoreInfoPanel.setLayout(null);
		operatePanel.setLayout(null);

		TitledBorder activateLicBorder = new TitledBorder(I18nUtil
				.get("frame1.lang.add"));
		restoreInfoPanel.setBorder(activateLicBorder);
		restoreInfoPanel.setBounds(10, 10, 425, 254);
		operatePanel.setBounds(10, 260, 425, 40);

		// The content pane supplies the start button, progress bar and output area placed below,
		// and it reads the chosen pack itself.
		ProgressBarAddLanguage newContentPane = new ProgressBarAddLanguage(
				I18nUtil.get("frame1.sure"));
		final JButton startButton = newContentPane.getStartButton();
		JProgressBar progressBar = newContentPane.getProgressBar();
		final JTextArea taskOutput = newContentPane.getTaskOutput();
		newContentPane.setRes(res);
		newContentPane.setOpaque(true); // content panes must be opaque
		final JLabel pname = new JLabel(I18nUtil.get("frame1.lang.select"));
		fc = new JFileChooser();
		fc.setFileFilter(new FileFilter() {
			// Shows folders, so the user can browse, and files ending in .zip or .jar. The match
			// is case-sensitive, so a file named PACK.ZIP is hidden.
			public boolean accept(File f) {
				if (f.isDirectory()||f.getName().endsWith(".zip")||f.getName().endsWith(".jar")) {
					return true;
				}
				return false;
			}
			public String  getDescription(){
				return "*.zip,*.jar";
			}
		});
		textField = new JTextField(24);
		// Not editable, so the path shown always came from the chooser.
		textField.setEditable(false);
		btnSelect = new JButton(I18nUtil.get("frame3.btnselect"));
		btnSelect.setPreferredSize(new Dimension(90, 25));
		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == btnSelect) {
					fc.setComponentOrientation(ComponentOrientation
							.getOrientation(locale));
					int intRetVal = fc.showSaveDialog(frame);
					if (intRetVal == JFileChooser.APPROVE_OPTION) {
						textField.setText(fc.getSelectedFile().getPath());
						// The chosen path goes into the static dbBackupTxtFile, which restoreDB
						// also sets. Opening this screen and Close reset it to "".
						dbBackupTxtFile = fc.getSelectedFile().getPath();
					}
				}
			}
		});
		jClose = new JButton(I18nUtil.get("frame1.close"));
		jClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dbBackupTxtFile = "";
				frame.dispose();
			}
		});

		JScrollPane jsp = new JScrollPane(taskOutput, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		String lang = locale.getLanguage();
		// Default layout for left-to-right languages; the else branch mirrors the controls for iw,
		// ar, fa and ur.
		if (!"iw".equals(lang) && !"ar".equals(lang) && !"fa".equals(lang)
				&& !"ur".equals(lang)) {
			pname.setBounds(12, 18, 401, 20);
			textField.setBounds(12, 45, 295, 20);
			btnSelect.setBounds(313, 45, 100, 20);
			progressBar.setBounds(12, 75, 401, 20);
			jsp.setBounds(12, 100, 401, 140);
			startButton.setBounds(67, 10, 100, 20);
			jClose.setBounds(257, 10, 100, 20);
		} else {
			pname.setBounds(12, 18, 401, 20);
			textField.setBounds(118, 45, 295, 20);
			btnSelect.setBounds(12, 45, 100, 20);
			progressBar.setBounds(12, 75, 401, 20);
			jsp.setBounds(12, 100, 401, 140);
			jClose.setBounds(67, 10, 100, 20);
			startButton.setBounds(257, 10, 100, 20);
		}
		restoreInfoPanel.add(pname);
		restoreInfoPanel.add(textField);
		restoreInfoPanel.add(btnSelect);
		restoreInfoPanel.add(progressBar);
		restoreInfoPanel.add(jsp);
		restoreInfoPanel.setVisible(true);
		operatePanel.add(startButton);
		operatePanel.add(jClose);
		operatePanel.setVisible(true);
		frame.add(restoreInfoPanel);
		frame.add(operatePanel);
		frame.setSize(450, 340);
		frame.setVisible(true);
		frame.getContentPane().applyComponentOrientation(
				ComponentOrientation.getOrientation(locale));
	}

	// 恢复数据库

	private void restoreDB() {

		// Same dispose-or-log step as the other windows.
		try {
			frame.getName();
			frame.dispose();
		} catch (Exception ex) {
			Log4jUtil.log(logger, ex, Log4jUtil.ERROR);
		}

		frame = new RestoreDBJFrame(I18nUtil.get("menu.rebuildDB"),
				"..//image//pubMark//favicon.ico");
		frame.setComponentOrientation(ComponentOrientation
				.getOrientation(locale));
		frame.setLayout(null);
		frame.setLocationRelativeTo(null);
		frame.setIconImage(imageIcon.getImage());
		final JPanel restoreInfoPanel = new JPanel();
		final JPanel operatePanel = new JPanel();
		restoreInfoPanel.setLayout(null);
		operatePanel.setLayout(null);

		TitledBorder activateLicBorder = new TitledBorder(I18nUtil
				.get("menu.rebuildDB"));
		restoreInfoPanel.setBorder(activateLicBorder);
		restoreInfoPanel.setBounds(10, 10, 425, 254);
		operatePanel.setBounds(10, 260, 425, 40);

		// The content pane provides the start button, progress bar and output area, and it runs
		// the restore itself.
		ProgressBarRestore newContentPane = new ProgressBarRestore(
				I18nUtil.get("frame4.update"));
		final JButton startButton = newContentPane.getStartButton();
		JProgressBar progressBar = newContentPane.getProgressBar();
		final JTextArea taskOutput = newContentPane.getTaskOutput();
		newContentPane.setRes(res);
		// The static missing-path tip on BaseDBBackupUtil is set to the current language before
		// any restore can start.
		BaseDBBackupUtil.PATH_NOT_FIND_TIP = I18nUtil.get("frame4.dailog6.content");
		newContentPane.setOpaque(true); // content panes must be opaque
		final JLabel pname = new JLabel(I18nUtil.get("frame4.pname"));
		fc = new JFileChooser();
		textField = new JTextField(24);
		textField.setEditable(false);
		btnSelect = new JButton(I18nUtil.get("frame3.btnselect"));
		btnSelect.setPreferredSize(new Dimension(90, 25));
		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser opens only while the content pane reports isRestore(), so a file
				// cannot be chosen while that check is false.
				if (newContentPane.isRestore()) {
					if (e.getSource() == btnSelect) {
						fc.setComponentOrientation(ComponentOrientation
								.getOrientation(locale));
						int intRetVal = fc.showSaveDialog(frame);
						if (intRetVal == JFileChooser.APPROVE_OPTION) {
							textField.setText(fc.getSelectedFile().getPath());
							// The chosen backup file is passed through the static dbBackupTxtFile.
							// Close resets it to "".
							dbBackupTxtFile = fc.getSelectedFile().getPath();
						}
					}
				}
			}
		});
		jClose = new JButton(I18nUtil.get("frame1.close"));
		jClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dbBackupTxtFile = "";
				frame.dispose();
			}
		});

		JScrollPane jsp = new JScrollPane(taskOutput, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		String lang = locale.getLanguage();
		if (!"iw".equals(lang) && !"ar".equals(lang) && !"fa".equals(lang)
				&& !"ur".equals(lang)) {
			pname.setBounds(12, 18, 401, 20);
			textField.setBounds(12, 45, 295, 20);
			btnSelect.setBounds(313, 45, 100, 20);
			progressBar.setBounds(12, 75, 401, 20);
			jsp.setBounds(12, 100, 401, 140);
			startButton.setBounds(67, 10, 100, 20);
			jClose.setBounds(257, 10, 100, 20);
		} else {
			pname.setBounds(12, 18, 401, 20);
			textField.setBounds(118, 45, 295, 20);
			btnSelect.setBounds(12, 45, 100, 20);
			progressBar.setBounds(12, 75, 401, 20);
			jsp.setBounds(12, 100, 401, 140);
			jClose.setBounds(67, 10, 100, 20);
			startButton.setBounds(257, 10, 100, 20);
		}
		restoreInfoPanel.add(pname);
		restoreInfoPanel.add(textField);
		restoreInfoPanel.add(btnSelect);
		restoreInfoPanel.add(progressBar);
		restoreInfoPanel.add(jsp);
		restoreInfoPanel.setVisible(true);
		operatePanel.add(startButton);
		operatePanel.add(jClose);
		operatePanel.setVisible(true);
		frame.add(restoreInfoPanel);
		frame.add(operatePanel);
		frame.setSize(450, 340);
		frame.setVisible(true);
		frame.getContentPane().applyComponentOrientation(
				ComponentOrientation.getOrientation(locale));
	}

	// 授权序列号功能

	private void activation() {
		// Same dispose-or-log step as the other windows.
		try {
			frame.getName();
			frame.dispose();
		} catch (Exception ex) {
			Log4jUtil.log(logger, ex, Log4jUtil.ERROR);
		}
		frame = new ActivationJFrame(I18nUtil.get("menu.activation"),
				FORM_IMAGE_PATH);
		frame.setLayout(null);
		frame.setLocationRelativeTo(null);
		frame.setIconImage(imageIcon.getImage());

		JPanel activateLicInfoPanel = new JPanel();
		final JPanel buttonPanel = new JPanel();
		JPanel modelLicInfoPanel = new JPanel();
		activateLicInfoPanel.setLayout(null);
		buttonPanel.setLayout(null);
		modelLicInfoPanel.setLayout(null);

		activateLicInfoPanel.setBounds(10, 10, ConstUtil.ACTIVATELIC_PANEL_MAX_WIDTH, ConstUtil.ACTIVATELIC_PANEL_HEIGHT1);
		TitledBorder activateLicBorder = new TitledBorder(I18nUtil
				.get("frame1.activationLic"));
		activateLicInfoPanel.setBorder(activateLicBorder);

		buttonPanel.setBounds(10, 264, ConstUtil.ACTIVATELIC_PANEL_MAX_WIDTH, ConstUtil.BUTTON_PANEL_HEIGHT);

		modelLicInfoPanel.setBounds(10, 287, ConstUtil.MODELLIC_PANEL_MAX_WIDTH, ConstUtil.MODELLIC_PANEL_HEIGHT);
		TitledBorder modelLicBorder = new TitledBorder(I18nUtil
				.get("frame1.modelLic"));
		modelLicInfoPanel.setBorder(modelLicBorder);

		JLabel companyNameLab = new JLabel(
				I18nUtil.get("frame5.companyNameText"));
		final MJTextField companyNameText = new MJTextField(myCopy, myPaste, myCut);

		JLabel modelLab = new JLabel(I18nUtil.get("frame5.model"));
		final JComboBox modelBox = new JComboBox();

		String onlineNote = I18nUtil.get("frame5.onlineNote");
		// The localized note marks line breaks with {0}, which become CRLF here.
		onlineNote = ReplaceChar.replace(onlineNote, "{0}", "\r\n");
		JLabel onlineLab = new JLabel(onlineNote);
		final MJTextField snText = new MJTextField(myCopy, myPaste, myCut);

		JRadioButton onlineButton = new JRadioButton(
				I18nUtil.get("frame5.onlineActivate"));
		// Online activation is the default mode, matching the controls hidden further down.
		onlineButton.setSelected(true);
		JRadioButton fileButton = new JRadioButton(I18nUtil
				.get("frame5.fileActivate"));
		JRadioButton phoneButton = new JRadioButton(I18nUtil
				.get("frame5.phoneActivate"));
		ButtonGroup buttonGroup = new ButtonGroup();

		JLabel upkLab = new JLabel(I18nUtil.get("frame5.upk"));
		final JTextField upkText = new JTextField();

		JLabel fileLabel = new JLabel(I18nUtil.get("frame1.activateFile"));
		fileLabel.setVisible(false);
		final JTextField filePath = new JTextField();
		fc = new JFileChooser();
		btnSelect = new JButton(I18nUtil.get("frame3.btnselect"));

		JLabel activateLab = new JLabel(I18nUtil.get("frame5.authorization"));
		final JTextField activateText = new JTextField();

		final JButton activateButton = new JButton(I18nUtil
				.get("menu.activation"));
		JButton closeButton = new JButton(I18nUtil.get("frame1.close"));

		final JLabel accLicInfo = new JLabel();
		final JLabel vidLicInfo = new JLabel();
		final JLabel eleLicInfo = new JLabel();
		final JLabel visLicInfo = new JLabel();
		final JLabel accadvancedLicInfo = new JLabel();
		final JLabel patLicInfo = new JLabel();
		final JLabel hotelLicInfo = new JLabel();

		// The module labels are filled from the license as soon as the window opens, and again
		// after a successful activation.
		setLabelText(accLicInfo, vidLicInfo, eleLicInfo, visLicInfo, accadvancedLicInfo, patLicInfo, hotelLicInfo);

		upkText.setEditable(false);
		upkText.setBackground(new Color(236, 233, 216));
		buttonGroup.add(onlineButton);
		buttonGroup.add(fileButton);
		buttonGroup.add(phoneButton);

		modelBox.setBackground(Color.white);
		modelBox.addItem(I18nUtil.get("frame5.acc"));
		modelBox.addItem(I18nUtil.get("frame5.vid"));
		modelBox.addItem(I18nUtil.get("frame5.ele"));
		modelBox.addItem(I18nUtil.get("frame5.vis"));
		modelBox.addItem(I18nUtil.get("frame5.park"));
		modelBox.addItem(I18nUtil.get("frame5.accAdvanced"));
		modelBox.addItem(I18nUtil.get("frame5.pat"));
		modelBox.addItem(I18nUtil.get("frame5.hotel"));
		
		companyNameText.setBorder(BorderFactory.createLineBorder(ConstUtil.INPUT_BORDER_COLOR));
		snText.setBorder(BorderFactory.createLineBorder(ConstUtil.INPUT_BORDER_COLOR));
		filePath.setBorder(BorderFactory.createLineBorder(ConstUtil.INPUT_BORDER_COLOR));
		upkText.setBorder(BorderFactory.createLineBorder(ConstUtil.INPUT_BORDER_COLOR));
		activateText.setBorder(BorderFactory.createLineBorder(ConstUtil.INPUT_BORDER_COLOR));
		
		
		int modelLabY = 0;

		// When company names are shown, the window is taller, the name controls head the panel,
		// and the model box and serial field stay disabled until a name is typed.
		String companyNameShow = ConfigFile.getValue(0, "company_name", "companyName_show");
		if ("true".equals(companyNameShow)) {
			frame.setSize(450, 451);
			companyNameLab.setBounds(ConstUtil.PANEL_LEFT, ConstUtil.PANEL_TOP, ConstUtil.PANE_MAX_WIDTH, ConstUtil.CONTROLS_HEIGHT);
			int companyNameTextY = ReplaceChar.sumCoord(ConstUtil.PANEL_TOP, ConstUtil.CONTROLS_HEIGHT, ConstUtil.INTERVAL_HEIGHT);
			companyNameText.setBounds(ConstUtil.PANEL_LEFT, companyNameTextY, ConstUtil.PANE_MAX_WIDTH, ConstUtil.CONTROLS_HEIGHT);
			modelLabY = ReplaceChar.sumCoord(companyNameTextY, ConstUtil.CONTROLS_HEIGHT, ConstUtil.INTERVAL_HEIGHT);
			activateLicInfoPanel.add(companyNameLab);
			activateLicInfoPanel.add(companyNameText);
			modelBox.setEnabled(false);
			snText.setEnabled(false);
		} else {
			// Without the company-name row, the panels move up by 46 pixels (264 to 218, 287 to
			// 241) and the frame shrinks from 451 to 405.
			frame.setSize(450, 405);
			activateLicInfoPanel.setBounds(10, 10, ConstUtil.ACTIVATELIC_PANEL_MAX_WIDTH, ConstUtil.ACTIVATELIC_PANEL_HEIGHT2);
			buttonPanel.setBounds(10, 218, ConstUtil.ACTIVATELIC_PANEL_MAX_WIDTH, ConstUtil.BUTTON_PANEL_HEIGHT);
			modelLicInfoPanel.setBounds(10, 241, ConstUtil.MODELLIC_PANEL_MAX_WIDTH, ConstUtil.MODELLIC_PANEL_HEIGHT);
			modelLabY = ConstUtil.PANEL_TOP;
		}
		modelLab.setBounds(ConstUtil.PANEL_LEFT, modelLabY, ConstUtil.PANE_MAX_WIDTH, ConstUtil.CONTROLS_HEIGHT);
		// Each row's y position is derived from the one above with ReplaceChar.sumCoord, so adding
		// a row changes every row below it.
		int modelBoxY = ReplaceChar.sumCoord(modelLabY, ConstUtil.CONTROLS_HEIGHT, ConstUtil.INTERVAL_HEIGHT);
		modelBox.setBounds(ConstUtil.PANEL_LEFT, modelBoxY, ConstUtil.PANE_MAX_WIDTH, ConstUtil.CONTROLS_HEIGHT);
		int snTextY = ReplaceChar.sumCoord(modelBoxY, ConstUtil.CONTROLS_HEIGHT, ConstUtil.INTERVAL_HEIGHT);
		snText.setBounds(ConstUtil.PANEL_LEFT, snTextY, ConstUtil.PANE_MAX_WIDTH, ConstUtil.CONTROLS_HEIGHT);
		int radioButtonY = ReplaceChar.sumCoord(snTextY, ConstUtil.CONTROLS_HEIGHT, ConstUtil.INTERVAL_HEIGHT);
		onlineButton.setBounds(ConstUtil.PANEL_LEFT, radioButtonY, ConstUtil.RADIOBUTTON_WIDTH, ConstUtil.CONTROLS_HEIGHT);
		int fileButtonX = ReplaceChar.sumCoord(ConstUtil.PANEL_LEFT, ConstUtil.RADIOBUTTON_WIDTH+12, ConstUtil.INTERVAL_WIDTH);
		fileButton.setBounds(fileButtonX, radioButtonY, ConstUtil.RADIOBUTTON_WIDTH, ConstUtil.CONTROLS_HEIGHT);
		int phoneButtonX = ReplaceChar.sumCoord(fileButtonX, ConstUtil.RADIOBUTTON_WIDTH-8, ConstUtil.INTERVAL_WIDTH);
		phoneButton.setBounds(phoneButtonX, radioButtonY, ConstUtil.RADIOBUTTON_WIDTH, ConstUtil.CONTROLS_HEIGHT);
		int onlineLabY = ReplaceChar.sumCoord(radioButtonY, ConstUtil.CONTROLS_HEIGHT, ConstUtil.INTERVAL_HEIGHT);
		onlineLab.setBounds(ConstUtil.PANEL_LEFT, onlineLabY, ConstUtil.PANE_MAX_WIDTH, ConstUtil.CONTROLS_HEIGHT);
		// onlineLab and upkLab share a position, as do activateLab with fileLabel and activateText
		// with filePath. The radio buttons make only one of each pair visible at a time.
		upkLab.setBounds(ConstUtil.PANEL_LEFT, onlineLabY, ConstUtil.PANE_MAX_WIDTH, ConstUtil.CONTROLS_HEIGHT);
		int upkTextY = ReplaceChar.sumCoord(onlineLabY, ConstUtil.CONTROLS_HEIGHT, ConstUtil.INTERVAL_HEIGHT);
		upkText.setBounds(ConstUtil.PANEL_LEFT, upkTextY, ConstUtil.PANE_MAX_WIDTH, ConstUtil.CONTROLS_HEIGHT);
		int activateLabY = ReplaceChar.sumCoord(upkTextY, ConstUtil.CONTROLS_HEIGHT, ConstUtil.INTERVAL_HEIGHT);
		activateLab.setBounds(ConstUtil.PANEL_LEFT, activateLabY, ConstUtil.PANE_MAX_WIDTH, ConstUtil.CONTROLS_HEIGHT);
		fileLabel.setBounds(ConstUtil.PANEL_LEFT, activateLabY, ConstUtil.PANE_MAX_WIDTH, ConstUtil.CONTROLS_HEIGHT);
		int activateTextY = ReplaceChar.sumCoord(activateLabY, ConstUtil.CONTROLS_HEIGHT, ConstUtil.INTERVAL_HEIGHT);
		activateText.setBounds(ConstUtil.PANEL_LEFT, activateTextY, ConstUtil.PANE_MAX_WIDTH, ConstUtil.CONTROLS_HEIGHT);
		filePath.setBounds(ConstUtil.PANEL_LEFT, activateTextY, ConstUtil.FILEPATH_WIDTH, ConstUtil.CONTROLS_HEIGHT);
		int btnSelectX = ReplaceChar.sumCoord(ConstUtil.PANEL_LEFT, ConstUtil.FILEPATH_WIDTH, ConstUtil.INTERVAL_WIDTH);
		btnSelect.setBounds(btnSelectX, activateTextY, ConstUtil.BUTTON_WIDTH, ConstUtil.CONTROLS_HEIGHT);
		activateButton.setBounds(95, ConstUtil.BUTTON_PANEL_TOP, ConstUtil.BUTTON_WIDTH, ConstUtil.CONTROLS_HEIGHT);
		closeButton.setBounds(231, ConstUtil.BUTTON_PANEL_TOP, ConstUtil.BUTTON_WIDTH, ConstUtil.CONTROLS_HEIGHT);
		vidLicInfo.setBounds(42, 18, 170, 20);
		eleLicInfo.setBounds(252, 18, 170, 20);
		accLicInfo.setBounds(42, 40, 170, 20);
		visLicInfo.setBounds(252, 40, 170, 20);
		accadvancedLicInfo.setBounds(42, 62, 270, 20);
		patLicInfo.setBounds(252, 62, 170, 20);
		hotelLicInfo.setBounds(42, 84, 170, 20);

		activateLicInfoPanel.add(modelLab);
		activateLicInfoPanel.add(modelBox);
		activateLicInfoPanel.add(snText);
		activateLicInfoPanel.add(onlineButton);
		activateLicInfoPanel.add(fileButton);
		activateLicInfoPanel.add(phoneButton);
		activateLicInfoPanel.add(onlineLab);
		activateLicInfoPanel.add(upkLab);
		activateLicInfoPanel.add(upkText);
		activateLicInfoPanel.add(activateLab);
		activateLicInfoPanel.add(activateText);
		activateLicInfoPanel.add(fileLabel);
		activateLicInfoPanel.add(filePath);
		activateLicInfoPanel.add(btnSelect);

		modelLicInfoPanel.add(accLicInfo);
		modelLicInfoPanel.add(eleLicInfo);
		modelLicInfoPanel.add(vidLicInfo);
		modelLicInfoPanel.add(visLicInfo);
		modelLicInfoPanel.add(accadvancedLicInfo);
		modelLicInfoPanel.add(patLicInfo);
		modelLicInfoPanel.add(hotelLicInfo);

		buttonPanel.add(activateButton);
		buttonPanel.add(closeButton);

		activateLicInfoPanel.setVisible(true);
		buttonPanel.setVisible(true);
		modelLicInfoPanel.setVisible(true);

		// Starting state matches online mode. Activation stays disabled until snListnerEvent
		// produces a UPK.
		upkLab.setVisible(false);
		upkText.setVisible(false);
		activateLab.setVisible(false);
		activateText.setVisible(false);
		filePath.setVisible(false);
		btnSelect.setVisible(false);
		activateButton.setEnabled(false);

		frame.add(activateLicInfoPanel);
		frame.add(buttonPanel);
		frame.add(modelLicInfoPanel);
		frame.setVisible(true);

		companyNameText.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
				// At the length limit a typed character is replaced with '\0' rather than
				// consumed, and backspace still passes.
				if ((companyNameText.getText().length() >= COMPANY_NAME_MAXLENGTH)
						&& (e.getKeyChar() != KeyEvent.VK_BACK_SPACE)) {
					e.setKeyChar('\0');
				}
			}

			public void keyPressed(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}
		});

		companyNameText.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				Document doc = e.getDocument();
				String textVal;
				try {
					// Insertions are checked on the trimmed text, so a name of only spaces keeps
					// the model box and serial field disabled.
					textVal = doc.getText(0, doc.getLength()).trim();
					setItemEnable(companyNameShow, textVal, modelBox, snText);
					if (companyNameText.getText().startsWith(" ") || companyNameText.getText().endsWith(" ")) {
						// The trim is deferred with invokeLater because Swing does not allow a
						// document to be changed from inside its own listener.
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								companyNameText.setText(companyNameText.getText().trim());
							}
						});
					}
				} catch (BadLocationException e1) {
					Log4jUtil.log(logger, e1, Log4jUtil.ERROR);
				}
			}
			public void removeUpdate(DocumentEvent e) {
				Document doc = e.getDocument();
				String textVal;
				try {
					textVal = doc.getText(0, doc.getLength());
					setItemEnable(companyNameShow, textVal, modelBox, snText);
				} catch (BadLocationException e1) {
					Log4jUtil.log(logger, e1, Log4jUtil.ERROR);
				}
			}
			public void changedUpdate(DocumentEvent e) {
				Document doc = e.getDocument();
				String textVal;
				try {
					textVal = doc.getText(0, doc.getLength());
					setItemEnable(companyNameShow, textVal, modelBox, snText);
				} catch (BadLocationException e1) {
					Log4jUtil.log(logger, e1, Log4jUtil.ERROR);
				}
			}
		});

		modelBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A different model clears the serial and UPK and disables activation. A serial
				// that is still present is then checked again against the new model.
				if(currIndex != modelBox.getSelectedIndex()){
					upkText.setText("");
					snText.setText("");
					activateButton.setEnabled(false);
				}
				if(!"".equals(snText.getText().trim())){
					snListnerEvent(snText, modelBox, companyNameText, upkText, activateButton);
				}
			}
		});

		// Online mode hides every UPK, file and typed-code control and shows only the online note.
		onlineButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upkLab.setVisible(false);
				upkText.setVisible(false);
				activateLab.setVisible(false);
				activateText.setVisible(false);
				fileLabel.setVisible(false);
				filePath.setVisible(false);
				btnSelect.setVisible(false);
				onlineLab.setVisible(true);
			}
		});
		// File mode shows the UPK and the file picker and hides the typed-code field.
		fileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				activateLab.setVisible(false);
				activateText.setVisible(false);
				onlineLab.setVisible(false);
				upkLab.setVisible(true);
				upkText.setVisible(true);
				fileLabel.setVisible(true);
				filePath.setVisible(true);
				btnSelect.setVisible(true);
			}
		});
		// Phone mode shows the UPK and the typed-code field and hides the file picker.
		phoneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upkLab.setVisible(true);
				upkText.setVisible(true);
				activateLab.setVisible(true);
				activateText.setVisible(true);
				fileLabel.setVisible(false);
				btnSelect.setVisible(false);
				filePath.setVisible(false);
				onlineLab.setVisible(false);
			}
		});

		snText.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				Document doc = e.getDocument();
				try {
					if (isSnCheckFlag) {
						// A new JTextField holding the trimmed text is checked, so the length test
						// sees the serial without surrounding spaces.
						snListnerEvent(new JTextField(doc.getText(0, doc.getLength()).trim()), modelBox, companyNameText, upkText, activateButton);
					} else {
						isSnCheckFlag = true;
					}
					// Surrounding spaces are trimmed later on the event queue. isSnCheckFlag is
					// cleared first: setText fires a remove on an emptied document, which checks
					// nothing because its length is 0, then an insert that skips one check and
					// re-arms the flag.
					if (snText.getText().length() != snText.getText().trim().length()) {
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								isSnCheckFlag = false;
								snText.setText(snText.getText().trim());
							}
						});
					}
				} catch (BadLocationException e1) {
					Log4jUtil.log(logger, e1, Log4jUtil.ERROR);
				}
			}

			// Deleting characters runs the same check. It only acts if the remaining trimmed text
			// is exactly the serial length.
			public void removeUpdate(DocumentEvent e) {
				Document doc = e.getDocument();
				try {
					snListnerEvent(new JTextField(doc.getText(0, doc.getLength()).trim()), modelBox, companyNameText, upkText, activateButton);
				} catch (BadLocationException e1) {
					Log4jUtil.log(logger, e1, Log4jUtil.ERROR);
				}
			}

			public void changedUpdate(DocumentEvent e) {
				Document doc = e.getDocument();
				try {
					snListnerEvent(new JTextField(doc.getText(0, doc.getLength()).trim()), modelBox, companyNameText, upkText, activateButton);
				} catch (BadLocationException e1) {
					Log4jUtil.log(logger, e1, Log4jUtil.ERROR);
				}
			}
		});

		snText.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
				if ((snText.getText().length() >= SN_NAME_MAXLENGTH)
						&& (e.getKeyChar() != KeyEvent.VK_BACK_SPACE)) {
					e.setKeyChar('\0');
				}
			}

			public void keyPressed(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}
		});

		activateText.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				// Leading or trailing spaces in the typed activation code are trimmed, deferred
				// for the same reason as the other fields.
				if (activateText.getText().startsWith(" ") || activateText.getText().endsWith(" ")) {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							activateText.setText(activateText.getText().trim());
						}
					});

				}
			}

			public void changedUpdate(DocumentEvent e) {
			}

			public void removeUpdate(DocumentEvent e) {
			}
		});

		// Cancelling the chooser leaves the file path unchanged.
		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == btnSelect) {
					int intRetVal = fc.showSaveDialog(frame);
					if (intRetVal == JFileChooser.APPROVE_OPTION) {
						filePath.setText(fc.getSelectedFile().getPath());
					}
				}
			}
		});
		// 激活按钮事件
		activateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					String authNumber = "";
					// With company names shown, activation needs a non-blank name before anything
					// else is checked.
					if ("true".equals(companyNameShow) && "".equals(companyNameText.getText().trim())) {
						JOptionPane.showMessageDialog(null, I18nUtil.get("frame5.companyNameText"), I18nUtil.get("frame1.dialog1.title"), JOptionPane.ERROR_MESSAGE);
						return;
					}
					// The serial is checked for format again at click time, because it may have
					// changed since the UPK was made.
					boolean contentVirify = ReplaceChar.snFormatVerify(snText.getText().trim());
					if (contentVirify) {
						String snStr = snText.getText().trim().replace("-", "");		
						String str = "";	
						if ("".equals(snStr)) {
							JOptionPane.showMessageDialog(
									null, I18nUtil
											.get("frame5.dialog6.content"),
									I18nUtil.get("frame1.dialog1.title"),
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						// Online mode sends the UPK through WebUrlRequestBuilder and takes the
						// first response line as the authorization code. Any failure leaves it
						// empty, which fails the comparison below.
						if (onlineButton.isSelected()) {
							String upkStr = upkText.getText();
							if (!"".equals(upkStr)) {
								URLConnection webUrlRequest = WebUrlRequestBuilder.webUrlRequest(upkStr);
								try {
									authNumber = WebUrlRequestBuilder.readLine(webUrlRequest.getInputStream()).toArray()[0].toString();
								} catch (Exception e1) {
									authNumber = "";
									Log4jUtil.log(logger, e1, Log4jUtil.ERROR);
								}
							}
						} else if (fileButton.isSelected()) {
							if (filePath.getText() == null || "".equals(filePath.getText())) {
								JOptionPane.showMessageDialog(null, I18nUtil.get("frame5.dialog5.content"), I18nUtil.get("frame1.dialog1.title"), JOptionPane.ERROR_MESSAGE);
								return;
							}
							BufferedReader bufferedReader = null;
							try {
								// The file is read as UTF-8, and its lines are joined without
								// separators into one code.
								bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath.getText()), "utf8"));
								StringBuffer stringBuffer = new StringBuffer();
								while ((str = bufferedReader.readLine()) != null) {
									stringBuffer.append(str);
								}
								authNumber = stringBuffer.toString();
							} finally {
								if (bufferedReader != null) {
									bufferedReader.close();
								}
							}
						} else {
							// Phone mode uses the code exactly as typed, after the trimming done
							// by its document listener.
							authNumber = activateText.getText();
						}
						Map<String, Integer> retMap = new HashMap<String, Integer>();
						if ("true".equals(companyNameShow)) {
							// The company lookup runs before the code is compared. A connRet of 0
							// stops activation with its own message.
							retMap = DBOPUtil.getIdByCompanyName(companyNameText.getText());
							if (retMap.get("connRet") == 0) {
								JOptionPane.showMessageDialog(null, I18nUtil.get("frame5.dialog12.content"), I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
								return;
							}
						}
						Boolean compareRet = false;
						// Dashes are removed from the code, as from the serial, before the format
						// check and the comparison.
						if (authNumber.contains("-")) {
							authNumber = authNumber.replace("-", "");
						}
						// Compared only when the code has a valid format and differs from the UPK.
						// Otherwise compareRet stays false and the not-matching message is shown.
						if(!"".equals(snStr) && ReplaceChar.authNumberFormatVerify(authNumber) && !upkText.getText().equals(authNumber)){
							compareRet = CompareSnAndAuthNumber.compareSnAndAuthNumber(snStr, authNumber);
						}

						if (compareRet) {
							int curModel = (Integer) LicenseUtil.checkByLicense(snStr).get("limitModule");
							if ("true".equals(companyNameShow)) {
								// A positive id from the earlier lookup updates that company row.
								// Any other value inserts the name as a new row.
								int companyId = retMap.get("result");
								if (companyId > 0) {
									DBOPUtil.updateCompanyNameToDB(companyId, companyNameText.getText());
								} else {
									DBOPUtil.insertCompanyNameToDB(companyNameText.getText());
								}
							}
							setLabelText(accLicInfo, vidLicInfo, eleLicInfo, visLicInfo, accadvancedLicInfo, patLicInfo, hotelLicInfo);
							try {
								// The success message names the activated model from limitModule -
								// 1. Non-Chinese languages add a space before the message text.
								if (!"zh_CN".equals(currLanguage)
										&& !"zh_TW".equals(currLanguage)) {
									JOptionPane.showMessageDialog(null,
											getModel(curModel - 1) + " "	+ I18nUtil.get("frame5.dialog3.content"),
											I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
								} else {
									JOptionPane.showMessageDialog(null,
											getModel(curModel - 1)	+ I18nUtil.get("frame5.dialog3.content"),
											I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
								}
							} catch (Exception e1) {
								JOptionPane.showMessageDialog(null,
										I18nUtil.get("frame5.dialog8.content"),
										I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
								Log4jUtil.log(logger, e1, Log4jUtil.ERROR);
							}
						} else {
							JOptionPane.showMessageDialog(
									null, I18nUtil
											.get("frame5.dialog4.content"),
									I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
						}
					} else {
						JOptionPane.showMessageDialog(null,
								I18nUtil.get("frame5.dialog10.content"),
								I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
					}
				} catch (IOException e1) {
					Log4jUtil.log(logger, e1, Log4jUtil.ERROR);
				} catch (NativeException e3) {
					Log4jUtil.log(logger, e3, Log4jUtil.ERROR);
				} catch (IllegalAccessException e2) {
					Log4jUtil.log(logger, e2, Log4jUtil.ERROR);
				}
			}
		});

		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
			}
		});
	}

	// 厂商接驳
	private void butting() {

		// Same dispose-or-log step as the other windows.
		try {
			frame.getName();
			frame.dispose();
		} catch (Exception ex) {
			Log4jUtil.log(logger, ex, Log4jUtil.ERROR);
		}

		frame = new ButtingJFrame(I18nUtil.get("menu.butting"), FORM_IMAGE_PATH);
		frame.setLayout(null);
		frame.setLocationRelativeTo(null);
		frame.setIconImage(imageIcon.getImage());

		JPanel buttingPanel = new JPanel();
		JPanel buttingMsgPanel = new JPanel();

		buttingPanel.setLayout(null);
		buttingPanel.setBounds(10, 10, 425, 210);
		TitledBorder buttingBorder = new TitledBorder(
				I18nUtil.get("frame1.butting.panel.title"));
		buttingPanel.setBorder(buttingBorder);
		buttingMsgPanel.setBounds(10, 220, 425, 130);
		TitledBorder buttingMsgBorder = new TitledBorder(
				I18nUtil.get("frame1.butting.buttingmsg.name"));
		buttingMsgPanel.setBorder(buttingMsgBorder);

		JLabel urlLabel = new JLabel(
				I18nUtil.get("frame1.butting.urledit.label"));
		urlLabel.setBounds(10, 40, 340, 25);
		final JTextField urlTextField = new JTextField(250);
		urlTextField.setBounds(10, 70, 380, 30);
		// The integration URL and the enabled flag are read from the properties file at path.
		urlTextField.setText(GetAndSetProperty.getPropertyValue(path,
				"eco.integate.path"));
		JLabel urlAttention = new JLabel(
				I18nUtil.get("frame1.butting.urledit.attention"));
		urlAttention.setBounds(10, 100, 340, 25);
		JCheckBox enableButting = new JCheckBox(
				I18nUtil.get("frame1.butting.enablebutting.name"),
				Boolean.parseBoolean(GetAndSetProperty.getPropertyValue(path,
						"integate.enabled")));
		enableButting.setBounds(10, 130, 100, 30);
		JButton urlTest = new JButton();
		urlTest.setText(I18nUtil.get("frame1.butting.urlTest.name"));
		urlTest.setBounds(70, 170, 100, 30);
		JButton close = new JButton();
		close.setText(I18nUtil.get("frame1.butting.close.name"));
		close.setBounds(250, 170, 70, 30);
		final JTextArea buttingMsg = new JTextArea(4, 35);
		buttingMsg.setLineWrap(true);
		buttingMsg.setEditable(false);
		JScrollPane buttingMsgScrollPane = new JScrollPane(buttingMsg, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		// The scroll pane is sized from the message panel's bounds, which were set above, so it
		// fills that panel less 10 pixels on each side.
		buttingMsgScrollPane.setBounds(10, 10, buttingMsgPanel.getWidth() - 10,
				buttingMsgPanel.getHeight() - 10);

		buttingPanel.add(urlLabel);
		buttingPanel.add(urlTextField);
		buttingPanel.add(urlAttention);

		buttingPanel.add(urlTest);
		buttingPanel.add(close);
		buttingPanel.setVisible(true);

		buttingMsgPanel.add(buttingMsgScrollPane);
		buttingMsgPanel.setVisible(true);
		frame.add(buttingPanel);
		frame.add(buttingMsgPanel);
		frame.setVisible(true);
		// 事件-测试
		urlTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String url = urlTextField.getText().trim();
				// The button is disabled before the check. When the URL passes, the test thread's
				// finally block enables it again.
				urlTest.setEnabled(false);
				if (ReplaceChar.httpUrlVerify(url)) {
					// The test runs on its own thread because it restarts the server and waits for
					// a remote call.
					Thread t = new Thread(new ExecuteTestThread(urlTest,
							enableButting, buttingMsg, url));
					t.start();
				} else {
					buttingMsg.append(I18nUtil
							.get("frame1.butting.urlTest.error_format")
							+ "\n");
					buttingMsg.setCaretPosition(buttingMsg.getDocument()
							.getLength());
					urlTextField.grabFocus();
				}
			}
		});

		// 事件-关闭
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
			}
		});
	}

	/**
	 * 启动Windows 服务
	 * 
	 * @param serviceName
	 */
	private void startService(String serviceName){
		// The service name is quoted because it contains spaces. cmd /c runs net start and exits,
		// and ExecBat returns once its output ends.
		String command = "cmd /c net start \""+serviceName+"\"";
		NewActionListener.ExecBat(command);
	}
	
	/**
	 * 关闭Windows 服务
	 * 
	 * @param serviceName
	 */
	private void stopService(String serviceName) {
		// Same form as startService, with net stop.
		String command = "cmd /c net stop \""+serviceName+"\"";
		NewActionListener.ExecBat(command);
	}
	
	/**
	 * Inner class, so it reads the outer listener's path and logger. It writes each step's message
	 * to the text area as it goes.
	 */
	class ExecuteTestThread implements Runnable {
		private JButton urlTest = null;
		private JTextArea buttingMsg = null;
		private JCheckBox enableButting = null;
		private String url = null;

		public ExecuteTestThread(JButton urlTest, JCheckBox enableButting,
				JTextArea buttingMsg, String url) {
			this.urlTest = urlTest;
			this.enableButting = enableButting;
			this.buttingMsg = buttingMsg;
			this.url = url;
		}

		public void run() {
			buttingMsg.append(I18nUtil.get("frame1.butting.buttingmsg.list.step1") + "\n");
			buttingMsg.setCaretPosition(buttingMsg.getText().length());
			CheckProperties propUtil = new CheckProperties(path, "utf-8");
			// The URL is saved before the restart, so the restarted server reads the new value. A
			// save failure is reported, but the remaining steps still run.
			propUtil.setProperties("eco.integate.path", url);
			try {
				propUtil.saveFile();
			} catch (IOException e) {
				buttingMsg.append(I18nUtil.get("frame1.butting.buttingmsg.list.step2") + "\n");
				buttingMsg.setCaretPosition(buttingMsg.getText().length());
				Log4jUtil.log(logger, e, Log4jUtil.ERROR);
			}
			buttingMsg.append(I18nUtil.get("frame1.butting.buttingmsg.list.step3") + "\n");
			buttingMsg.setCaretPosition(buttingMsg.getText().length());
			buttingMsg.append(I18nUtil.get("frame1.butting.buttingmsg.list.step4") + "\n");
			buttingMsg.setCaretPosition(buttingMsg.getText().length());
			// The server is restarted by running the stop script, then the start script. Their
			// results are not checked.
			String urlStr = "stopserver.bat";
			NewActionListener.ExecBat(urlStr);
			 urlStr = "startserver.bat";
			NewActionListener.ExecBat(urlStr);

			buttingMsg.append(I18nUtil.get("frame1.butting.buttingmsg.list.step5") + "\n");
			buttingMsg.setCaretPosition(buttingMsg.getText().length());
			buttingMsg.append(I18nUtil.get("frame1.butting.buttingmsg.list.step6") + "\n");
			buttingMsg.setCaretPosition(buttingMsg.getText().length());
			try {
				BaseWebServiceOpUtil opUtil = new BaseWebServiceOpUtil();
				// The connection is checked by calling GetAllPermission on PermissionService at
				// the given URL. Any exception reports a failure step instead of success.
				JSONObject retValue = opUtil.sendCommand(url,
						"PermissionService", "GetAllPermission", "");
				// The full reply is also printed to standard output, indented by 4 spaces.
				System.out.println(retValue.toString(4));
				buttingMsg.append(I18nUtil.get("frame1.butting.buttingmsg.list.step8") + "\n");
				buttingMsg.setCaretPosition(buttingMsg.getText().length());
			} catch (Exception e) {
				buttingMsg.append(I18nUtil.get("frame1.butting.buttingmsg.list.step7") + "\n");
				buttingMsg.setCaretPosition(buttingMsg.getText().length());
				Log4jUtil.log(logger, e, Log4jUtil.ERROR);
			} finally{
				// Runs after success or failure, so the Test button can be used again.
				urlTest.setEnabled(true);
			}
		}
	}

}
