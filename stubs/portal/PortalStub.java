/*
 * Stand-in for the news portal at http://www.newsportal.example/android/, which can't be had
 * here. It serves the portal's protocol (the README's section on it; reply() below) from
 * portal.txt and the pictures beside it, and is reached as an HTTP proxy: start() points the
 * JVM's http.proxyHost and http.proxyPort at it, so the app keeps its URLs. It keeps the
 * feedbacks it receives.
 * Alone: java -cp target/test-classes portal.PortalStub PORT, from the project folder.
 */
package portal;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PortalStub {
	static final String DIR = "stubs/portal/";
	/** Each feedback received, as sjh#imei#content#khd. */
	public static final List<String> feedback = new CopyOnWriteArrayList<String>();
	private static final List<String[]> rows = new ArrayList<String[]>();
	private static HttpServer server;

	/** Starts the stub once on 127.0.0.1 (port 0: a free one) and points the proxy settings at it. */
	public static synchronized int start(int port) throws IOException {
		if (server == null) {
			for (String line : Files.readAllLines(Paths.get(DIR + "portal.txt"), UTF_8)) {
				if (!line.isEmpty() && !line.startsWith("#")) {
					rows.add(line.split("\t"));
				}
			}
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/android/", PortalStub::handle);
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("portal stub on 127.0.0.1:" + start(Integer.parseInt(args[0])));
	}

	private static void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		Map<String, String> q = new HashMap<String, String>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
				}
			}
		}
		byte[] body;
		try {
			body = reply(uri.getPath().substring("/android/".length()), q);
		} catch (RuntimeException e) {
			body = null;
		}
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
		if (body != null) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private static byte[] reply(String path, Map<String, String> q) throws IOException {
		String id = q.get("id"), text;
		switch (path) {
		case "login/":
			text = values("tzm", q.get("tzm"));
			break;
		case "newslist/":
			text = page(channel("news", null, id), Integer.parseInt(q.get("max")), Integer.parseInt(q.get("page")));
			break;
		case "ws/":
			text = page(channel("ws", q.get("siteid"), id), 20, Integer.parseInt(q.get("page")));
			break;
		case "news/":
			text = article("news", id, null);
			break;
		case "ws/news/":
			text = article("ws", id, q.get("titleid"));
			break;
		case "adpic/":
			text = values("ad", id);
			break;
		case "weather/":
			text = values("weather", id);
			break;
		case "weather/more/":
			text = values("weather", id);
			text = text == null ? null : "<html><body><table><tr><td>" + text.replace("#", "</td><td>").replace("\n", "</td></tr><tr><td>")
					+ "</td></tr></table></body></html>";
			break;
		case "update/":
			text = values("update", id);
			break;
		case "fk/":
			feedback.add(q.get("sjh") + "#" + q.get("imei") + "#" + q.get("content") + "#" + q.get("khd"));
			text = "ok";
			break;
		case "piclist/":
			StringBuilder html = new StringBuilder();
			for (String[] r : rows) {
				if (r[0].equals("pic") && r[1].equals(id)) {
					html.append("<p>").append(r[2]).append("</p><img src=\"/android/adpic/").append(r[3]).append("\">");
				}
			}
			text = html.length() == 0 ? null : "<html><body>" + html + "</body></html>";
			break;
		default:
			// adpic/PICURL: a picture of the ad list
			String name = path.substring(path.indexOf('/') + 1);
			return path.startsWith("adpic/") && name.matches("\\w+\\.png") ? Files.readAllBytes(Paths.get(DIR + name)) : null;
		}
		return text == null ? null : text.getBytes(UTF_8);
	}

	/** The values of the rows of that kind and key, a line each; null when there is none. */
	private static String values(String kind, String key) {
		List<String> found = new ArrayList<String>();
		for (String[] r : rows) {
			if (r[0].equals(kind) && r[1].equals(key)) {
				found.add(r[2]);
			}
		}
		return found.isEmpty() ? null : String.join("\n", found);
	}

	private static String[] channel(String kind, String site, String id) {
		for (String[] r : rows) {
			if (r[0].equals(kind) && (site == null || r[1].equals(site)) && r[2].equals(id)) {
				return r;
			}
		}
		return null;
	}

	private static String item(String[] channel, int i) {
		String time = LocalDateTime.of(2026, 12, 15, 12, 0).minusMinutes(7 * i).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
		return String.format("%s%02d#%s第%d条#%s#%s第%d条摘要", channel[2], i, channel[3], i, time, channel[3], i);
	}

	/** Page `page` of `size` items of the channel, newest first; empty past the last one. */
	private static String page(String[] channel, int size, int page) {
		if (channel == null) {
			return null;
		}
		List<String> items = new ArrayList<String>();
		for (int i = (page - 1) * size + 1; i <= Math.min(page * size, Integer.parseInt(channel[4])); i++) {
			items.add(item(channel, i));
		}
		return String.join("\n", items);
	}

	/** The article page of item NEWSID (its channel and number), when in that channel. */
	private static String article(String kind, String newsid, String titleid) {
		String id = newsid.substring(0, newsid.length() - 2);
		String[] channel = channel(kind, null, id);
		int i = Integer.parseInt(newsid.substring(newsid.length() - 2));
		if (channel == null || (titleid != null && !titleid.equals(id)) || i < 1 || i > Integer.parseInt(channel[4])) {
			return null;
		}
		String[] f = item(channel, i).split("#");
		return "<html><body><h3>" + f[1] + "</h3><p>" + f[2] + "</p><p>" + f[3] + "</p></body></html>";
	}
}
