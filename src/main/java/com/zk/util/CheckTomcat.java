/*
 * Checks whether a server answers at a URL, and builds the local base address whose scheme comes
 * from the isSupportHttps entry in init.properties.
 */
package com.zk.util;

import com.zk.util.http.HttpUtil;

import org.apache.log4j.Logger;

public class CheckTomcat {
	
	/**
	 * A relative path, resolved against the working directory.
	 */
	private static String path = "tomcat/webapps/ROOT/WEB-INF/classes/init.properties";

	/**
	 * 检测tomcat服务是否启动完成
	 * @param _url
	 * @return
	 */
	@SuppressWarnings("unused")
	public static boolean checkAlive(String _url) {
	
		Logger logger = Logger.getLogger(CheckTomcat.class);
		
		boolean isTomcatAlive = false;
	
		try {	
			logger.info("Tomcat server status checked：" + _url);
			String s = HttpUtil.get(_url);
			// Any non-empty response body counts as alive, while a null or empty body or any
			// exception counts as not alive.
			if (s == null || s.isEmpty()) {
				//do nothing	
			} else {
				isTomcatAlive = true;				
			}
		} catch (Exception ex) {
			logger.error("Tomcat server status checked：" + "isTomcatAlive false");
		}
		
		return isTomcatAlive;
	}
	
	public static String getUrl(){
		String isSupportHttps = GetAndSetProperty.getPropertyValue(path, "isSupportHttps");
		String url = "http://127.0.0.1:";
		if(isSupportHttps.equals("true")){
			url = "https://127.0.0.1:";
		}
		return url;
	}
}
