/*
 * Wraps AES/CBC/PKCS5Padding encryption in several byte formats. The tagged format is written by
 * the private encrypt and read by decrypt(byte[], byte[], byte[]): two bytes follow the
 * ciphertext, first a hex digit giving the padding length minus one, then a caller-supplied type
 * byte that decryption never reads. Keys and IVs come either from MD5Helper.encrypt applied to a
 * string, or from fixed 16-character UTF-8 literals for the dev and install-date variants. The
 * install-date and common paths carry no trailer. encryptRandom and decryptRandom instead
 * interleave a random key into the output, so the data carries its own key.
 */
package com.quanetia.guard.foldex.helper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {

    /**
     * Production key and IV strings read by decryptPro. They equal the default literals chosen in
     * encrypt(byte[], byte), so data encrypted with any type other than '1' or '2' decrypts with
     * them.
     */
    static final String KEY = "<PRO_KEY>";
    static final String IV = "<PRO_IV>";

    /**
     * 进行AES加密
     * @param key
     * @param initVector
     * @param encrypt
     * @param type
     * @return
     */
    public static byte[] encrypt(String key, String initVector, byte[] encrypt, byte type) throws Exception {
        // Both strings are hashed by MD5Helper.encrypt, and the results are used directly as AES
        // key and IV bytes, so decryption must be given the same two strings.
        byte[] keyByte = MD5Helper.encrypt(key);
        byte[] ivByte = MD5Helper.encrypt(initVector);
        return encrypt(encrypt, keyByte, ivByte, type);
    }

    /**
     * 开发使用，加密
     * @param encrypt
     * @return
     */
    public static byte[] encryptDev(byte[] encrypt) throws Exception {
        // '9' is only stored as the trailing type byte; decryptDev ignores it and relies on the
        // fixed dev key and IV alone.
        byte type = '9';//1~9
        byte[] keyByte = "DEV_KEY_16_BYTES".getBytes("UTF-8");
        byte[] ivByte = "DEV_IV_16_BYTES_".getBytes("UTF-8");
        return encrypt(encrypt, keyByte, ivByte, type);
    }

    /**
     * 进行加密，使用pkcs5Padding填充
     * @param encrypt
     * @param keyByte
     * @param ivByte
     * @return
     * @throws Exception
     */
    private static byte[] encrypt(byte[] encrypt, byte[] keyByte, byte[] ivByte, byte type) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(keyByte, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(ivByte);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(encrypt);
        byte[] result = Arrays.copyOf(encrypted, encrypted.length + 2);
        // PKCS5 always adds 1 to 16 bytes, so this is the padding length minus one, 0..15, and its
        // first hex character is a single digit 0-f. Example: 20 plaintext bytes give 32
        // ciphertext bytes, so lengthInt is 11 and the stored byte is 'b'.
        int lengthInt = encrypted.length - encrypt.length - 1;
        byte lengthByte = Integer.toHexString(lengthInt).getBytes()[0];
        result[encrypted.length] = lengthByte;
        // The type byte goes last. decrypt strips it without reading it, so callers must pick the
        // matching key themselves.
        result[encrypted.length + 1] = type;
        return result;
    }

    /**
     * 开发使用，解密
     * @param encrypt
     * @return
     * @throws Exception
     */
    public static byte[] decryptDev(byte[] encrypt) throws Exception {
        byte[] keyByte = "DEV_KEY_16_BYTES".getBytes("UTF-8");
        byte[] ivByte = "DEV_IV_16_BYTES_".getBytes("UTF-8");
        return decrypt(encrypt, keyByte, ivByte);
    }

    /**
     * AES解密
     * @param key
     * @param initVector
     * @param encrypt
     * @return
     * @throws Exception
     */
    public static byte[] decrypt(String key, String initVector, byte[] encrypt) throws Exception {
        byte[] keyByte = MD5Helper.encrypt(key);
        byte[] ivByte = MD5Helper.encrypt(initVector);
        return decrypt(encrypt, keyByte, ivByte);
    }

    /**
     * AES解密
     * @param key
     * @param initVector
     * @param encrypt
     * @return
     * @throws Exception
     */
    public static byte[] decryptCommon(String key, String initVector, byte[] encrypt) throws Exception {
        // Same MD5 derivation as decrypt(String, String, byte[]), but the input is bare ciphertext
        // with no two-byte trailer, matching the output of encrypt(byte[], byte[], byte[]).
        byte[] keyByte = MD5Helper.encrypt(key);
        byte[] ivByte = MD5Helper.encrypt(initVector);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(keyByte, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(ivByte);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] decrypted = cipher.doFinal(encrypt);
        return decrypted;
    }

    /**
     * 进行解密
     * @param encrypt
     * @param keyByte
     * @param ivByte
     * @return
     * @throws Exception
     */
    public static byte[] decrypt(byte[] encrypt, byte[] keyByte, byte[] ivByte) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(keyByte, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(ivByte);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // Layout is ciphertext, then the padding digit at index length, then the type byte at
        // length + 1. An input under two bytes makes length negative, and the read below throws.
        int length = encrypt.length - 2;
        // 倒数第二位是填充长度减一的十六进制字符，0~f 对应填充1~16
        char lengthChar = (char)encrypt[length];
        // Example: trailer 'b' gives 12, so 32 ciphertext bytes map to 32 - 12 = 20 plaintext
        // bytes.
        int paddingLength = HexHelper.hexCharToInt(lengthChar) + 1;

        byte[] data = Arrays.copyOfRange(encrypt, 0, length);

        byte[] decrypted = cipher.doFinal(data);

        // The cipher has already removed the PKCS5 padding, so this copy keeps length -
        // paddingLength bytes. That matches the decrypted length when the digit is consistent;
        // otherwise the result is truncated or filled with zero bytes.
        return Arrays.copyOf(decrypted, length - paddingLength);
    }

    /**
     * 按类型选择密钥进行加密
     * @param encrypt
     * @return
     * @throws Exception
     */
    public static byte[] encrypt(byte[] encrypt, byte type) throws Exception {
        char t = (char) type;
        String key = "<PRO_KEY>";
        String iv = "<PRO_IV>";
        // Types '1' and '2' each select their own key pair. Every other type, including '9', keeps
        // the production pair that decryptPro uses.
        if (t == '1') {
            key = "<TYPE1_KEY>";
            iv = "<TYPE1_IV>";
        }
        if (t == '2') {
            key = "<TYPE2_KEY>";
            iv = "<TYPE2_IV>";
        }
        return encrypt(key, iv, encrypt, type);
    }

    /**
     * 正式
     * @param encrypt
     * @return
     * @throws Exception
     */
    public static byte[] decryptPro(byte[] encrypt) throws Exception {
        // The stored type byte is not consulted, so only data encrypted with the default pair
        // decrypts correctly here.
        return decrypt(AesHelper.KEY, AesHelper.IV, encrypt);
    }

    /**
     * 安装时间用，AES解密
     * @param encrypt
     * @return
     * @throws Exception
     */
    public static byte[] decryptInstallDate(byte[] encrypt) throws Exception {
        // Fixed 16-byte UTF-8 key and IV, shared with encryptInstallDate. The data carries no
        // trailer.
        byte[] keyByte = "INSTALL_KEY_16B_".getBytes("UTF-8");
        byte[] ivByte = "INSTALL_IV_16B__".getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(keyByte, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(ivByte);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        byte[] decrypted = cipher.doFinal(encrypt);

        return decrypted;
    }

    /**
     * AES加密
     * @param encrypt
     * @return
     */
    public static byte[] encrypt(byte[] encrypt, byte[] keyByte, byte[] ivByte) throws Exception {
        // Returns bare ciphertext with no trailer, unlike the private four-argument encrypt.
        SecretKeySpec keySpec = new SecretKeySpec(keyByte, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(ivByte);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(encrypt);
        return encrypted;
    }

    /**
     * 安装日期用，AES加密
     * @param encrypt
     * @return
     */
    public static byte[] encryptInstallDate(byte[] encrypt) throws Exception {
        byte[] keyByte = "INSTALL_KEY_16B_".getBytes("UTF-8");
        byte[] ivByte = "INSTALL_IV_16B__".getBytes("UTF-8");
        return encrypt(encrypt, keyByte, ivByte);
    }

    /**
     * 随机密钥加密，密钥交错存入结果
     * @param encryptStr
     * @return
     * @throws Exception
     */
    public static byte[] encryptRandom(String encryptStr) throws Exception {
        // 32 hex characters from a random UUID are hashed by MD5Helper.encrypt, and the result
        // serves as both the AES key and the IV.
        String cipherKey = UUID.randomUUID().toString().replace("-", "");
        byte[] keyIvByte = MD5Helper.encrypt(cipherKey);
        byte[] encryptByte = encryptStr.getBytes("UTF-8");
        byte[] buffer = encrypt(encryptByte, keyIvByte, keyIvByte);

        int len = 1;
        int flen = 0;
        List<Byte> list = new ArrayList<>();
        byte[] bufferArray = new byte[buffer.length + keyIvByte.length];

        for (int i=0; i < buffer.length + keyIvByte.length; i++) {
            // Odd positions take key bytes until all are used, and every other position takes
            // ciphertext, giving c0 k0 c1 k1 … followed by the remaining ciphertext. Example with
            // 16 key bytes and 32 ciphertext bytes: indices 1,3,…,31 hold the key, and indices
            // 32..47 hold ciphertext bytes 16..31.
            if(i % 2 == 0 || len > keyIvByte.length) {
                list.add(buffer[flen]);
                flen++;
            } else if(i % 2 == 1  && len <= keyIvByte.length) {
                list.add(keyIvByte[len - 1]);
                len++;
            }
        }

        // The list holds exactly buffer.length + keyIvByte.length bytes, so it fills bufferArray
        // completely.
        for(int i = 0; i < list.size(); i++) {
            bufferArray[i] = list.get(i);
        }

        return bufferArray;
    }

    /**
     * 从交错数据中取出密钥并解密
     * @param sourceFile
     * @return
     * @throws Exception
     */
    public static byte[] decryptRandom(InputStream sourceFile) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] cache=new byte[1024];
        int nRead;
        // Reads the whole stream into memory in 1 KB chunks. The stream itself is left open for
        // the caller.
        while ((nRead = sourceFile.read(cache)) != -1) {
            bos.write(cache, 0, nRead);
        }
        if(bos != null) {
            bos.close();
        }

        byte[] bufferTemp = bos.toByteArray();
        List<Byte> list = new ArrayList<>();
        // Assumes a 16-byte key: the first 16 odd-indexed bytes are taken as the key, mirroring
        // encryptRandom, and all other bytes in order form the ciphertext.
        byte[] keys = new byte[16];
        int keyCount = 0;
        for (int i = 0; i < bufferTemp.length; i++) {
            if(i % 2 == 1 && keyCount <= keys.length - 1) {
                keys[keyCount] = bufferTemp[i];
                keyCount++;
            } else {
                list.add(bufferTemp[i]);
            }
        }

        byte[] bufferArray = new byte[list.size()];
        for(int i = 0; i < list.size(); i++) {
            bufferArray[i] = list.get(i);
        }

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(keys, "AES");
        // The same bytes serve as both key and IV, as in encryptRandom.
        IvParameterSpec ivSpec = new IvParameterSpec(keys);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        byte[] decrypted = cipher.doFinal(bufferArray);
        return decrypted;
    }

}
