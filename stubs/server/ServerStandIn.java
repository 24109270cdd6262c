/*
 * Takes the port from the first Connector tag with a port attribute, then sends every path to one
 * synchronized handler, so requests are logged and answered one at a time. The handler logs each
 * request before routing it, and folds line breaks and the whitespace around them into single
 * spaces so each request stays on one log line. Activation paths are checked first. The
 * description request gets a WSDL whose address comes from the Host header. A service-path body
 * containing GetAllPermission gets the key-sorted JSON, escaped for XML. Anything else gets the
 * plain-text 200 default.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the server installation the tray program controls (its web server), for the
 * vendor's PermissionService that the vendor link test calls, and for the licence-activation
 * server, which refuses every request under /activation/ with 403.
 * Run in the program folder: java ServerStandIn.java. It listens on the Connector port of
 * tomcat/conf/server.xml, records each request (method, path?query, body) as one line of
 * tomcat/logs/requests.log and answers GetAllPermission with a JSON object of the permissions in
 * tomcat/conf/permissions.properties.
 */
public class ServerStandIn {

	private static final String SERVICE = "/webservice/rpc/PermissionService/soap";

	private static final String NS = "http://permission.standin/";

	public static void main(String[] args) throws IOException {
		String xml = new String(Files.readAllBytes(Paths.get("tomcat/conf/server.xml")), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("<Connector[^>]*\\sport=\"(\\d+)\"").matcher(xml);
		if (!m.find()) {
			throw new IOException("no Connector port in tomcat/conf/server.xml");
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(m.group(1))), 0);
		server.createContext("/", ServerStandIn::handle);
		server.start();
	}

	private static synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		try (PrintWriter log = new PrintWriter(new FileWriter("tomcat/logs/requests.log", true))) {
			log.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body.replaceAll("\\s*\\n\\s*", " "));
		}
		int status = 200;
		String type = "text/plain";
		String answer = "server stand-in";
		if (path.startsWith("/activation/")) {
			status = 403;
			answer = "refused";
		} else if (path.equals(SERVICE + "/description")) {
			type = "text/xml";
			answer = wsdl(ex.getRequestHeaders().getFirst("Host"));
		} else if (path.equals(SERVICE) && body.contains("GetAllPermission")) {
			type = "text/xml";
			answer = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<ns:GetAllPermissionResponse xmlns:ns=\"" + NS + "\"><return>" + escape(permissions())
					+ "</return></ns:GetAllPermissionResponse></soap:Body></soap:Envelope>";
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * The permissions file as a JSON object of strings.
	 */
	private static String permissions() throws IOException {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream("tomcat/conf/permissions.properties")) {
			props.load(in);
		}
		StringBuilder json = new StringBuilder("{");
		for (String key : new TreeSet<String>(props.stringPropertyNames())) {
			json.append(json.length() > 1 ? "," : "").append(quote(key)).append(':').append(quote(props.getProperty(key)));
		}
		return json.append('}').toString();
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * A document/literal WSDL of GetAllPermission(arg0 string) returning a string, at host.
	 */
	private static String wsdl(String host) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<wsdl:definitions name=\"PermissionService\" targetNamespace=\"" + NS + "\" xmlns:tns=\"" + NS + "\""
				+ " xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n"
				+ "<wsdl:types><xsd:schema targetNamespace=\"" + NS + "\" elementFormDefault=\"unqualified\">\n"
				+ element("GetAllPermission", "arg0") + element("GetAllPermissionResponse", "return")
				+ "</xsd:schema></wsdl:types>\n"
				+ message("GetAllPermission") + message("GetAllPermissionResponse")
				+ "<wsdl:portType name=\"PermissionService\"><wsdl:operation name=\"GetAllPermission\">"
				+ "<wsdl:input message=\"tns:GetAllPermission\"/><wsdl:output message=\"tns:GetAllPermissionResponse\"/>"
				+ "</wsdl:operation></wsdl:portType>\n"
				+ "<wsdl:binding name=\"PermissionServiceBinding\" type=\"tns:PermissionService\">"
				+ "<soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>"
				+ "<wsdl:operation name=\"GetAllPermission\"><soap:operation soapAction=\"\"/>"
				+ "<wsdl:input><soap:body use=\"literal\"/></wsdl:input><wsdl:output><soap:body use=\"literal\"/></wsdl:output>"
				+ "</wsdl:operation></wsdl:binding>\n"
				+ "<wsdl:service name=\"PermissionService\"><wsdl:port name=\"PermissionServicePort\" binding=\"tns:PermissionServiceBinding\">"
				+ "<soap:address location=\"http://" + host + SERVICE + "\"/></wsdl:port></wsdl:service>\n"
				+ "</wsdl:definitions>\n";
	}

	private static String element(String name, String child) {
		return "<xsd:element name=\"" + name + "\"><xsd:complexType><xsd:sequence>"
				+ "<xsd:element name=\"" + child + "\" type=\"xsd:string\" minOccurs=\"0\"/>"
				+ "</xsd:sequence></xsd:complexType></xsd:element>\n";
	}

	private static String message(String name) {
		return "<wsdl:message name=\"" + name + "\"><wsdl:part name=\"parameters\" element=\"tns:" + name + "\"/></wsdl:message>\n";
	}
}
