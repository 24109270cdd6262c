/*
 * Opens a new password-change window each time its tray menu item is chosen, closing the one this
 * listener opened before. Class loading sets the Aero look and feel once. The constructor stores
 * the bundle and the menu item, and the item's name is passed on to the window.
 */
package com.zk.action;

import com.zk.util.Log4jUtil;
import com.zk.view.ChangePwdJFrame;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;

public class ChangePwdActionListener implements ActionListener{
	/**
	 * Static, so each constructor call replaces the bundle used by every instance.
	 */
	private static ResourceBundle res = null;
	private MenuItem menuitem = null;
	private ImageIcon imageIcon  = new ImageIcon("../Image/pubMark/server.png");
	private ChangePwdJFrame frame ;
	private static Logger logger = Logger.getLogger(ChangePwdActionListener.class);//获取Logger，记录Log日志
	static{
		try {
			// Make sure we have nice window decorations(Make sure the size of the PopUpMenu)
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
	private void createFrameUI(){//创建 修改密码页面
		try {
			// getName acts as a probe: while frame is still unset it throws, the catch logs that,
			// and the window below is still built.
			frame.getName();
			frame.dispose();
		} catch (Exception e) {
			Log4jUtil.log(logger, e, Log4jUtil.ERROR);
		}
		// Passing the item's name lets one window class serve several tray items, such as
		// changeDBPwd and changeRedisPwd.
		frame = new ChangePwdJFrame(res, menuitem.getName());
		frame.setIconImage(imageIcon.getImage());
	}
	
	/**
	 * 构造方法 
	 * res 资源文件
	 * menuitem 子菜单*/
	public ChangePwdActionListener(ResourceBundle res, MenuItem menuitem){
		ChangePwdActionListener.res = res;
		this.menuitem = menuitem;
	}
}
