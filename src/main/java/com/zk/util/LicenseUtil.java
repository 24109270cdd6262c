package com.zk.util;

import com.quanetia.guard.foldex.helper.MD5Helper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Serial numbers, the UPK and the licence file of the server.
 * A serial without its dashes has 48 letters or digits: the module number (2 digits, 1-based in
 * the order of NewActionListener.getModel), the CRC16 of the company name (4 hex digits), the
 * serial's own number (38 characters) and the CRC16 of the 44 characters before it (4 hex digits).
 */
public class LicenseUtil {

	private static Logger logger = Logger.getLogger(LicenseUtil.class);

	private static final String[] MODULES = {"acc", "vid", "ele", "vis", "accAdvanced", "pat", "hotel"};

	/**
	 * "limitModule": the module the serial (without dashes) is for, 0 when it names none.
	 */
	public static Map<String, Object> checkByLicense(String sn) {
		Map<String, Object> ret = new HashMap<String, Object>();
		String module = sn.substring(0, 2);
		ret.put("limitModule", module.matches("\\d{2}") ? Integer.valueOf(module) : 0);
		return ret;
	}

	/**
	 * The UPK of the serial (without dashes) on this machine, also written into buffer: "1" when
	 * the serial's check does not match, "" when this machine's name cannot be read.
	 */
	public static String createUPK(byte[] buffer, String sn) {
		if (!sn.substring(44).equals(createCRC16(sn.substring(0, 44)))) {
			return "1";
		}
		String host;
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			Log4jUtil.error(logger, e, "Cannot read the machine name for the UPK");
			return "";
		}
		String upk = MD5Helper.encrypt32(sn + host).toUpperCase();
		byte[] bytes = upk.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(bytes, 0, buffer, 0, Math.min(bytes.length, buffer.length));
		return upk;
	}

	/**
	 * The company-name check that the serial (without dashes) carries.
	 */
	public static String getCRC16(String sn) {
		return sn.substring(2, 6);
	}

	/**
	 * The CRC16 (CCITT, start 0xFFFF) of the text's UTF-8 bytes as 4 upper-case hex digits.
	 */
	public static String createCRC16(String name) {
		int crc = 0xFFFF;
		for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
			crc ^= (b & 0xFF) << 8;
			for (int i = 0; i < 8; i++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return String.format("%04X", crc & 0xFFFF);
	}

	/**
	 * "moduleList": controlCount and modelLicensed of each module in the server's license.ini; a
	 * value it lacks counts as 0.
	 */
	public static Map<String, Map<String, Map<String, Integer>>> getLicenseInfo() {
		Map<String, Map<String, Integer>> moduleList = new HashMap<String, Map<String, Integer>>();
		for (String module : MODULES) {
			Map<String, Integer> info = new HashMap<String, Integer>();
			info.put("controlCount", getInt(module, "controlCount"));
			info.put("modelLicensed", getInt(module, "modelLicensed"));
			moduleList.put(module, info);
		}
		Map<String, Map<String, Map<String, Integer>>> ret = new HashMap<String, Map<String, Map<String, Integer>>>();
		ret.put("moduleList", moduleList);
		return ret;
	}

	private static Integer getInt(String section, String key) {
		String value = ConfigFile.getValue(1, section, key);
		return value == null ? 0 : Integer.valueOf(value.trim());
	}
}
