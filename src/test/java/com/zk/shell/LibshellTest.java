/*
 * Runs libshell.main with no arguments and reads the two .url files it leaves in the working
 * directory. The plain file must begin with the InternetShortcut header and its link. The other
 * must hold its link and a Protocol line. All lines must end in CRLF.
 */
package com.zk.shell;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Runs libshell's main against the stand-in shell tools library and checks the shortcuts it writes.
 */
public class LibshellTest {

	@Test
	public void mainWritesBothShortcutsWithTheirLinks() throws Exception {
		File plain = new File("163门户.url");
		File protocol = new File("163门户.quanetia.url");
		try {
			libshell.main(new String[0]);
			String first = new String(Files.readAllBytes(plain.toPath()), StandardCharsets.UTF_8);
			String second = new String(Files.readAllBytes(protocol.toPath()), StandardCharsets.UTF_8);
			assertTrue(first, first.startsWith("[InternetShortcut]\r\nURL=http://www.sdafs.com\r\n"));
			assertTrue(second, second.contains("\r\nURL=http://www.asdffsda.com\r\n") && second.contains("\r\nProtocol=quanetia\r\n"));
		} finally {
			// Deleted even when an assertion fails, so a later run cannot read stale files.
			plain.delete();
			protocol.delete();
		}
	}
}
