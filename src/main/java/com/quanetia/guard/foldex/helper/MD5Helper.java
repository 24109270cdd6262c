/*
 * Computes MD5 digests of a string's UTF-8 bytes, either as the raw 16 bytes or as 32 lower-case
 * hex digits through HexHelper.
 */
package com.quanetia.guard.foldex.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Helper {

    /**
     * MD5摘要，16字节
     * @param text
     * @return
     */
    public static byte[] encrypt(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5摘要，32位十六进制
     * @param text
     * @return
     */
    public static String encrypt32(String text) {
        // The output is lower case.
        return HexHelper.bytesToHexString(encrypt(text));
    }
}
