package com.zk.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the HTTP Connector port in the server's tomcat/conf/server.xml.
 */
public class UpdateXml {

	private static final String SERVER_XML = "tomcat//conf//server.xml";

	private static Logger logger = Logger.getLogger(UpdateXml.class);

	/**
	 * The port of the first Connector in server.xml, or "" when it cannot be read.
	 */
	public static String xmlSearchPort() {
		try {
			return connector(load()).getAttribute("port");
		} catch (Exception e) {
			Log4jUtil.error(logger, e, "Cannot read " + SERVER_XML);
			return "";
		}
	}

	/**
	 * Writes port into the first Connector of server.xml.
	 */
	public static void xmlUpdatePort(String port) {
		try {
			Document doc = load();
			connector(doc).setAttribute("port", port);
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc),
					new StreamResult(new File(SERVER_XML)));
		} catch (Exception e) {
			Log4jUtil.error(logger, e, "Cannot write " + SERVER_XML);
		}
	}

	private static Document load() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(SERVER_XML));
	}

	private static Element connector(Document doc) {
		return (Element) doc.getElementsByTagName("Connector").item(0);
	}
}
