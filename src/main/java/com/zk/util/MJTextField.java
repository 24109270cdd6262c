/*
 * Text field with a popup menu of copy, paste and cut items whose labels the caller gives. Each
 * item runs the JTextField action of the same name on this field.
 */
package com.zk.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * A text field with a right-click menu to copy, paste and cut.
 */
public class MJTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	public MJTextField(String copyLabel, String pasteLabel, String cutLabel) {
		final JPopupMenu menu = new JPopupMenu();
		JMenuItem copy = new JMenuItem(copyLabel);
		JMenuItem paste = new JMenuItem(pasteLabel);
		JMenuItem cut = new JMenuItem(cutLabel);
		copy.addActionListener(e -> copy());
		paste.addActionListener(e -> paste());
		cut.addActionListener(e -> cut());
		menu.add(copy);
		menu.add(paste);
		menu.add(cut);
		addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// Platforms raise the popup trigger on either press or release, so both events
				// come here; a disabled field shows no menu.
				if (e.isPopupTrigger() && isEnabled()) {
					// The menu opens at the click point, in the field's coordinates.
					menu.show(MJTextField.this, e.getX(), e.getY());
				}
			}

			public void mousePressed(MouseEvent e) {
				mouseReleased(e);
			}
		});
	}
}
