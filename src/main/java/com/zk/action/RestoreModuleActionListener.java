/*
 * Opens the restore-module window from its tray menu item, replacing any window this listener
 * opened before. Class loading sets the Aero look and feel and picks font settings from the
 * configured language. The constructor stores the bundle and the menu item, and takes the locale
 * from the bundle.
 */
package com.zk.action;

import com.zk.util.ConfigFile;
import com.zk.util.Log4jUtil;
import com.zk.view.RestoreModuleJFrame;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;

public class RestoreModuleActionListener implements ActionListener{
	private static ResourceBundle res = null;
	private Locale locale = Locale.getDefault();
	private MenuItem menuitem = null;
	private static int NOTE_FONT_SIZE = 11;	//字体的默认大小
	/**
	 * Read once at class load, and the static block below compares it to zh_CN and zh_TW.
	 */
	private static String currLanguage = ConfigFile.getValue(0,"options","language");
	private static String FONT_STYLE = "Serif";	//字体的样式
	private static final String FORM_IMAGE_PATH = "./Image/pubMark/favicon.ico";	//表单图标图片的路径
	private ImageIcon imageIcon  = new ImageIcon("../Image/pubMark/server.png");
	private RestoreModuleJFrame frame ;
	private static Logger logger = Logger.getLogger(RestoreModuleActionListener.class);//获取Logger，记录Log日志
	static{
		try {
			// Make sure we have nice window decorations（Make sure the size of the PopUpMenu）
			UIManager.setLookAndFeel("com.jtattoo.plaf.aero.AeroLookAndFeel");
		} catch (ClassNotFoundException e) {
			Log4jUtil.error(logger, e, "Style initialization exception");
		} catch (InstantiationException e) {
			Log4jUtil.error(logger, e,"Style initialization exception");
		} catch (IllegalAccessException e) {
			Log4jUtil.error(logger, e,"Style initialization exception");
		} catch (UnsupportedLookAndFeelException e) {
			Log4jUtil.error(logger, e,"Style initialization exception");
		}
		// For zh_CN or zh_TW the font becomes 宋体 at size 12. Any other value, null included, keeps
		// Serif at size 11.
		if ("zh_CN".equals(currLanguage) || "zh_TW".equals(currLanguage)){//简体中文或繁体中文
			FONT_STYLE = "宋体";
			NOTE_FONT_SIZE = 12;	//中文的默认大小
		}
	}
	
	/**
	 * 按钮动作触发事件
	 * */
	public void actionPerformed(ActionEvent e) {
		createFrameUI();
	}
	
	/**
	 * 界面没创建的时候 创建界面
	 * 已经存在的时候 关闭界面
	 * */
	private void createFrameUI(){//创建 恢复模块页面
		try {
			// The null check makes the first click skip disposal. Later clicks close the previous
			// window before building a new one, so each listener keeps at most one window open.
			if (frame != null) {
				frame.getName();
				frame.dispose();
			}
		} catch (Exception e) {
			logger.error(e);
		}
		frame = new RestoreModuleJFrame(res);
		frame.setIconImage(imageIcon.getImage());
	}
	
	/**
	 * 构造方法 
	 * res 资源文件
	 * menuitem 子菜单*/
	public RestoreModuleActionListener(ResourceBundle res, MenuItem menuitem){
		RestoreModuleActionListener.res = res;
		this.menuitem = menuitem;
		// res must be non-null, because getLocale is called on it.
		this.locale = res.getLocale();
	}
}
