/*
 * Stand-in for the app's SOAP web service (MobileService.asmx), for running and testing the app
 * here. It is not the real service: it answers the six web methods the app calls
 * (WSFetchformobileapp) from its own small data file, stubs/wsstandin/data.xml, listens on the
 * loopback address only, and serves the images the data points at from stubs/wsstandin/images/.
 *
 * Run: java com.evlator.wsstandin.WebServiceStandIn [port [data file]]
 * (defaults 18089, the port of the app's WSURL string, and stubs/wsstandin/data.xml).
 */
package com.evlator.wsstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public class WebServiceStandIn {
	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	private final HttpServer server;
	private final Element data;
	private final File images;
	private final List<String> received = new CopyOnWriteArrayList<String>();
	private int lastCustomerID;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
		String dataFile = args.length > 1 ? args[1] : "stubs/wsstandin/data.xml";
		new WebServiceStandIn(port, dataFile).start();
		System.out.println("WebServiceStandIn: http://localhost:" + port + "/MobileService.asmx");
	}

	public WebServiceStandIn(int port, String dataFile) throws IOException {
		data = parse(Files.readAllBytes(new File(dataFile).toPath())).getDocumentElement();
		images = new File(new File(dataFile).getAbsoluteFile().getParentFile(), "images");
		lastCustomerID = Integer.parseInt(value("customeridbase"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/MobileService.asmx", this::soap);
		server.createContext("/images/", this::image);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * One line per web method call received, in order, e.g. "GetDashboard LastUpdated=".
	 */
	public List<String> received() {
		return received;
	}

	private void image(HttpExchange exchange) throws IOException {
		File file = new File(images, new File(exchange.getRequestURI().getPath()).getName());
		if (!file.isFile()) {
			answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		answer(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
	}

	private void soap(HttpExchange exchange) throws IOException {
		String method = "";
		String namespace = "http://tempuri.org/";
		String result;
		try {
			Document request = parse(exchange.getRequestBody().readAllBytes());
			Element call = firstElement(request.getElementsByTagNameNS(SOAP_NS, "Body").item(0));
			method = call.getLocalName();
			namespace = call.getNamespaceURI();
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					params.put(n.getLocalName(), n.getTextContent());
			NodeList key = request.getElementsByTagNameNS("*", "WSDLKey");
			if (key.getLength() == 0 || !key.item(0).getTextContent().equals(value("wsdlkey"))) {
				fault(exchange, method, "Invalid WSDLKey");
				return;
			}
			switch (method) {
				case "AppInstal":
					lastCustomerID++;
					log(method + " DeviceID=" + params.get("DeviceID") + " DeviceType=" + params.get("DeviceType")
							+ " MobileNumber=" + params.get("MobileNumber") + " EmailID=" + params.get("EmailID")
							+ " CustomerID=" + lastCustomerID);
					result = String.valueOf(lastCustomerID);
					break;
				case "GetOfflineStatus":
					log(method + " AuthKey=" + params.get("AuthKey") + " Username=" + params.get("Username")
							+ " Password=" + params.get("Password"));
					if (value("authkey").equals(params.get("AuthKey")) && value("username").equals(params.get("Username"))
							&& value("password").equals(params.get("Password")))
						result = "<AppStatus>" + value("appstatus") + "</AppStatus><AppStatusMSG>"
								+ escape(value("appstatusmsg")) + "</AppStatusMSG>";
					else
						result = "<AppStatus>false</AppStatus><AppStatusMSG>The status credentials are wrong.</AppStatusMSG>";
					break;
				case "GetDashboard":
					log(method + " LastUpdated=" + params.get("LastUpdated"));
					String lastUpdated = params.get("LastUpdated") == null ? "" : params.get("LastUpdated");
					if (lastUpdated.isEmpty() || lastUpdated.compareTo(value("lastupdated")) < 0)
						result = "<LastUpdated>" + value("lastupdated") + "</LastUpdated>" + rows("DashBoardInfo") + rows("BannerInfo");
					else
						result = "<LastUpdated>" + value("lastupdated") + "</LastUpdated><DashBoardInfo></DashBoardInfo><BannerInfo></BannerInfo>";
					break;
				case "GetContactUs":
					log(method + " LastUpdated=" + params.get("LastUpdated"));
					result = rows("contactus");
					break;
				case "GetCustomerMessage":
					log(method + " Name=" + params.get("Name") + " MobileNumber=" + params.get("MobileNumber")
							+ " EmailID=" + params.get("EmailID") + " Message=" + params.get("Message"));
					result = "true";
					break;
				case "SaveCustomerTrolls":
					int bytes;
					try {
						bytes = Base64.getMimeDecoder().decode(params.get("TrollImage")).length;
					} catch (IllegalArgumentException ex) {
						bytes = 0;
					}
					log(method + " CategoryID=" + params.get("CategoryID") + " SubCategoryID=" + params.get("SubCategoryID")
							+ " EmailID=" + params.get("EmailID") + " ImageBytes=" + bytes);
					result = bytes > 0 ? "true" : "false";
					break;
				default:
					fault(exchange, method, "Unknown method " + method);
					return;
			}
		} catch (Exception ex) {
			fault(exchange, method, ex.toString());
			return;
		}
		String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
				+ "<" + method + "Response xmlns=\"" + namespace + "\"><" + method + "Result>" + result + "</" + method + "Result></" + method + "Response>"
				+ "</soap:Body></soap:Envelope>";
		answer(exchange, 200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private void fault(HttpExchange exchange, String method, String message) throws IOException {
		log(method + " fault: " + message);
		String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><soap:Fault>"
				+ "<faultcode>soap:Client</faultcode><faultstring>" + escape(message) + "</faultstring>"
				+ "</soap:Fault></soap:Body></soap:Envelope>";
		answer(exchange, 500, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private void answer(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private void log(String line) {
		System.out.println("WebServiceStandIn: " + line);
		received.add(line);
	}

	/**
	 * The data file's element of that name, written out as <name><Row><Column>text</Column>...</Row>...</name>.
	 */
	private String rows(String name) {
		StringBuilder out = new StringBuilder("<" + name + ">");
		NodeList rows = ((Element) data.getElementsByTagName(name).item(0)).getElementsByTagName("Row");
		for (int i = 0; i < rows.getLength(); i++) {
			out.append("<Row>");
			for (Node n = rows.item(i).getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					out.append("<" + n.getNodeName() + ">" + escape(n.getTextContent()) + "</" + n.getNodeName() + ">");
			out.append("</Row>");
		}
		return out.append("</" + name + ">").toString();
	}

	private String value(String name) {
		return data.getElementsByTagName(name).item(0).getTextContent();
	}

	private static Element firstElement(Node parent) {
		Node n = parent.getFirstChild();
		while (!(n instanceof Element))
			n = n.getNextSibling();
		return (Element) n;
	}

	private static Document parse(byte[] xml) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		} catch (Exception ex) {
			throw new IOException(ex);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
