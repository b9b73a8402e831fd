/*
 * Stand-in for the app's server (uMovServer): no real one can be had, so this small JDK HTTP server
 * does its work on plain text files. This file: the queries on past executions (the analytical
 * query, the last executions dashboard and its GraphQL page).
 */
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The executions are those the agents sent (the store's finished-activities.txt and answers.txt)
 * and those of the data folder's executions.txt (LOGIN|50|execution and LOGIN|51|answer, with the
 * columns of the store's files):
 * <ul>
 * <li>uMovServer.exe/3?agelogin&amp;agesen&amp;dtini&amp;dtfim&amp;atv&amp;filtro&amp;local: the analytical query, the
 * executions of activity atv begun between dtini and the end of dtfim (yyyyMMddHHmmss), by the agent
 * (filtro 1) or by everyone (0), at a location whose description or alternative id holds local;
 * answer: "1|S|", then "70|description|details" per execution (details: lines split by '#');</li>
 * <li>executionsDashboard?agelogin&amp;agesen&amp;taskId&amp;activityId: a page linking each execution of the
 * activity at the task's location as umovme://execution?id=ID;</li>
 * <li>graphql?agelogin&amp;agesen (POST {"query", "variables": {"id"}}): the answers of execution id as
 * {"data": {"activityHistorical": {"fieldHistoricals": [{sectionId itemGroupId itemId fieldId value
 * externalValue}]}}}, or activityHistorical null.</li>
 * </ul>
 */
final class QueryService {

	static final int ACTION_ANALITICAL_QUERY = 3;

	private final DataStore store;

	QueryService(DataStore store) {
		this.store = store;
	}

	String analyticalQuery(Map<String, String> p) throws IOException {
		List<String> agent = store.checkAgent(p.get("agelogin"), p.get("agesen"));
		if (agent == null) {
			return Records.format(1, "N", "Invalid login or password.") + "\n";
		}
		String from = p.getOrDefault("dtini", ""), to = p.getOrDefault("dtfim", "").replaceAll("^(\\d{8}).*", "$1235959");
		String place = p.getOrDefault("local", "").trim().toLowerCase();
		Map<String, List<String>> tasks = tasks(), locations = byId(store.locationLines());
		Map<String, String> fields = new HashMap<String, String>();
		for (String line : store.dataLines("structure.txt")) {
			List<String> record = Records.parse(line);
			if (record.get(0).equals("23")) {
				fields.put(record.get(1), record.get(3));
			}
		}
		StringBuilder answer = new StringBuilder(Records.format(1, "S", "")).append('\n');
		for (List<String> execution : records("50")) {
			List<String> task = tasks.getOrDefault(execution.get(1), List.of("", "", ""));
			List<String> location = locations.getOrDefault(task.get(1), List.of("", "", ""));
			String begin = execution.get(4);
			if (!execution.get(2).equals(p.get("atv")) || begin.compareTo(from) < 0 || begin.compareTo(to) > 0
					|| "1".equals(p.get("filtro")) && !execution.get(0).equalsIgnoreCase(agent.get(0))
					|| !(location.get(1) + "\n" + location.get(2)).toLowerCase().contains(place)) {
				continue;
			}
			StringBuilder details = new StringBuilder("Task: " + task.get(2) + "#Agent: " + execution.get(0) + "#Begin: " + date(begin) + "#End: " + date(execution.get(5)));
			for (List<String> answerRecord : answers(execution.get(3))) {
				details.append('#').append(fields.getOrDefault(answerRecord.get(8), answerRecord.get(8))).append(": ").append(answerRecord.get(9));
			}
			answer.append(Records.format(70, date(begin) + " - " + location.get(2), details)).append('\n');
		}
		return answer.toString();
	}

	/** The page of the last executions of an activity at the task's location, each a umovme:// link. */
	String executionsDashboard(Map<String, String> p) throws IOException {
		if (store.checkAgent(p.get("agelogin"), p.get("agesen")) == null) {
			return "<html><body><p>Invalid login or password.</p></body></html>";
		}
		Map<String, List<String>> tasks = tasks();
		String place = tasks.getOrDefault(p.get("taskId"), List.of("", "")).get(1);
		StringBuilder page = new StringBuilder("<html><body><h3>Last executions</h3><ul>");
		for (List<String> execution : records("50")) {
			if (execution.get(2).equals(p.get("activityId")) && tasks.getOrDefault(execution.get(1), List.of("", "")).get(1).equals(place)) {
				page.append("<li><a href=\"umovme://execution?id=").append(execution.get(3)).append("\">").append(date(execution.get(4))).append(" - ")
						.append(execution.get(0)).append("</a></li>");
			}
		}
		return page.append("</ul></body></html>").toString();
	}

	String graphql(Map<String, String> p, byte[] body) throws IOException {
		if (store.checkAgent(p.get("agelogin"), p.get("agesen")) == null) {
			return "{\"errors\": [{\"message\": \"Invalid login or password.\"}]}";
		}
		Matcher id = Pattern.compile("\"variables\"\\s*:\\s*\\{\\s*\"id\"\\s*:\\s*\"?([^\",}]*)").matcher(new String(body, StandardCharsets.UTF_8));
		List<List<String>> answers = answers(id.find() ? id.group(1).trim() : "");
		if (answers.isEmpty()) {
			return "{\"data\": {\"activityHistorical\": null}}";
		}
		StringBuilder json = new StringBuilder("{\"data\": {\"activityHistorical\": {\"fieldHistoricals\": [");
		for (List<String> a : answers) {
			json.append(json.charAt(json.length() - 1) == '[' ? "" : ", ").append("{\"sectionId\": ").append(a.get(4)).append(", \"itemGroupId\": ").append(a.get(5))
					.append(", \"itemId\": ").append(a.get(6)).append(", \"fieldId\": ").append(a.get(8)).append(", \"value\": \"")
					.append(a.get(9).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\", \"externalValue\": \"\"}");
		}
		return json.append("]}}}").toString();
	}

	/** The answers (LOGIN first, then the store's answers.txt columns) of one execution. */
	private List<List<String>> answers(String activityHistoricalId) throws IOException {
		List<List<String>> answers = new ArrayList<List<String>>();
		for (List<String> answer : records("51")) {
			if (answer.get(1).equals(activityHistoricalId)) {
				answers.add(answer);
			}
		}
		return answers;
	}

	/** Records of one kind (50 executions, 51 answers), each LOGIN first: the data folder's and the store's. */
	private List<List<String>> records(String kind) throws IOException {
		List<List<String>> records = new ArrayList<List<String>>();
		for (String line : store.dataLines("executions.txt")) {
			List<String> record = Records.parse(line);
			if (record.get(1).equals(kind)) {
				record.remove(1);
				records.add(record);
			}
		}
		Path agents = store.getStore().resolve("agents");
		if (Files.isDirectory(agents)) {
			try (java.util.stream.Stream<Path> folders = Files.list(agents)) {
				for (Path folder : (Iterable<Path>) folders.sorted()::iterator) {
					for (String line : DataStore.lines(folder.resolve(kind.equals("50") ? "finished-activities.txt" : "answers.txt"))) {
						List<String> record = new ArrayList<String>(Records.parse(line));
						record.add(0, folder.getFileName().toString());
						records.add(record);
					}
				}
			}
		}
		return records;
	}

	/** Every agent's tasks (data and store) by id: id|locationId|description|... */
	private Map<String, List<String>> tasks() throws IOException {
		List<String> lines = new ArrayList<String>();
		for (String line : store.dataLines("tasks.txt")) {
			lines.add(line.substring(line.indexOf(Records.DELIMITER) + 1));
		}
		Path agents = store.getStore().resolve("agents");
		if (Files.isDirectory(agents)) {
			try (java.util.stream.Stream<Path> folders = Files.list(agents)) {
				for (Path folder : (Iterable<Path>) folders::iterator) {
					for (String line : DataStore.lines(folder.resolve("tasks.txt"))) {
						lines.add(line.substring(line.indexOf(Records.DELIMITER) + 1));
					}
				}
			}
		}
		return byId(lines);
	}

	private static Map<String, List<String>> byId(List<String> lines) {
		Map<String, List<String>> byId = new HashMap<String, List<String>>();
		for (String line : lines) {
			List<String> record = Records.parse(line);
			byId.putIfAbsent(record.get(0), record);
		}
		return byId;
	}

	/** yyyyMMddHHmmss as dd/MM/yyyy HH:mm. */
	private static String date(String value) {
		return value.length() < 12 ? value : value.substring(6, 8) + "/" + value.substring(4, 6) + "/" + value.substring(0, 4) + " " + value.substring(8, 10) + ":" + value.substring(10, 12);
	}
}
