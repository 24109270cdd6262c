/*
 * Builds an absolutely laid out window. Its combo box holds the sorted folder names found under
 * target in the working directory, and its read-only field is filled only through a folder
 * chooser. Export packs the chosen language folder's files into <code>.zip inside the chosen
 * folder with ZipUtil.compress, then reports the path in a message dialog. An IOException is
 * logged and shown as an error dialog. The component orientation follows the bundle's locale.
 */
package com.zk.view;

import com.zk.util.I18nUtil;
import com.zk.util.Log4jUtil;
import com.zk.util.ZipUtil;

import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * The export-language window: lists the languages that ExportLanguageHandler grouped under
 * target/ and writes the chosen language's files into a chosen folder as one zip.
 */
public class ExportLanguageJFrame extends BaseJFrame {
	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(ExportLanguageJFrame.class);

	public ExportLanguageJFrame(ResourceBundle res) {
		super(I18nUtil.get("frame1.lang.exp"), "../Image/pubMark/server.png", 450, 220);
		setLayout(null);
		setLocationRelativeTo(null);
		// ExportLanguageHandler.init leaves one folder per language code in target.
		final File target = new File(System.getProperty("user.dir") + "/target");
		final JComboBox<String> langBox = new JComboBox<String>();
		// list gives null when target is missing or is not a folder; the box then stays empty, and
		// export only shows the dialog1 message.
		String[] codes = target.list();
		if (codes != null) {
			// File.list gives no set order, so sorting keeps the codes alphabetical.
			Arrays.sort(codes);
			for (String code : codes) {
				langBox.addItem(code);
			}
		}
		final JTextField folderText = new JTextField(24);
		// Not editable, so the folder can only come from the chooser.
		folderText.setEditable(false);
		final JFileChooser fc = new JFileChooser();
		// Only folders can be picked, because the zip file name is built from the language code.
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		JButton btnSelect = new JButton(I18nUtil.get("frame3.btnselect"));
		JButton exportButton = new JButton(I18nUtil.get("frame1.lang.export"));
		JButton closeButton = new JButton(I18nUtil.get("frame1.close"));

		JPanel langPanel = new JPanel();
		langPanel.setLayout(null);
		langPanel.setBorder(new TitledBorder(I18nUtil.get("frame1.lang.exp")));
		langPanel.setBounds(10, 10, 425, 130);
		JLabel langLabel = new JLabel(I18nUtil.get("frame1.lang.code"));
		langLabel.setBounds(12, 25, 120, 20);
		langBox.setBounds(140, 25, 150, 20);
		JLabel folderLabel = new JLabel(I18nUtil.get("frame1.lang.folder"));
		folderLabel.setBounds(12, 60, 401, 20);
		folderText.setBounds(12, 90, 295, 20);
		btnSelect.setBounds(313, 90, 100, 20);
		langPanel.add(langLabel);
		langPanel.add(langBox);
		langPanel.add(folderLabel);
		langPanel.add(folderText);
		langPanel.add(btnSelect);
		exportButton.setBounds(77, 150, 100, 20);
		closeButton.setBounds(267, 150, 100, 20);
		add(langPanel);
		add(exportButton);
		add(closeButton);

		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (fc.showSaveDialog(ExportLanguageJFrame.this) == JFileChooser.APPROVE_OPTION) {
					folderText.setText(fc.getSelectedFile().getPath());
				}
			}
		});
		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String code = (String) langBox.getSelectedItem();
				// A null code means the box is empty, and an empty text means no folder was chosen
				// yet; either case only shows the message and returns.
				if (code == null || "".equals(folderText.getText())) {
					// The dialogs here have no parent window, so they are centred on the screen
					// rather than on this frame.
					JOptionPane.showMessageDialog(null, I18nUtil.get("frame1.lang.dialog1.content"),
							I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// For example, folder D:\out and code de give D:\out\de.zip. An existing file of
				// that name is overwritten, because ZipUtil opens it with a FileOutputStream.
				File zip = new File(folderText.getText(), code + ".zip");
				try {
					// Only the files directly inside target/<code> go into the zip, each under its
					// bare name.
					ZipUtil.compress(target.getPath() + "/" + code, zip.getPath());
					JOptionPane.showMessageDialog(null, I18nUtil.get("frame1.lang.dialog2.content") + " " + zip.getPath(),
							I18nUtil.get("frame1.dialog1.title"), JOptionPane.INFORMATION_MESSAGE);
				} catch (IOException ex) {
					Log4jUtil.error(logger, ex, "Export language pack failure");
					JOptionPane.showMessageDialog(null, I18nUtil.get("frame1.lang.dialog3.content"),
							I18nUtil.get("frame1.dialog1.title"), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// Called after all components are added, because applyComponentOrientation sets the
		// orientation of the children present at the call.
		getContentPane().applyComponentOrientation(ComponentOrientation.getOrientation(res.getLocale()));
		setVisible(true);
	}
}
