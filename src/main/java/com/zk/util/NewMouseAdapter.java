package com.zk.util;

import com.zk.action.SystemTrayControl;

import java.awt.MenuItem;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JWindow;

/**
 * The tray icon's mouse listener: on a press it brings the start/stop item up to date.
 */
public class NewMouseAdapter extends MouseAdapter {

	private ResourceBundle res;
	private MenuItem startServer;
	private JWindow window;

	public NewMouseAdapter(ResourceBundle res, MenuItem startServer, JWindow window) {
		this.res = res;
		this.startServer = startServer;
		this.window = window;
	}

	public void mousePressed(MouseEvent e) {
		if (NewActionListener.isOPIng) {
			startServer.setName("waitServer");
			startServer.setLabel(I18nUtil.get("menu.waitServer"));
			// Enabled again so that a click shows the wait message; the name keeps a second start
			// or stop from beginning.
			startServer.setEnabled(true);
		} else if (SystemTrayControl.checkAlive()) {
			startServer.setName("stopServer");
			startServer.setLabel(I18nUtil.get("menu.stopServer"));
		} else {
			startServer.setName("startServer");
			startServer.setLabel(I18nUtil.get("menu.startServer"));
		}
	}
}
