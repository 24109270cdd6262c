/*
 * Shows the backup folder's entries in a single-selection list. On restore, it runs restoreModule
 * on a worker thread handed to ProgressMonitor, then closes the progress display and shows the
 * result text. restoreModule stops the server with stopserver.bat, copies the module folder over
 * the service folder, and starts the server again with startserver.bat whether or not the copy
 * worked. Unlike the other windows it extends JFrame directly, so it sets its own size, position
 * and close behaviour.
 */
package com.zk.view;

import com.zk.util.FileUtil;
import com.zk.util.I18nUtil;
import com.zk.util.Log4jUtil;
import com.zk.util.NewActionListener;
import com.zk.util.ProgressMonitor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * The restore-module window: lists the backed-up modules, the entries of the server's backFile
 * folder, and copies the chosen one back. backFile/&lt;module&gt;/ mirrors the paths under
 * service/zkbiosecurity, e.g. backFile/visitor/lib/jar/visitor.jar goes back to lib/jar/visitor.jar.
 */
public class RestoreModuleJFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Relative to the working directory, so the working directory's parent must hold
	 * service/zkbiosecurity.
	 */
	private static final String SERVICE_PATH = "../service/zkbiosecurity";
	private static final String BACK_FILE_PATH = SERVICE_PATH + "/backFile";
	private static Logger logger = Logger.getLogger(RestoreModuleJFrame.class);

	public RestoreModuleJFrame(final ResourceBundle res) {
		super(I18nUtil.get("frame1.restore.module"));
		String[] modules = new File(BACK_FILE_PATH).list();
		// list gives null when backFile is missing, which leaves the list empty rather than
		// failing.
		final JList<String> list = new JList<String>(modules == null ? new String[0] : modules);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Preselects the first module. With an empty list nothing is selected, and restore then
		// returns at once on the null check.
		list.setSelectedIndex(0);
		JButton restore = new JButton(I18nUtil.get("frame1.restore.module.restore"));
		JButton close = new JButton(I18nUtil.get("frame1.close"));
		restore.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final String module = list.getSelectedValue();
				if (module == null) {
					return;
				}
				// The slow stop, copy and start run off the event thread, so the progress display
				// can repaint meanwhile.
				Thread work = new Thread() {
					public void run() {
						String text = restoreModule(module);
						// Stopped before the dialog, so the progress display is gone when the
						// result appears.
						ProgressMonitor.stop();
						JOptionPane.showMessageDialog(RestoreModuleJFrame.this, text,
								I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
					}
				};
				ProgressMonitor.show(res, RestoreModuleJFrame.this, work,
						I18nUtil.get("frame1.restore.module.doing"), null, null);
			}
		});
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(restore);
		buttons.add(close);
		add(new JLabel(I18nUtil.get("frame1.restore.module.list")), BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		setSize(360, 260);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setVisible(true);
	}

	/**
	 * Stops the server, copies the module's files back into the service folder and starts the
	 * server again; gives the text of the result.
	 */
	private static String restoreModule(String module) {
		String text = I18nUtil.get("frame1.restore.module.ok");
		// The server is stopped first, so none of the module's files are in use while they are
		// overwritten.
		NewActionListener.ExecBat("stopserver.bat");
		try {
			// Merges backFile/<module> into the service folder. On an IOException the copy may be
			// partial, and the text becomes the fail message.
			FileUtil.copyFolder(BACK_FILE_PATH + "/" + module, SERVICE_PATH);
		} catch (IOException e) {
			Log4jUtil.error(logger, e, "Module restore failed");
			text = I18nUtil.get("frame1.restore.module.fail");
		}
		// Runs even after a failed copy, so the server is not left stopped. When the script
		// answers "error", the step4 text is appended, giving for example the ok text, a space,
		// then the step4 text.
		if ("error".equals(NewActionListener.ExecBat("startserver.bat"))) {
			text += " " + I18nUtil.get("frame4.step4");
		}
		return text;
	}
}
