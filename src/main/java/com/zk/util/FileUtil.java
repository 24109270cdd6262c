package com.zk.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File and folder operations.
 */
public class FileUtil {

	/**
	 * Removes the file or the whole folder at path.
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getPath());
			}
		}
		file.delete();
	}

	/**
	 * Copies the file from to the file to, making its folder and replacing what is there.
	 */
	public static void copyFile(String from, String to) throws IOException {
		File target = new File(to);
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		Files.copy(new File(from).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Copies the files below the folder from into the folder to, keeping their paths below it and
	 * replacing what is there.
	 */
	public static void copyFolder(String from, String to) throws IOException {
		File[] children = new File(from).listFiles();
		if (children == null) {
			throw new IOException("No folder " + from);
		}
		for (File child : children) {
			String target = to + File.separator + child.getName();
			if (child.isDirectory()) {
				copyFolder(child.getPath(), target);
			} else {
				copyFile(child.getPath(), target);
			}
		}
	}
}
