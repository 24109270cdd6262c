/*
 * Converts between byte arrays and hex text: each byte becomes two lower-case digits, high half
 * first, and hex text is read back two characters per byte through hexCharToInt.
 */
package com.quanetia.guard.foldex.helper;

public class HexHelper {

    private static final String DIGITS = "0123456789abcdef";

    /**
     * 十六进制字符转数值
     * @param c
     * @return
     */
    public static int hexCharToInt(char c) {
        // Character.digit accepts upper- and lower-case digits, so "AB" and "ab" give the same
        // bytes.
        return Character.digit(c, 16);
    }

    /**
     * 字节数组转小写十六进制
     * @param bytes
     * @return
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask drops sign extension: byte 0xAB (-85) shifted right gives -6, and -6 & 0xf
            // is 10, giving "a".
            sb.append(DIGITS.charAt((b >> 4) & 0xf)).append(DIGITS.charAt(b & 0xf));
        }
        return sb.toString();
    }

    /**
     * 十六进制转字节数组
     * @param hex
     * @return
     */
    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Example: "1f" gives (1 << 4) | 15 = 31.
            bytes[i] = (byte) ((hexCharToInt(hex.charAt(2 * i)) << 4) | hexCharToInt(hex.charAt(2 * i + 1)));
        }
        return bytes;
    }
}
