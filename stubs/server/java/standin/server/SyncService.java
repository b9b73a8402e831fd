/*
 * Stand-in for the app's server (uMovServer): no real one can be had, so this small JDK HTTP server
 * does its work on plain text files. This file: the sync (uMovServer.exe/<action>).
 */
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers http://ip:port[/complement]/uMovServer/uMovServer.exe/ACTION?agelogin&agesen&...&stat&verbas
 * &size&pacote[&guicod]. ACTION 1 is the sync: the body (package 1 only) holds the records the app sends;
 * the answer holds the records of the agent. ACTION 2 is the guide query. Every answer is split
 * into packages of "size" records (0: one package), each opening with "0|package|packages"; the
 * app asks for package 1, 2, ... The answer of package 1 is kept for the following ones. With
 * guicod (a guide the agent chose) the sync's answer holds that guide's tasks too.
 *
 * Entity numbers, server to app: 0 package header, 1 status (S/N, message), 2 system parameter
 * (name, value), 3 agent (name, centralClientId), 4 task id change (localId, centralId), 5 location
 * id change (localId, centralId), 10 location, 11 task, 12 activity, 20 section, 21 item group,
 * 22 item, 23 field, 30 message, 31 guide, 40 platform event, 41 ECA action.
 * App to server: 50 finished activity, 51 field answer, 52 new task, 53 new location, 54 edited
 * location, 55 geoposition, 56 message answer, 57 message received, 60 new password. With
 * compacta=S the body and the answer are gzip-compressed.
 */
final class SyncService {

	static final int ACTION_SYNC = 1;
	static final int ACTION_GUIDES = 2;

	private final DataStore store;
	private final String host;
	private final int port;
	private final Map<String, List<String>> answers = new HashMap<String, List<String>>();

	SyncService(DataStore store, String host, int port) {
		this.store = store;
		this.host = host;
		this.port = port;
	}

	/** The answer's text for one package. */
	synchronized String answer(int action, Map<String, String> parameters, byte[] body) throws IOException {
		String login = parameters.getOrDefault("agelogin", "");
		int packageNumber = parseInt(parameters.get("pacote"), 1);
		int size = parseInt(parameters.get("size"), 0);
		String key = action + "|" + login.toLowerCase() + "|" + parameters.get("dth") + "|" + parameters.get("stat");

		List<String> records;
		if (packageNumber > 1 && answers.containsKey(key)) {
			records = answers.get(key);
		} else {
			records = build(action, login, parameters, body);
			answers.clear();
			answers.put(key, records);
		}
		return page(records, packageNumber, size);
	}

	private List<String> build(int action, String login, Map<String, String> parameters, byte[] body) throws IOException {
		List<String> records = new ArrayList<String>();
		List<String> agent = store.checkAgent(login, parameters.get("agesen"));
		if (agent == null) {
			records.add(Records.format(1, "N", "Invalid login or password."));
			return records;
		}
		login = agent.get(0);

		if (action == ACTION_GUIDES) {
			records.add(Records.format(1, "S", ""));
			for (String line : store.agentLines("guides.txt", login)) {
				List<String> guide = Records.parse(line);
				String taskIds = guide.size() > 3 ? guide.get(3).trim() : "";
				int tasksCount = taskIds.isEmpty() ? 0 : taskIds.split(",").length;
				records.add(Records.format(31, guide.get(0), guide.get(1), guide.size() > 2 ? guide.get(2) : "", tasksCount));
			}
			return records;
		}
		if (action != ACTION_SYNC) {
			records.add(Records.format(1, "N", "Unknown server action " + action + "."));
			return records;
		}

		List<String> idChanges = new ArrayList<String>();
		if (body != null && body.length > 0) {
			receive(login, parameters.getOrDefault("stat", ""), body, idChanges);
			agent = store.findAgent(login);
		}

		records.add(Records.format(1, "S", ""));
		records.addAll(systemParameters(agent, parameters));
		List<String> agentCustomFields = store.agentLines("agent-custom-fields.txt", login); // the agent record's optional last column
		records.add(Records.format(3, agent.size() > 2 ? agent.get(2) : login, agent.size() > 3 ? agent.get(3) : "0")
				+ (agentCustomFields.isEmpty() ? "" : "|" + agentCustomFields.get(0)));
		records.addAll(idChanges);

		if (!String.valueOf(store.structureVersion()).equals(parameters.get("verbas"))) {
			for (String line : store.dataLines("structure.txt")) {
				records.add(line.replace("http://standin/", "http://" + host + ":" + port + "/")); // the connector fields' own address
			}
		}
		for (String location : store.locationLines()) {
			records.add("10|" + location);
		}
		List<String> tasks = store.agentLines("tasks.txt", login);
		for (String line : store.agentLines("guides.txt", login)) {
			List<String> guide = Records.parse(line);
			if (guide.get(0).equals(parameters.get("guicod")) && guide.size() > 3) { // the chosen guide: its tasks not the agent's come too
				List<String> ids = java.util.Arrays.asList(guide.get(3).split(","));
				for (String task : store.dataLines("tasks.txt")) {
					List<String> row = Records.parse(task);
					if (!row.get(0).equalsIgnoreCase(login) && ids.contains(row.get(1))) {
						tasks.add(task.substring(task.indexOf(Records.DELIMITER) + 1));
					}
				}
			}
		}
		Set<String> finished = store.finishedActivities(login);
		for (String task : tasks) {
			if (!isDone(Records.parse(task), finished)) {
				records.add("11|" + task);
			}
		}
		Set<String> delivered = store.deliveredMessages(login);
		for (String message : store.agentLines("messages.txt", login)) {
			if (!delivered.contains(Records.parse(message).get(0))) {
				records.add("30|" + message);
			}
		}
		records.addAll(store.dataLines("events.txt"));
		return records;
	}

	/** A task is done (no longer served) once each of its activities has a finished execution. */
	private static boolean isDone(List<String> task, Set<String> finished) {
		String activities = task.size() > 5 ? task.get(5).trim() : "";
		if (activities.isEmpty()) {
			return false;
		}
		for (String activityId : activities.split(",")) {
			if (!finished.contains(task.get(0) + "/" + activityId.trim())) {
				return false;
			}
		}
		return true;
	}

	private List<String> systemParameters(List<String> agent, Map<String, String> parameters) throws IOException {
		Map<String, String> values = new java.util.LinkedHashMap<String, String>();
		values.put("url1", host);
		values.put("port1", String.valueOf(port));
		values.put("urlServlet", host);
		values.put("servletPort", String.valueOf(port));
		values.put("servletComplement", "servlet");
		values.put("urlLogo1", "http://" + host + ":" + port + "/logos/logo1.png");
		values.put("urlLogo2", "http://" + host + ":" + port + "/logos/logo2.png");
		values.putAll(store.parameters(agent.get(0)));
		values.put("changePassword", agent.size() > 4 && "1".equals(agent.get(4)) ? "1" : "0");
		values.put("verbas", String.valueOf(store.structureVersion()));
		List<String> records = new ArrayList<String>();
		for (Map.Entry<String, String> value : values.entrySet()) {
			records.add(Records.format(2, value.getKey(), value.getValue()));
		}
		return records;
	}

	/** Stores what the app sent and applies it; the new ids of created tasks and locations go into idChanges. */
	private void receive(String login, String stat, byte[] body, List<String> idChanges) throws IOException {
		store.keepUpload(login, stat, body);
		java.nio.file.Path folder = store.agentStore(login);
		String[] lines = new String(body, StandardCharsets.UTF_8).split("\r?\n");

		// Locations first: a new task may name a location created in the same sync.
		Map<String, String> locationIds = new HashMap<String, String>();
		long nextLocationId = DataStore.maxId(store.locationLines());
		for (String line : lines) {
			List<String> record = Records.parse(line);
			if (record.get(0).equals("53")) {
				String newId = String.valueOf(++nextLocationId);
				locationIds.put(record.get(1), newId);
				List<String> location = new ArrayList<String>(record.subList(1, record.size()));
				location.set(0, newId);
				store.append(folder.resolve("locations.txt"), Records.format(location));
				idChanges.add(Records.format(5, record.get(1), newId));
			}
		}

		// Then the tasks: the executions of a new task name its device id.
		Map<String, String> taskIds = new HashMap<String, String>();
		long nextTaskId = store.maxTaskId();
		for (String line : lines) {
			List<String> record = Records.parse(line);
			if (record.get(0).equals("52")) { // a task record (entity 11's columns) with the device's id first
				String newId = String.valueOf(++nextTaskId);
				taskIds.put(record.get(1), newId);
				List<String> task = new ArrayList<String>(record.subList(1, record.size()));
				task.set(0, newId);
				if (task.size() > 1 && locationIds.containsKey(task.get(1))) {
					task.set(1, locationIds.get(task.get(1)));
				}
				store.append(folder.resolve("tasks.txt"), login + "|" + Records.format(task));
				idChanges.add(Records.format(4, record.get(1), newId));
			}
		}

		for (String line : lines) {
			if (line.trim().isEmpty()) {
				continue;
			}
			List<String> record = Records.parse(line);
			switch (record.get(0)) {
			case "50": // taskId|activityId|activityHistoricalId|dateAndTimeBegin|dateAndTimeEnd
				record.set(1, taskIds.getOrDefault(record.get(1), record.get(1)));
				store.append(folder.resolve("finished-activities.txt"), Records.format(record.subList(1, record.size())));
				break;
			case "51": // activityHistoricalId|taskId|activityId|sectionId|itemGroupId|itemId|groupingDuplicateItemId|fieldId|value
				record.set(2, taskIds.getOrDefault(record.get(2), record.get(2)));
				store.append(folder.resolve("answers.txt"), Records.format(record.subList(1, record.size())));
				break;
			case "54": // a location edited on the device: entity 10's columns; it replaces the served one
				store.append(folder.resolve("locations.txt"), Records.format(record.subList(1, record.size())));
				break;
			case "55": // dateAndTime|latitude|longitude|observation|action|identifier|taskId|activityId|activityHistoricalId
				if (record.size() > 7) {
					record.set(7, taskIds.getOrDefault(record.get(7), record.get(7)));
				}
				store.append(folder.resolve("geopositions.txt"), Records.format(record.subList(1, record.size())));
				break;
			case "56": // messageOriginId|agentId|dateAndTimeSend|message
				store.append(folder.resolve("message-answers.txt"), Records.format(record.subList(1, record.size())));
				break;
			case "57": // a message the device holds: not sent again
				if (!store.deliveredMessages(login).contains(record.get(1))) {
					store.append(folder.resolve("delivered-messages.txt"), record.get(1));
				}
				break;
			case "60": // newPassword
				store.changePassword(login, record.get(1));
				break;
			default:
				break;
			}
		}
	}

	static String page(List<String> records, int packageNumber, int size) {
		int packages = size <= 0 ? 1 : Math.max(1, (records.size() + size - 1) / size);
		int from = size <= 0 ? 0 : Math.min(records.size(), (packageNumber - 1) * size);
		int to = size <= 0 ? records.size() : Math.min(records.size(), from + size);
		StringBuilder text = new StringBuilder();
		text.append(Records.format(0, packageNumber, packages)).append('\n');
		for (String record : records.subList(from, to)) {
			text.append(record).append('\n');
		}
		return text.toString();
	}

	static int parseInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}
}
