/*
 * Checks two things in SystemTrayControl. First, getadmin answers admin only for the root user.
 * Second, the tray popup menu lists every job by item name in a fixed order, ends with the exit
 * item, and on a mouse press switches its start/stop item between the wait state and the state
 * checkAlive selects.
 */
package com.zk.action;

import static org.junit.Assert.assertEquals;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;

import com.zk.Ui;
import com.zk.util.I18nUtil;
import com.zk.util.NewActionListener;

public class SystemTrayControlTest {

	@Test
	public void adminCheckGivesTheScriptsAnswer() {
		// Expects noadmin for every user other than root.
		assertEquals("root".equals(System.getProperty("user.name")) ? "admin" : "noadmin", SystemTrayControl.getadmin());
	}

	@Test
	public void trayMenuHoldsEveryJobAndFollowsTheServer() throws Exception {
		// Skipped where the platform has no system tray, for example a headless build.
		Assume.assumeTrue(SystemTray.isSupported());
		// Touches Ui first, so its static block loads the bundle into I18nUtil and starts the
		// dialog watcher before the tray is built.
		Ui.RES.getLocale();
		new SystemTrayControl();
		// Takes the first tray icon, relying on the constructor having added the only one.
		TrayIcon icon = SystemTray.getSystemTray().getTrayIcons()[0];
		try {
			PopupMenu menu = icon.getPopupMenu();
			List<String> names = new ArrayList<String>();
			// Submenu entries are collected by name. Top-level items keep only explicit names,
			// because AWT names an unnamed MenuItem menuitem followed by a counter.
			for (int i = 0; i < menu.getItemCount(); i++) {
				MenuItem item = menu.getItem(i);
				if (item instanceof Menu) {
					for (int j = 0; j < ((Menu) item).getItemCount(); j++) {
						names.add(((Menu) item).getItem(j).getName());
					}
				} else if (item.getName() != null && !item.getName().startsWith("menuitem")) {
					names.add(item.getName());
				}
			}
			// restoreModule is expected only when the backup folder exists and has at least one
			// entry.
			String[] backed = new File("../service/zkbiosecurity/backFile").list();
			boolean modules = backed != null && backed.length > 0;
			List<String> expected = new ArrayList<String>(List.of("backDB", "secondBackDB", "restoreDB",
					SystemTrayControl.checkAlive() ? "stopServer" : "startServer", "configWebPort", "activation",
					"addLanguage", "expLanguage"));
			if (modules) {
				expected.add("restoreModule");
			}
			expected.addAll(List.of("changeDBPwd", "changeRedisPwd"));
			assertEquals(expected, names);
			assertEquals(I18nUtil.get("menu.exit"), menu.getItem(menu.getItemCount() - 1).getLabel());

			// A press while an operation runs turns the start/stop item into the wait item.
			MenuItem startStop = menu.getItem(3);
			// isOPIng is a static flag of NewActionListener. It is cleared again before the second
			// press, so the item falls back to following checkAlive.
			NewActionListener.isOPIng = true;
			// A one-click press with a throwaway source goes straight to the icon's first mouse
			// listener.
			icon.getMouseListeners()[0].mousePressed(new MouseEvent(new java.awt.Label(), 0, 0, 0, 0, 0, 1, false));
			assertEquals("waitServer", startStop.getName());
			assertEquals(I18nUtil.get("menu.waitServer"), startStop.getLabel());
			NewActionListener.isOPIng = false;
			icon.getMouseListeners()[0].mousePressed(new MouseEvent(new java.awt.Label(), 0, 0, 0, 0, 0, 1, false));
			assertEquals(SystemTrayControl.checkAlive() ? "stopServer" : "startServer", startStop.getName());
		} finally {
			// Removes the icon so later tests do not find a leftover at index 0.
			SystemTray.getSystemTray().remove(icon);
		}
	}
}
