package com.zk.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.log4j.Logger;

/**
 * Writes the firewall scripts for the web port into the Config folder.
 */
public class OperateBat {

	private static final String CONFIG_PATH = "..//Config//";

	private static Logger logger = Logger.getLogger(OperateBat.class);

	/**
	 * Writes open_fire_port.bat, which opens port, or delete_fire_port.bat, which removes that rule.
	 */
	public static void WriteBat(String name, String port) {
		File file = new File(CONFIG_PATH + name);
		String rule = "name=\"web port " + port + "\" protocol=TCP localport=" + port;
		try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
			if (File.separatorChar == '/') {
				out.println("#!/bin/sh");
			}
			if (name.startsWith("open")) {
				out.println("netsh advfirewall firewall add rule " + rule + " dir=in action=allow");
			} else {
				out.println("netsh advfirewall firewall delete rule " + rule);
			}
		} catch (IOException e) {
			Log4jUtil.error(logger, e, "Cannot write " + file);
		}
		file.setExecutable(true);
	}
}
