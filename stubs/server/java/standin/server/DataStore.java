/*
 * Stand-in for the app's server (uMovServer): no real one can be had, so this small JDK HTTP server
 * does its work on plain text files. This file: the data folder (what the server serves) and the
 * store folder (what the app sent).
 */
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The data folder holds plain text files, one record a line, fields split by '|' (see Records);
 * lines starting with '#' and blank lines are left out:
 * <ul>
 * <li>agents.txt: login|password|name|centralClientId|mustChangePassword(1/0)</li>
 * <li>parameters.txt: name|value, the system parameters of every agent; parameters-LOGIN.txt adds
 * or overrides some for one agent</li>
 * <li>structure.txt: the activities (12), sections (20), item groups (21), items (22) and fields (23),
 * as sync records (entity number first)</li>
 * <li>locations.txt: location records without the entity number (id first)</li>
 * <li>tasks.txt, messages.txt, guides.txt: LOGIN|record without the entity number</li>
 * <li>events.txt: platform events (40) and their actions (41), as sync records</li>
 * <li>logos/: the files the logo URLs point at</li>
 * <li>oauth-codes.txt, facebook-accounts.txt, sms-codes.txt: what the auth stand-in accepts (AuthStandIn)</li>
 * </ul>
 * The store folder gets, per agent, everything the app sends (the data folder is only read): the
 * password the agent chose (password.txt), the raw uploads (uploads/), the
 * finished activities, answers, geopositions and message answers (one file each), the tasks and
 * locations created or edited on the device (tasks.txt / locations.txt, with the server's ids, served
 * from then on; a task whose activities all have a finished execution is no longer served) and the photos
 * (photos/: the blocks, then the assembled file).
 */
final class DataStore {

	private final Path data;
	private final Path store;

	DataStore(Path data, Path store) throws IOException {
		this.data = data;
		this.store = store;
		Files.createDirectories(store);
	}

	Path getData() {
		return data;
	}

	Path getStore() {
		return store;
	}

	// ---- reading ------------------------------------------------------------------------------

	/** The lines of a data file (raw, still escaped), without comments and blank lines. */
	static List<String> lines(Path file) throws IOException {
		List<String> lines = new ArrayList<String>();
		if (!Files.exists(file)) {
			return lines;
		}
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				lines.add(line);
			}
		}
		return lines;
	}

	List<String> dataLines(String name) throws IOException {
		return lines(data.resolve(name));
	}

	/**
	 * The agent's row of agents.txt (login|password|name|centralClientId|mustChangePassword), with
	 * the password the agent chose (store), or null when the login is unknown. Agents signed up on the
	 * device are in the store's agents.txt.
	 */
	List<String> findAgent(String login) throws IOException {
		List<String> agents = new ArrayList<String>(dataLines("agents.txt"));
		agents.addAll(lines(store.resolve("agents.txt")));
		for (String line : agents) {
			List<String> agent = new ArrayList<String>(Records.parse(line));
			if (agent.get(0).equalsIgnoreCase(login)) {
				while (agent.size() < 5) {
					agent.add("");
				}
				List<String> changed = lines(store.resolve("agents").resolve(agent.get(0).toLowerCase()).resolve("password.txt"));
				if (!changed.isEmpty()) {
					agent.set(1, Records.parse(changed.get(0)).get(0));
					agent.set(4, "0");
				}
				return agent;
			}
		}
		return null;
	}

	/** The agent's row when login and password (or an access token the auth service gave it) match, otherwise null. */
	List<String> checkAgent(String login, String password) throws IOException {
		List<String> agent = login == null ? null : findAgent(login);
		return agent != null && (agent.get(1).equals(password) || lines(agentStore(login).resolve("access-tokens.txt")).contains(password)) ? agent : null;
	}

	Map<String, String> parameters(String login) throws IOException {
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		for (String file : new String[] { "parameters.txt", "parameters-" + login.toLowerCase() + ".txt" }) {
			for (String line : dataLines(file)) {
				List<String> parameter = Records.parse(line);
				parameters.put(parameter.get(0), parameter.size() > 1 ? parameter.get(1) : "");
			}
		}
		return parameters;
	}

	/** The version of the structure: changes whenever structure.txt changes. */
	int structureVersion() throws IOException {
		return Math.abs(String.join("\n", dataLines("structure.txt")).hashCode() % 1000000000);
	}

	/** Lines of a LOGIN|record file (data and store) for the agent, the login left out. */
	List<String> agentLines(String file, String login) throws IOException {
		List<String> lines = new ArrayList<String>();
		List<String> all = new ArrayList<String>(dataLines(file));
		all.addAll(lines(agentStore(login).resolve(file)));
		for (String line : all) {
			int delimiter = line.indexOf(Records.DELIMITER);
			if (delimiter > 0 && line.substring(0, delimiter).equalsIgnoreCase(login)) {
				lines.add(line.substring(delimiter + 1));
			}
		}
		return lines;
	}

	/** Ids of the messages the agent's device said it holds. */
	Set<String> deliveredMessages(String login) throws IOException {
		return new LinkedHashSet<String>(lines(agentStore(login).resolve("delivered-messages.txt")));
	}

	/** "taskId/activityId" of each execution the agent finished. */
	Set<String> finishedActivities(String login) throws IOException {
		Set<String> finished = new LinkedHashSet<String>();
		for (String line : lines(agentStore(login).resolve("finished-activities.txt"))) {
			List<String> execution = Records.parse(line);
			finished.add(execution.get(0) + "/" + execution.get(1));
		}
		return finished;
	}

	/**
	 * The locations of the data folder and those the agents created or edited (a later line with
	 * the same id replaces the earlier one).
	 */
	List<String> locationLines() throws IOException {
		List<String> all = new ArrayList<String>(dataLines("locations.txt"));
		for (String login : storedAgents()) {
			all.addAll(lines(agentStore(login).resolve("locations.txt")));
		}
		Map<String, String> byId = new LinkedHashMap<String, String>();
		for (String line : all) {
			byId.put(Records.parse(line).get(0), line);
		}
		return new ArrayList<String>(byId.values());
	}

	private List<String> storedAgents() throws IOException {
		List<String> logins = new ArrayList<String>();
		if (Files.isDirectory(store.resolve("agents"))) {
			try (java.util.stream.Stream<Path> folders = Files.list(store.resolve("agents"))) {
				folders.forEach(folder -> logins.add(folder.getFileName().toString()));
			}
		}
		Collections.sort(logins);
		return logins;
	}

	/** The largest numeric first field among the lines, or 0. */
	static long maxId(List<String> lines) {
		long max = 0;
		for (String line : lines) {
			try {
				max = Math.max(max, Long.parseLong(Records.parse(line).get(0)));
			} catch (NumberFormatException e) {
				// not a numbered record
			}
		}
		return max;
	}

	/** The largest task id of every agent (data and store). */
	long maxTaskId() throws IOException {
		List<String> tasks = new ArrayList<String>();
		for (String line : dataLines("tasks.txt")) {
			tasks.add(line.substring(line.indexOf(Records.DELIMITER) + 1));
		}
		for (String login : storedAgents()) {
			for (String line : lines(agentStore(login).resolve("tasks.txt"))) {
				tasks.add(line.substring(line.indexOf(Records.DELIMITER) + 1));
			}
		}
		return maxId(tasks);
	}

	// ---- writing ------------------------------------------------------------------------------

	Path agentStore(String login) throws IOException {
		Path folder = store.resolve("agents").resolve(login.toLowerCase());
		Files.createDirectories(folder);
		return folder;
	}

	void append(Path file, String line) throws IOException {
		Files.createDirectories(file.getParent());
		Files.write(file, (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	/** Keeps the raw body the app sent, named by time and sync stat. */
	Path keepUpload(String login, String stat, byte[] body) throws IOException {
		String name = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + "-stat" + stat + ".txt";
		Path file = agentStore(login).resolve("uploads").resolve(name);
		Files.createDirectories(file.getParent());
		Files.write(file, body);
		return file;
	}

	/**
	 * Keeps the agent's new password in the store (password.txt), which wins over agents.txt; the
	 * agent no longer has to change it.
	 */
	void changePassword(String login, String newPassword) throws IOException {
		Files.write(agentStore(login).resolve("password.txt"), (Records.escape(newPassword) + "\n").getBytes(StandardCharsets.UTF_8));
	}

	// ---- photos -------------------------------------------------------------------------------

	Path photoFolder(String login) throws IOException {
		Path folder = agentStore(login).resolve("photos");
		Files.createDirectories(folder);
		return folder;
	}
}
