/*
 * Thin facade over AesHelper that converts byte-level cipher calls to and from strings, Base64 and
 * hex. Most methods wrap any checked exception in a RuntimeException, while decrypt, encryptRandom
 * and decryptRandom let it propagate. The install-date pair carries ciphertext as Base64 text. The
 * encrypt/decrypt pair exchanges hex strings, and both sides derive key and IV from the same
 * strings through MD5Helper.
 */
package com.quanetia.zkbiosecurity.guard.foldex.utils;

import com.quanetia.guard.foldex.helper.AesHelper;
import com.quanetia.guard.foldex.helper.HexHelper;
import com.quanetia.guard.foldex.helper.MD5Helper;

import java.io.InputStream;
import java.util.Base64;

public class FoldexUtil {

	/**
	 * 开发用，解密
	 * @param encrypt
	 * @return
	 */
	public static byte[] decryptDev(byte[] encrypt) throws Exception {
		// Declares Exception but wraps every failure, so callers only see RuntimeException.
		try {
			return AesHelper.decryptDev(encrypt);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 正式使用加密
	 * @param encrypt
	 * @param type 密钥类型
	 * @return
	 */
	public static byte[] encryptPro(byte[] encrypt, byte type) {
		try {
			// The output carries the two-byte trailer. decryptPro reads it back only for types
			// that use the default key pair.
			return AesHelper.encrypt(encrypt, type);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 正式使用解密
	 * @param encrypt
	 * @return
	 */
	public static byte[] decryptPro(byte[] encrypt) {
		try {
			return AesHelper.decryptPro(encrypt);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 用于安裝時間解密，Base64编码解码
	 * @param decrypt base64后的
	 * @return
	 */
	public static String decryptInstallDate(String decrypt) {
		try {
			// Expects Base64 text of bare ciphertext, as produced by encryptInstallDate. Invalid
			// Base64 fails in the decoder and is rethrown wrapped.
			byte[] bytes = AesHelper.decryptInstallDate(Base64.getDecoder().decode(decrypt.getBytes("UTF-8")));
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 用于安裝時間加密，Base64编码解码
	 * @param encrypt
	 * @return base64后的
	 */
	public static String encryptInstallDate(String encrypt) {
		try {
			byte[] bytes = Base64.getEncoder().encode(AesHelper.encryptInstallDate(encrypt.getBytes("UTF-8")));
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 通用AES加密
	 * @param encrypt
	 * @return
	 */
	public static String encrypt(String key, String initVector, String encrypt) {
		try {
			// Derives key and IV exactly as AesHelper.decryptCommon does, so decrypt with the same
			// key and initVector reverses this hex output.
			byte[] keyByte = MD5Helper.encrypt(key);
			byte[] ivByte = MD5Helper.encrypt(initVector);
			byte[] encryptByte = encrypt.getBytes("UTF-8");
			return HexHelper.bytesToHexString(AesHelper.encrypt(encryptByte, keyByte, ivByte));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String decrypt(String key, String initVector, String decrypt) throws Exception {
		// Expects the hex form produced by encrypt. Cipher and hex errors reach the caller
		// unwrapped.
		byte[] decryptBytes = AesHelper.decryptCommon(key, initVector, HexHelper.hexStringToBytes(decrypt));
		return new String(decryptBytes, "UTF-8");
	}

	/**
	 * 通用MD5加密
	 * @param encryptStr
	 * @return
	 */
	public static String md5Encrypt32(String encryptStr) {
		return MD5Helper.encrypt32(encryptStr);
	}

	/**
	 * 随机密钥AES加密
	 * @param encryptStr
	 * @return
	 */
	public static byte[] encryptRandom(String encryptStr) throws Exception {
		return AesHelper.encryptRandom(encryptStr);
	}

	/**
	 * 随机密钥AES解密
	 * @param sourceFile
	 * @return
	 * @throws Exception
	 */
	public static byte[] decryptRandom(InputStream sourceFile) throws Exception {
		return AesHelper.decryptRandom(sourceFile);
	}

}
