package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's own server (the host behind BarApp.processAction1, FLAGS_URL,
 * FLAG_URL_PREDICTIONS and PLAYERS_PATH), which can't be had. A plain HTTP server on 127.0.0.1 that
 * answers from a data folder:
 * <ul>
 * <li>/barshaloni/GCMHandler?gtt=&lt;action&gt;&amp;... : a read action answers with
 * &lt;data&gt;/&lt;action&gt;/&lt;key&gt;.json, key = the other parameters in the order sent, as
 * name=value (URL-decoded) joined by ",", without dID, appID, lang, mt, mm, mbv, ftn, noti; "index"
 * when none is left. No such file gives 404. Any method (action 11 comes as POST).</li>
 * <li>write actions are recorded: 2 (device) empty 200; 60 (quiz vote, ans, lID) "1"; 80 (game
 * registration, uname) "1", or "-1" for a uname registered before in this run; 81 (prediction) "1".</li>
 * <li>61 (poll, lID) answers with its file, poll_t1..4 and poll_t1p..4p replaced by the count and
 * percentage ("40%") of the 60 votes recorded for that lID whose ans equals poll_ans1..4.</li>
 * <li>any other path is served from &lt;data&gt;/files/&lt;path&gt; (flags, player photos, pictures).</li>
 * </ul>
 * Each request is printed as one line and kept for {@link #requests()}.
 * Standalone: java stubs/backend/BackendServer.java &lt;data folder&gt; &lt;port&gt;
 */
public class BackendServer {

	/** The device and app parameters that are not part of a file key. */
	private static final List<String>	DEVICE_PARAMS	= Arrays.asList("dID", "appID", "lang", "mt", "mm", "mbv", "ftn", "noti");

	private final HttpServer			server;
	private final Path					data;
	private final List<String>			requests		= Collections.synchronizedList(new ArrayList<String>());
	/** lID -> the answers voted for it (action 60). */
	private final Map<String, List<String>>	votes		= new HashMap<String, List<String>>();
	/** User names registered for the game (action 80). */
	private final Set<String>			unames			= new HashSet<String>();

	private BackendServer(Path data, int port) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				BackendServer.this.handle(exchange);
			}
		});
		server.start();
	}

	/**
	 * Starts a server on 127.0.0.1 answering from the data folder; port 0 takes a free port.
	 */
	public static BackendServer start(Path data, int port) throws IOException {
		return new BackendServer(data, port);
	}

	/** "http://127.0.0.1:&lt;port&gt;", the value for the barshaloni.server setting. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The requests received so far: "&lt;METHOD&gt; &lt;path&gt;?&lt;query&gt;", plus " &lt;body&gt;" when a body came. */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		String line = exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
				+ (body.isEmpty() ? "" : " " + body);
		requests.add(line);

		String reply = null;
		Path file = null;
		if (path.equals("/barshaloni/GCMHandler")) {
			String action = "";
			Map<String, String> params = new HashMap<String, String>();
			StringBuilder key = new StringBuilder();
			for (String pair : (query == null ? "" : query).split("&")) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				if (name.equals("gtt")) {
					action = value;
				} else if (!name.isEmpty() && !DEVICE_PARAMS.contains(name)) {
					params.put(name, value);
					key.append(key.length() == 0 ? "" : ",").append(name).append('=').append(value);
				}
			}
			if (action.equals("2")) {
				reply = "";
			} else if (action.equals("60")) {
				List<String> answers = votes.get(params.get("lID"));
				if (answers == null) {
					answers = new ArrayList<String>();
					votes.put(params.get("lID"), answers);
				}
				answers.add(params.get("ans"));
				reply = "1";
			} else if (action.equals("80")) {
				reply = unames.add(params.get("uname")) ? "1" : "-1";
			} else if (action.equals("81")) {
				reply = "1";
			} else {
				file = data.resolve(action).resolve((key.length() == 0 ? "index" : key.toString()) + ".json");
				if (action.equals("61") && Files.isRegularFile(file)) {
					reply = poll(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), params.get("lID"));
				}
			}
		} else {
			file = data.resolve("files" + URLDecoder.decode(path, "UTF-8"));
		}

		byte[] bytes = null;
		if (reply != null) {
			bytes = reply.getBytes(StandardCharsets.UTF_8);
		} else if (Files.isRegularFile(file)) {
			bytes = Files.readAllBytes(file);
		}
		int code = bytes == null ? 404 : 200;
		System.out.println(line + " -> " + code);
		if (bytes != null && file != null && file.toString().endsWith(".json")) {
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		exchange.sendResponseHeaders(code, bytes == null || bytes.length == 0 ? -1 : bytes.length);
		if (bytes != null && bytes.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
		}
		exchange.close();
	}

	/**
	 * Puts the recorded votes of lID into the poll JSON: poll_tN = votes equal to poll_ansN (as
	 * written in the file), poll_tNp = its whole percentage of all votes of lID, e.g. "40%".
	 */
	private String poll(String json, String lID) {
		List<String> answers = votes.containsKey(lID) ? votes.get(lID) : new ArrayList<String>();
		for (int i = 1; i <= 4; i++) {
			Matcher m = Pattern.compile("\"poll_ans" + i + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
			int count = m.find() ? Collections.frequency(answers, m.group(1)) : 0;
			int percent = answers.isEmpty() ? 0 : Math.round(100f * count / answers.size());
			json = json.replaceAll("\"poll_t" + i + "\"\\s*:\\s*\"[^\"]*\"", "\"poll_t" + i + "\":\"" + count + "\"");
			json = json.replaceAll("\"poll_t" + i + "p\"\\s*:\\s*\"[^\"]*\"", "\"poll_t" + i + "p\":\"" + percent + "%\"");
		}
		return json;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** args: data folder, port. */
	public static void main(String[] args) throws IOException {
		BackendServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
		System.out.println("Backend stand-in on " + server.url() + " serving " + args[0]);
	}
}
