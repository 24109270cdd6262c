/*
 * Runs a system-tray controller for a local web server. main loads the language bundle and fonts,
 * then runs a batch script to check admin rights. If that passes, it guards against a second
 * instance on the Swing event thread, first with a temp-file lock and then with a socket on port
 * 2004. After that it builds the hidden frame, whose constructor calls jbInit to build the tray
 * popup menu and register the icon. getRes sets the static locale and font, and jbInit calls it
 * before setting the menu font. checkAlive decides whether the server item offers start or stop.
 */
package com.zk.action;

import com.zk.util.CheckTomcat;
import com.zk.util.ConfigFile;
import com.zk.util.ExecUtil;
import com.zk.util.I18nUtil;
import com.zk.util.Log4jUtil;
import com.zk.util.NewActionListener;
import com.zk.util.NewMouseAdapter;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.BindException;
import java.net.ServerSocket;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

import sun.awt.AppContext;

/**
 * 系统托盘窗口类
 */
public class SystemTrayControl extends JFrame{
	private static final long serialVersionUID = 5372929216061177393L;
	//本类中可使用的一些常量
	private static final String TRAY_IMAGE_PATH = "../Image/pubMark/icno.jpg";//托盘图标路径
	
	private TrayIcon trayIcon = null;
	/**
	 * Set by main from getRes; jbInit loads its own bundle into a local variable instead.
	 */
	private static ResourceBundle res = null;
	private String servicePath = "..\\service";
	private static Logger logger = Logger.getLogger(SystemTrayControl.class);								//获取Logger，记录Log日志
	/**
	 * Filled in by getRes and read by jbInit for the popup menu font.
	 */
	private static java.awt.Font font ;
	private static ServerSocket singleSocket = null;//单实例端口，保持引用以免被回收关闭
	
	/**
	* 构造方法
	*/
	public SystemTrayControl() {
		//设置对话框标题
		setTitle(I18nUtil.get("sys.tray.title"));
		jbInit();
		//设置窗口的大小
		setSize(300, 280);
		//初始化窗口的位置
		setLocation(300, 300);
	}
	//强制修改字体
	private static void initGlobalFontSetting(java.awt.Font fnt){
		// Every UIManager default whose value is a FontUIResource is replaced by one wrapper of
		// fnt, so Swing components created afterwards use that font. Defaults that are not fonts
		// stay as they are.
		javax.swing.plaf.FontUIResource fontRes = new javax.swing.plaf.FontUIResource(fnt);  
		for (Enumeration<Object> keys = UIManager.getDefaults().keys(); keys.hasMoreElements();) {  
			Object key = keys.nextElement();  
			Object value = UIManager.get(key);  
			if (value instanceof javax.swing.plaf.FontUIResource){  
				UIManager.put(key, fontRes);  
			}  
		}  
	}
	/**
	 * 系统测试连接tomcat
	 * @return
	 */
	public static boolean checkAlive(){
		boolean status = false;
		String url = "http://localhost:"+ConfigFile.getValue(0, "options", "port");			//测试连接URL
		try {
			//判断是否启用SSL
			if ("true".equals(ExecUtil.getNParams("server_ssl_enable"))){
				url = "https://localhost:"+ConfigFile.getValue(0, "options", "port");			//测试连接URL
			}
		} catch (Exception e) {
			logger.error(e);
		}
		status = CheckTomcat.checkAlive(url);
		return status;
	}
	/**
	* PopupMenu menu 托盘菜单
	* */
	public void jbInit() {
		// Hidden window that is handed to the tray mouse handler.
		JWindow frame = new JWindow();
		ResourceBundle res = getRes();
		if (SystemTray.isSupported()) {
			// Server state at startup sets both the label and the name of the start/stop item: a
			// running server gives stopServer, otherwise startServer.
			boolean status = checkAlive();
			// 获取系统托盘的实例
			SystemTray tray = SystemTray.getSystemTray();
			// 加载视图
			Image image = Toolkit.getDefaultToolkit().getImage(TRAY_IMAGE_PATH);
			// 创建托盘菜单
			PopupMenu popupMenu = new PopupMenu();
			popupMenu.setFont(font);
			MenuItem configWebPort = new MenuItem(
					I18nUtil.get("menu.webport"));// 菜单按钮创建
			MenuItem backDB = new MenuItem(
					I18nUtil.get("menu.backDB"));// 菜单按钮创建
			MenuItem startServer = new MenuItem(
					status?I18nUtil.get("menu.stopServer"):I18nUtil.get("menu.startServer"));// 菜单按钮创建
			MenuItem restoreDB = new MenuItem(
					I18nUtil.get("menu.rebuildDB"));// 菜单按钮创建
			MenuItem activation = new MenuItem(
					I18nUtil.get("menu.activation"));// 菜单按钮创建
			MenuItem exitItem = new MenuItem(
					I18nUtil.get("menu.exit"));// 菜单按钮创建
			MenuItem secondBackDB = new MenuItem(
					I18nUtil.get("menu.secondBackDB"));// 菜单按钮创建
			MenuItem addLanguage = new MenuItem(
					I18nUtil.get("frame1.lang.add"));//菜单按钮创建
			MenuItem expLanguage = new MenuItem(
					I18nUtil.get("frame1.lang.exp"));//菜单按钮创建
			MenuItem butting = null;
			
			// Names are set on the items handed to listeners, which receive the item itself;
			// ChangePwdActionListener, for one, passes the name on to its window.
			configWebPort.setName("configWebPort");					// 设置按钮的名称
			backDB.setName("backDB");								// 设置按钮的名称
			secondBackDB.setName("secondBackDB");					// 设置按钮的名称
			startServer.setName(status?"stopServer":"startServer");// 设置按钮的名称
			restoreDB.setName("restoreDB");							// 设置按钮的名称
			activation.setName("activation");
			addLanguage.setName("addLanguage");
			expLanguage.setName("expLanguage");
			
			//退出按钮事件
			exitItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						System.exit(0);
					} catch (Exception ex) {
						Log4jUtil.log(logger, ex, Log4jUtil.ERROR);
					}
				}
			});

			
			// 菜单按钮事件
			backDB.addActionListener(new NewActionListener(res, backDB));// 添加数据备份的事件
			restoreDB.addActionListener(new NewActionListener(res, restoreDB));// 添加数据恢复的事件
			startServer.addActionListener(new NewActionListener(res, startServer));
			configWebPort.addActionListener(new NewActionListener(res, configWebPort));
			activation.addActionListener(new NewActionListener(res, activation));
			secondBackDB.addActionListener(new NewActionListener(res, secondBackDB));
			addLanguage.addActionListener(new NewActionListener(res, addLanguage));
			expLanguage.addActionListener(new NewActionListener(res, expLanguage));
		
			//菜单添加按钮
			popupMenu.add(backDB);
			popupMenu.add(secondBackDB);
			popupMenu.add(restoreDB);
			popupMenu.add(startServer);
			popupMenu.add(configWebPort);
			popupMenu.add(activation);
			
			//添加语言包选项
			String flag = ConfigFile.getValue(0, "tray", "menu_lang");
			// The language submenu appears only when tray.menu_lang in the config is the string
			// true, so a missing key hides it.
			if(flag != null && "true".equals(flag)){
				Menu i18nMenu = new Menu(I18nUtil.get("frame1.lang.i18n"));//菜单按钮创建
				popupMenu.add(i18nMenu);

				i18nMenu.add(addLanguage);
				i18nMenu.add(expLanguage);
			}
			
			//恢复模块前增加按钮，判断是否备份了模块，如果备份了则自动增加"恢复模块"选项，否则不增加
			MenuItem restoreModule = new MenuItem(
			I18nUtil.get("frame1.restore.module"));// 菜单按钮创建
			restoreModule.setName("restoreModule");
			restoreModule.addActionListener(new RestoreModuleActionListener(res, restoreModule));
			// The backup folder is resolved beside the working directory. With user.dir
			// /opt/app/bin it is /opt/app/service/zkbiosecurity/backFile, and the item is added
			// only if that folder exists and lists at least one entry.
			String backFilePath = new File(System.getProperty("user.dir")).getParentFile().getPath();
			backFilePath = backFilePath + "/service/zkbiosecurity/backFile";
			File backFile = new File(backFilePath);
			if((backFile.exists()) && (backFile.list().length>0)){
				popupMenu.add(restoreModule);
			}
			
			//更新密码按钮添加、触发
			MenuItem changeDBPwd = new MenuItem(I18nUtil.get("menu.changeDBPwd"));// 菜单按钮创建
			MenuItem changeRedisPwd = new MenuItem(I18nUtil.get("menu.changeRedisPwd"));// 菜单按钮创建
			changeDBPwd.setName("changeDBPwd");
			changeRedisPwd.setName("changeRedisPwd");
			// Each password item gets its own listener, but both share the static bundle held in
			// ChangePwdActionListener.
			changeDBPwd.addActionListener(new ChangePwdActionListener(res, changeDBPwd));
			changeRedisPwd.addActionListener(new ChangePwdActionListener(res, changeRedisPwd));
			popupMenu.add(changeDBPwd);
			popupMenu.add(changeRedisPwd);
			if(butting != null){
				popupMenu.add(butting);
			}
			

			//系统退出按钮注册
			popupMenu.addSeparator();// 一条分界线
			popupMenu.add(exitItem);// 添加一级菜单
			//创建任务栏按钮
			trayIcon = new TrayIcon(image,
					I18nUtil.get("sys.tray.title"),
					popupMenu); // 参数分别是:托盘的图标，当鼠标放在图标上时的提示文本，定义好的弹出菜单。
			trayIcon.setImageAutoSize(true);									// 将托盘图标大小设置为自动适配
			// The mouse handler receives the start/stop item and the hidden window.
			trayIcon.addMouseListener(new NewMouseAdapter(res, startServer, frame));	// 添加鼠标事件
			try {
				frame.setVisible(false);
				// If the tray rejects the icon, the AWTException is logged and the application
				// keeps running without an icon.
				tray.add(trayIcon);								//将图标加入到系统托盘
			} catch (AWTException e) {
				Log4jUtil.log(logger, e, Log4jUtil.ERROR);
			}
		} else {
			//弹出提示框
			JOptionPane.showMessageDialog(null,
					I18nUtil.get("sys.dialog2.content"));	// 提示该系统不支持托盘, 并退出系统
			// Without tray support no menu can be shown, so the process ends after the message.
			System.exit(0);
		}
	}
	public static String getadmin() {
		Logger logger = Logger.getLogger(SystemTrayControl.class);	//获取Logger，记录Log日志
		// Output with no lines also leaves this empty.
		String temp = "";
		Process pro = null;
		BufferedReader read = null;
		try {
			// The batch file's output is read, and main compares its last line with
			// "noadmin". On an IOException temp stays empty and main takes the non-admin-check
			// branch.
			pro = Runtime.getRuntime().exec("..//Config//isadmin.bat");
			read = new BufferedReader(new InputStreamReader(pro
					.getInputStream()));
			String line;
			// Only the last line of output is kept, because each line overwrites the one before.
			while ((line = read.readLine()) != null) {
				temp = line;
			}
		} catch (IOException e) {
			Log4jUtil.info(logger, e, "Before the main run, first determine whether a system administrator privileges");
			Log4jUtil.log(logger, e, Log4jUtil.ERROR);
		} finally {
			// The reader is closed even after a failure, and an error while closing is only
			// logged.
			if (read != null) {
				try {	
					read.close();
				} catch (IOException e1) {
					Log4jUtil.info(logger, e1, "Before the main run, first determine whether a system administrator privileges");
					Log4jUtil.log(logger, e1, Log4jUtil.ERROR);
				}
			}
		}

		return temp;
	}
	public static Locale local;
	public static ResourceBundle getRes() {
		ResourceBundle res = null;
		String language = ConfigFile.getValue(0, "options", "language");
		// A blank or missing setting falls back to en_US. A set value also falls back when no
		// app_<language>.properties resource is found.
		if(null == language || "".equals(language.trim())){
			language = "en_US";
		}
		else{//语言文件不存在时使用默认语言
			String languageUri = "/com/zk/Languages/app_"+language+".properties";
			if(null == SystemTrayControl.class.getClass().getResource(languageUri)){
				language = "en_US";
			}
		}
		// zh_CN splits into Locale("zh","CN"), and jp, which has no underscore, becomes
		// Locale("jp"). A value with two or more underscores is used whole as the language.
		String langArr[] = language.split("_");
		if (langArr.length == 2) {
			local = new Locale(langArr[0],langArr[1]);
		}else{
			local = new Locale(language);
		}
		// Only the non-zh_CN branch stores the locale as the Swing default for the application context.
		if(language.equalsIgnoreCase("zh_CN")){
			// zh_CN and jp get 宋体, tr, es and vi_VN get Arial, and every other language gets
			// Verdana, all plain at 12 point.
			font = new java.awt.Font("宋体", java.awt.Font.PLAIN, 12);
		}
		else{
			AppContext.getAppContext().put("JComponent.defaultLocale", local);
			if(language.equalsIgnoreCase("tr") || language.equalsIgnoreCase("es") || language.equalsIgnoreCase("vi_VN")){
				font = new java.awt.Font("Arial", java.awt.Font.PLAIN, 12);
			}
			else if(language.equalsIgnoreCase("jp")){
				font = new java.awt.Font("宋体", java.awt.Font.PLAIN, 12);
			}
			else{
				font = new java.awt.Font("Verdana", java.awt.Font.PLAIN, 12);
			}
		}
		// The bundle is loaded only after the locale is resolved. The global font is applied on
		// every call, so each call resets Swing's font defaults.
		res = ResourceBundle.getBundle("com/zk/Languages/app", local);
	    initGlobalFontSetting(font);
	    return res;
	}
	
	public static boolean checkLock(){
	   FileLock lock  =null;
	   RandomAccessFile r= null;
	   FileChannel fc = null;
		  try {
			   // The lock file sits in java.io.tmpdir and is deleted when the JVM exits.
			   // createNewFile leaves an existing file untouched.
			   File sf = new File(System.getProperty("java.io.tmpdir")+"lock.single");
			   sf.deleteOnExit();
			   sf.createNewFile();
			   r = new RandomAccessFile(sf, "rw");
			   fc  = r.getChannel();
			   // tryLock returns null instead of waiting when another process holds the lock. The
			   // file and channel stay open so this process keeps the lock until it exits.
			   lock = fc.tryLock();
			   if(lock == null || !lock.isValid()){//未能锁住，已有实例在运行；锁不释放
				   return false;
			   }
	    } catch (Exception e) {
		   // Any failure is printed and still counts as success, so startup goes on to the port
		   // check.
		   e.printStackTrace();
	    }
	    return true;
    }
	
	public static void main(String[] args) {
		Logger logger = Logger.getLogger(SystemTrayControl.class);	//获取Logger，记录Log日志
		res = getRes();
		I18nUtil.init(res);
		String temp = getadmin();
		// Only output equal to noadmin, ignoring case and surrounding spaces, stops startup with a
		// message.
		if (temp.trim().equalsIgnoreCase("noadmin")) {
			javax.swing.JOptionPane.showMessageDialog(null,I18nUtil.get("sys.dialog3.content"));				//提示管理员身份
		} else {
			javax.swing.SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// If the lock is held elsewhere, run returns and no tray is built.
					if(checkLock()){
						int port = 2004;
						try {
							// Port 2004 is a second guard: a BindException means another instance
							// holds it, and any bind error exits with status 1.
							singleSocket = new ServerSocket(port);//用这个端口打开一个ServerSocket以检查是否已运行
						} catch (BindException e) {//如果这个端口有占用，说明已运行
							logger.info("A previous instance is already running....");
							System.exit(1);         
						} catch (IOException e) {
							logger.info(e.getMessage());
							System.exit(1);
						}
						// Built only after both guards pass; the constructor registers the tray
						// icon while the frame stays hidden.
						new SystemTrayControl().setVisible(false);      //创建主窗口
					}
				}
			});
		}
	}
}
