/*
 * Checks that each FoldexUtil encryption (licence bytes with a key byte, install date, keyed text
 * and random text) is reversed by its decryption. Also checks that md5Encrypt32 gives the MD5
 * digest of "abc" as 32 lowercase hex digits.
 */
package com.quanetia.zkbiosecurity.guard.foldex.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class FoldexUtilTest {

	@Test
	public void eachEncryptionRoundTrips() throws Exception {
		byte[] text = "licence text, 27 bytes long".getBytes("UTF-8");
		assertEquals(new String(text, "UTF-8"), new String(FoldexUtil.decryptPro(FoldexUtil.encryptPro(text, (byte) '9')), "UTF-8"));
		assertEquals("2026-12-17", FoldexUtil.decryptInstallDate(FoldexUtil.encryptInstallDate("2026-12-17")));
		assertEquals("plain", FoldexUtil.decrypt("key", "iv", FoldexUtil.encrypt("key", "iv", "plain")));
		// decryptRandom reads a stream, so the encrypted bytes are wrapped in a
		// ByteArrayInputStream.
		assertEquals("random", new String(FoldexUtil.decryptRandom(new ByteArrayInputStream(FoldexUtil.encryptRandom("random"))), "UTF-8"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", FoldexUtil.md5Encrypt32("abc"));
	}
}
