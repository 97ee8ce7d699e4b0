// Stand-in for the cricket feed's web service (/CRIC.asmx/...), which can't be reached from here:
// an HTTP server on loopback that answers the app's five calls from an XML data file of TROPHY,
// COUNTRY and MATCH elements. It points the JVM's http proxy at itself, so the app's own URLs
// reach it unchanged.
package cricketfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FeedServer {

	/** How SCHEDULE_DATE is written, in the JVM's time zone. */
	public static final String DATE = "MM/dd/yyyy h:mm:ss";

	private final File data;
	private final HttpServer server;

	public FeedServer(File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/CRIC.asmx/", this::answer);
		server.start();
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		String param = query == null ? "" : query.substring(query.indexOf('=') + 1);
		try {
			Document in = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data);
			Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = (Element) out.appendChild(out.createElement("DocumentElement"));
			List<Element> matches = elements(in, "MATCH");
			switch (path.substring(path.lastIndexOf('/') + 1)) {
			case "GetTophies":
				copy(elements(in, "TROPHY"), root);
				break;
			case "GetCountries":
				copy(elements(in, "COUNTRY"), root);
				break;
			case "GetSchedule":
				matches.removeIf(m -> !text(m, "TROPHY_Id").equals(param));
				copy(matches, root);
				break;
			case "GetTodayMatch":
				String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
				matches.removeIf(m -> !text(m, "SCHEDULE_DATE").startsWith(today));
				copy(matches, root);
				break;
			case "GetNextMatch":
				long now = System.currentTimeMillis();
				matches.removeIf(m -> date(m) < now
						|| !text(m, "TEAM_Id_1").equals(param) && !text(m, "TEAM_Id_2").equals(param));
				matches.sort((a, b) -> Long.compare(date(a), date(b)));
				if (!matches.isEmpty()) {
					Element schedule = (Element) root.appendChild(out.createElement("SCHEDULE"));
					copy(children(matches.get(0)), schedule);
					for (Element trophy : elements(in, "TROPHY")) {
						if (text(trophy, "TROPHY_Id").equals(text(matches.get(0), "TROPHY_Id"))) {
							List<Element> fields = children(trophy);
							fields.removeIf(f -> !f.getTagName().matches("TROPHY_(Title|InCountry)"));
							copy(fields, schedule);
						}
					}
				}
				break;
			default:
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(out), new StreamResult(body));
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.size());
			try (OutputStream os = exchange.getResponseBody()) {
				body.writeTo(os);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private static List<Element> elements(Document doc, String tag) {
		List<Element> list = new ArrayList<>();
		NodeList nodes = doc.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	private static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private static void copy(List<Element> from, Element to) {
		for (Element e : from) {
			to.appendChild(to.getOwnerDocument().importNode(e, true));
		}
	}

	private static String text(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}

	private static long date(Element match) {
		try {
			return new SimpleDateFormat(DATE).parse(text(match, "SCHEDULE_DATE")).getTime();
		} catch (Exception e) {
			return Long.MIN_VALUE;
		}
	}
}
