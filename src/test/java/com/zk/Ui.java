package com.zk;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.zk.action.SystemTrayControl;
import com.zk.util.I18nUtil;

/**
 * Test helper: loads the language bundle as main does, answers the program's option dialogs
 * (keeping their texts), and finds windows and components.
 */
public class Ui {

	public static final ResourceBundle RES = SystemTrayControl.getRes();

	private static final List<String> TEXTS = Collections.synchronizedList(new ArrayList<String>());
	private static final Map<JOptionPane, Boolean> SEEN = Collections.synchronizedMap(new WeakHashMap<JOptionPane, Boolean>());
	private static volatile Object answer = JOptionPane.YES_OPTION;

	static {
		I18nUtil.init(RES);
		Thread watcher = new Thread(Ui::watch);
		watcher.setDaemon(true);
		watcher.start();
	}

	/** The option that later dialogs are answered with (JOptionPane.YES_OPTION at first). */
	public static void answer(int option) {
		answer = option;
	}

	public static void clearDialogs() {
		TEXTS.clear();
	}

	/** Waits until a dialog whose text holds the text of key has been shown and answered; each shown dialog counts once. */
	public static boolean sawDialog(String key, long millis) throws InterruptedException {
		String text = I18nUtil.get(key);
		long end = System.currentTimeMillis() + millis;
		do {
			synchronized (TEXTS) {
				for (String t : TEXTS) {
					if (t.contains(text)) {
						TEXTS.remove(t);
						return true;
					}
				}
			}
			Thread.sleep(100);
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** Waits for a showing window of the given type. */
	public static <T extends Window> T window(Class<T> type, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
			Thread.sleep(100);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("no window " + type.getSimpleName());
	}

	/** The first component of the given type below c that matches test, or null. */
	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The button below c labelled with the text of key. */
	public static <T extends AbstractButton> T button(Container c, Class<T> type, String key) {
		String text = I18nUtil.get(key);
		return find(c, type, b -> text.equals(b.getText()));
	}

	/**
	 * Closes every window the test left open, on the event thread: a dispose sent from another
	 * thread is lost (and its caller waits for ever) when the window is disposed meanwhile there.
	 */
	public static void closeAll() {
		try {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void watch() {
		while (true) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane pane = find((JDialog) w, JOptionPane.class, p -> true);
					if (pane != null) {
						if (SEEN.put(pane, Boolean.TRUE) == null) {
							TEXTS.add(String.valueOf(pane.getMessage()));
						}
						// Set on every pass: showing the dialog resets a value set too early.
						final Object value = answer;
						SwingUtilities.invokeLater(() -> pane.setValue(value));
					}
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
