/*
 * Builds a SOAP endpoint address from a host prefix and a service name, then calls one named
 * operation on it through a CXF dynamic client and parses the first value returned as a JSON
 * object. A new client is created and destroyed for each call, and its HTTP settings are applied
 * before the call. The time spent creating the client and the time spent on the call are printed
 * to standard output.
 */
package com.zk.util;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.jaxws.endpoint.dynamic.JaxWsDynamicClientFactory;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.ConnectionType;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;
import org.codehaus.jettison.json.JSONObject;

@SuppressWarnings("all")
public class BaseWebServiceOpUtil {

	/**
	 * The factory is created once per instance and reused, but each call still builds a fresh
	 * client from the WSDL.
	 */
	private JaxWsDynamicClientFactory jDcf = JaxWsDynamicClientFactory
			.newInstance();

	/**
	 * 获得webservice地址
	 * 
	 * @param serviceName
	 * @return
	 */
	private String getWsdlUrl(String ipAndPort, String serviceName) {
		String wsdlUrl = ipAndPort + "/webservice/rpc/";
		String urlEnd = "/soap/description";
		StringBuffer retUrl = new StringBuffer(wsdlUrl).append(serviceName)
				.append(urlEnd);
		return retUrl.toString();
	}

	/**
	 * 发送webService请求
	 * 
	 * @param serviceName
	 * @param invokeMethod
	 * @param otherParams
	 * @return
	 * @throws Exception
	 */
	public JSONObject sendCommand(String ipAndPort, String serviceName,
			String invokeMethod, Object... otherParams) throws Exception {

		String wsdlUrl = getWsdlUrl(ipAndPort, serviceName);

		long start = System.currentTimeMillis();

		long end = System.currentTimeMillis();

		Client client = jDcf.createClient(wsdlUrl);

		// http setting 

		HTTPConduit http = (HTTPConduit) client.getConduit();  

		HTTPClientPolicy httpClientPolicy = new HTTPClientPolicy(); 

		// Each request closes its connection, and with chunking off the body is sent whole.
		httpClientPolicy.setConnection(ConnectionType.CLOSE);

		httpClientPolicy.setAllowChunking(false);

		// A receive timeout of 0 makes the call wait for the reply without limit.
		httpClientPolicy.setReceiveTimeout(0); 

		http.setClient(httpClientPolicy);

		end = System.currentTimeMillis();

		System.out
				.println("创建client实例花费的时间" + (end - start) + "毫秒");

		JSONObject jsonObject = null;

		start = System.currentTimeMillis();

		Object[] retValue;
		try {
			retValue = client.invoke(invokeMethod, otherParams);
		} finally {
			// Destroying the client in finally releases it even when invoke throws; the exception
			// still reaches the caller.
			client.destroy();
		}

		end = System.currentTimeMillis();

		System.out.println("调用webservice方法获得返回值花费的时间" + (end - start)
				+ "毫秒");

		// Only the first returned value is used, and its text must be a JSON object, or a
		// JSONException is thrown to the caller.
		jsonObject = new JSONObject(retValue[0].toString());
		
		return jsonObject;
	}

}
