/*
 * Stand-in for the app's server (uMovServer): no real one can be had, so this small JDK HTTP server
 * (com.sun.net.httpserver only) does its work on plain text files.
 *
 * How to start it, from the repository's root:
 *
 *     javac -d target/standin-server $(find stubs/server/java -name '*.java') && \
 *         java -cp target/standin-server standin.server.StandInServer [port] [dataFolder] [storeFolder]
 *
 * port: default the "port" of src/main/assets/settings.properties (8080), which the app calls on
 * 127.0.0.1; dataFolder (read only): default stubs/server/data; storeFolder (what the app sends):
 * default target/standin-server-store. Agents of the sample data: "ana.silva" / "1234", "bruno.costa" / "abcd" (must
 * change his password).
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Serves on 127.0.0.1:
 * <ul>
 * <li>[/complement]/uMovServer/uMovServer.exe/ACTION?...: the sync (SyncService);</li>
 * <li>[/complement]/SalvarFoto, /MontarFoto and /SalvarMidia: the photo and media servlet
 * (PhotoService);</li>
 * <li>/logos/NAME: the files of DATAFOLDER/logos;</li>
 * <li>uMovServer.exe/3 (the analytical query), [/complement]/executionsDashboard and /graphql: QueryService;</li>
 * <li>[/complement]/managementPanel?agelogin=..&amp;agesen=..: the agent's management panel page;</li>
 * <li>/auth/oauth/login, /auth/proxy/authorization-code, /auth/external-token/renew: the auth
 * service (AuthStandIn).</li>
 * </ul>
 */
public final class StandInServer {

	static final String HOST = "127.0.0.1";

	private final DataStore store;
	private final SyncService syncService;
	private final PhotoService photoService;
	private final AuthStandIn authService;
	private final DocumentsAndConnectors documentsAndConnectors;
	private HttpServer server;
	private final int port;

	public StandInServer(int port, Path data, Path store) throws IOException {
		this.port = port;
		this.store = new DataStore(data, store);
		this.syncService = new SyncService(this.store, HOST, port);
		this.photoService = new PhotoService(this.store);
		this.authService = new AuthStandIn(this.store);
		this.documentsAndConnectors = new DocumentsAndConnectors(this.store);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : settingsPort();
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
		Path store = Paths.get(args.length > 2 ? args[2] : "target/standin-server-store");
		new StandInServer(port, data, store).start();
		System.out.println("Stand-in server on http://" + HOST + ":" + port + "/ (data " + data + ", store " + store + ")");
	}

	/** The port of the app's settings file, or 8080. */
	static int settingsPort() {
		Path settings = Paths.get("src/main/assets/settings.properties");
		if (Files.exists(settings)) {
			Properties properties = new Properties();
			try (Reader reader = Files.newBufferedReader(settings, StandardCharsets.UTF_8)) {
				properties.load(reader);
				return Integer.parseInt(properties.getProperty("port", "8080").trim());
			} catch (IOException | NumberFormatException e) {
				// fall through to the default
			}
		}
		return 8080;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> parameters = query(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		System.out.println(exchange.getRequestMethod() + " " + path + " " + parameters.keySet() + " body " + body.length + " bytes");
		try {
			int exe = path.indexOf("/uMovServer/uMovServer.exe/");
			if (exe >= 0) {
				String action = path.substring(exe + "/uMovServer/uMovServer.exe/".length());
				int actionNumber = SyncService.parseInt(action, -1);
				if (actionNumber < 0) {
					send(exchange, 404, "text/plain", "Unknown action " + action);
				} else {
					boolean compressed = "S".equals(parameters.get("compacta"));
					if (compressed && body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
						body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
					}
					byte[] answer = (actionNumber == QueryService.ACTION_ANALITICAL_QUERY ? new QueryService(store).analyticalQuery(parameters)
							: syncService.answer(actionNumber, parameters, body)).getBytes(StandardCharsets.UTF_8);
					if (compressed) {
						ByteArrayOutputStream zipped = new ByteArrayOutputStream();
						try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
							gzip.write(answer);
						}
						answer = zipped.toByteArray();
					}
					send(exchange, 200, compressed ? "application/gzip" : "text/plain; charset=UTF-8", answer);
				}
			} else if (path.endsWith("/SalvarFoto")) {
				send(exchange, 200, "text/plain", photoService.saveBlock(parameters, body));
			} else if (path.endsWith("/SalvarMidia")) {
				send(exchange, 200, "text/plain", photoService.saveMedia(parameters, body));
			} else if (path.endsWith("/MontarFoto")) {
				send(exchange, 200, "text/plain", photoService.assemble(parameters));
			} else if (path.endsWith("/managementPanel")) {
				send(exchange, 200, "text/html; charset=UTF-8", managementPanel(parameters.get("agelogin"), parameters.get("agesen")));
			} else if (path.endsWith("/executionsDashboard")) {
				send(exchange, 200, "text/html; charset=UTF-8", new QueryService(store).executionsDashboard(parameters));
			} else if (path.endsWith("/graphql")) {
				send(exchange, 200, "application/json", new QueryService(store).graphql(parameters, body));
			} else if (path.endsWith("/payment") || path.endsWith("/scheduling")) {
				send(exchange, 200, "text/html; charset=UTF-8", webPage(path.substring(path.lastIndexOf('/') + 1), parameters));
			} else if (path.startsWith("/logos/")) {
				Path logo = store.getData().resolve("logos").resolve(Paths.get(path.substring("/logos/".length())).getFileName());
				if (Files.isRegularFile(logo)) {
					send(exchange, 200, "image/png", Files.readAllBytes(logo));
				} else {
					send(exchange, 404, "text/plain", "No logo " + logo.getFileName());
				}
			} else if (path.startsWith("/integration/json/")) {
				send(exchange, 200, "application/json; charset=UTF-8", documentsAndConnectors.checkDocument(path));
			} else if (path.startsWith("/connector/items/")) {
				Object[] answer = documentsAndConnectors.item(path, exchange.getRequestHeaders().getFirst("Authorization"));
				send(exchange, (Integer) answer[0], "application/json; charset=UTF-8", (String) answer[1]);
			} else if (path.startsWith("/auth/")) {
				String authorization = exchange.getRequestHeaders().getFirst("Authorization");
				authService.authorizeRedirectUri = parameters.get("redirect_uri");
				String answer = authService.answer(path.substring("/auth/".length()), new String(body, StandardCharsets.UTF_8), authorization);
				send(exchange, 200, answer.startsWith("<") ? "text/html; charset=UTF-8" : "application/json", answer);
			} else {
				send(exchange, 404, "text/plain", "Not served here: " + path);
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", e.toString());
		}
	}

	/** The agent's management panel: its tasks on the server and the executions it finished. */
	private String managementPanel(String login, String password) throws IOException {
		java.util.List<String> agent = store.checkAgent(login, password);
		if (agent == null) {
			return "<html><body><p>Invalid login or password.</p></body></html>";
		}
		return "<html><body><h3>" + agent.get(2).replace("<", "&lt;") + "</h3><p>Tasks: " + store.agentLines("tasks.txt", agent.get(0)).size()
				+ "</p><p>Finished executions: " + store.finishedActivities(agent.get(0)).size() + "</p></body></html>";
	}

	/** Stand-ins of the payment (always unpaid), scheduling (kept in schedulings.txt) and executions pages. */
	private String webPage(String page, Map<String, String> p) throws IOException {
		String login = p.get("agelogin");
		if (store.checkAgent(login, p.get("agesen")) == null) {
			return "<html><body><p>Invalid login or password.</p></body></html>";
		}
		if (page.equals("payment")) {
			return "<html><body><p>Amount " + html(p.get("amount")) + ": no payment service here.</p><a href=\"" + html(p.get("callback"))
					+ "?status=unpaid\">Back to the app</a></body></html>";
		}
		if (page.equals("scheduling")) {
			store.append(store.agentStore(login).resolve("schedulings.txt"), Records.escape(p.get("originTaskId")) + "|" + Records.escape(p.get("initialDate"))
					+ "|" + Records.escape(p.get("initialHour")) + "|" + Records.escape(p.get("finalDate")) + "|" + Records.escape(p.get("finalHour")));
			return "<html><body><p>Scheduling from " + html(p.get("initialDate") + " " + p.get("initialHour")) + " kept.</p><a href=\"" + html(p.get("callback"))
					+ "?status=created\">Back to the app</a></body></html>";
		}
		return "<html><body><p>Finished executions: " + store.finishedActivities(login) + "</p></body></html>";
	}

	private static String html(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	static Map<String, String> query(String rawQuery) {
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		if (rawQuery == null) {
			return parameters;
		}
		for (String pair : rawQuery.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int equals = pair.indexOf('=');
			String name = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			parameters.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return parameters;
	}

	private static void send(HttpExchange exchange, int code, String contentType, String text) throws IOException {
		send(exchange, code, contentType, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}
}
