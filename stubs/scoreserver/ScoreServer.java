// Stand-in for the game's score server (info.php, reg.php, best.php, list.php), which can't be had
// here: a plain program on the JDK's HTTP server that keeps players in memory by uid (see README).
// Usage: ScoreServer PORT [NEWEST_VERSION_CODE [MESSAGE_OF_THE_DAY]]
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScoreServer {

	static class Player {
		String nick = "";
		int best;
		int time;
	}

	private final Map<String, Player> players = new ConcurrentHashMap<String, Player>();
	private final HttpServer server;
	private final String newestVersion;
	private final String motd;

	public ScoreServer(int port, String newestVersion, String motd) throws IOException {
		this.newestVersion = newestVersion;
		this.motd = motd;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String uid = query.getOrDefault("uid", "");
		String type = "text/plain; charset=EUC-KR";
		String body;
		switch (exchange.getRequestURI().getPath()) {
		case "/reg.php":
			players.computeIfAbsent(uid, k -> new Player()).nick = query.getOrDefault("nick", "");
			body = "OK";
			break;
		case "/best.php":
			Player player = players.computeIfAbsent(uid, k -> new Player());
			int score = Integer.parseInt(query.get("score"));
			if (score > player.best) {
				player.best = score;
				player.time = Integer.parseInt(query.get("time"));
			}
			body = "OK";
			break;
		case "/info.php":
			Player known = players.get(uid);
			body = "<best>" + (known == null ? 0 : known.best) + "</best>";
			if (newestVersion != null) {
				body += "<ver>" + newestVersion + "</ver>";
			}
			if (motd != null) {
				body += "<motd>" + motd + "</motd>";
			}
			break;
		case "/list.php":
			type = "text/html; charset=EUC-KR";
			body = ranking(uid);
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes("EUC-KR");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// the kept players, highest best score first; the asking player's row in bold
	private String ranking(String uid) {
		List<Map.Entry<String, Player>> ranked = new ArrayList<Map.Entry<String, Player>>(players.entrySet());
		ranked.sort((a, b) -> b.getValue().best - a.getValue().best);
		StringBuilder html = new StringBuilder("<html><body><h3>Weekly ranking</h3><table>");
		for (int i = 0; i < ranked.size(); i++) {
			Player p = ranked.get(i).getValue();
			String row = "<td>" + (i + 1) + "</td><td>" + p.nick + "</td><td>" + p.best + "</td><td>" + p.time + "s</td>";
			html.append(ranked.get(i).getKey().equals(uid) ? "<tr style=\"font-weight:bold\">" : "<tr>").append(row).append("</tr>");
		}
		return html.append("</table></body></html>").toString();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "EUC-KR"));
				}
			}
		}
		return query;
	}

	public static void main(String[] args) throws IOException {
		ScoreServer server = new ScoreServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null, args.length > 2 ? args[2] : null);
		System.out.println("score server on 127.0.0.1:" + server.port());
	}
}
