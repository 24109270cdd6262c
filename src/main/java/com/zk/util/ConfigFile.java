package com.zk.util;

import com.nikhaldimann.inieditor.IniEditor;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * @Description: 读取或修改.INI配置文件
 */
public class ConfigFile {

	/**
	 * Shared by all calls and reassigned on each call before loading.
	 */
	private static String path="";
	
	/**
	 * attsite.ini配置文件路径
	 */
	private static final String ATTSITE_PATH = "..//Config//attsite.ini";
	
	/**
	 * license.ini配置文件路径
	 */
	private static final String LICENSE_PATH = "tomcat/webapps/ROOT/public/config/license.ini";
	
	/**
	 * 读取.INI配置文件的某个值
	 * @param type 0:attsite.ini 1:license.ini 
	 * @param section
	 * @param key
	 * @return 读取值
	 */
	public static String getValue(int type, String section, String key){
		String temp="";
		IniEditor ini = new IniEditor();
		// A type other than 0 or 1 leaves path at the last file used, or empty before any call.
		switch (type) {
			case 0: 
				path = ATTSITE_PATH;
				break;
			case 1:
				path = LICENSE_PATH;
				break;
		}
		
		try {
			// A load failure is only printed and the lookup runs on an empty editor.
			ini.load(new File(path));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		temp = ini.get(section, key);
		return temp;
	}
	
	/**
	 * 写入.INI配置文件
	 * @param type 0:attsite.ini 1:license.ini 
	 * @param section
	 * @param key
	 * @param value
	 */
	public static void setValue(int type,String section, String key,String value){
		
		IniEditor ini = new IniEditor();
		switch (type) {
			case 0 : 
				path = ATTSITE_PATH;
				break;
			case 1 : 
				path = LICENSE_PATH;
				break;
		}
		try {
			ini.load(new File(path));
			ini.set(section, key, value);
			// Saving rewrites the whole file; a failed load or save reaches the caller.
			ini.save(new File(path));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
}
