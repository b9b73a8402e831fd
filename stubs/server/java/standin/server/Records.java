/*
 * Stand-in for the app's server (uMovServer): no real one can be had, so this small JDK HTTP server
 * does its work on plain text files. This file: the record format shared with the app's
 * sync/SyncController.
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;

/**
 * One record a line, fields split by '|'. Inside a field a backslash escapes: "\|" is a '|', "\\" a
 * backslash, "\n" a line break, "\r" a carriage return. In a sync answer and in the records the app
 * sends, the first field is the entity number.
 */
final class Records {

	static final char DELIMITER = '|';

	private Records() {
	}

	static List<String> parse(String line) {
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '\\' && i + 1 < line.length()) {
				char next = line.charAt(++i);
				field.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next);
			} else if (c == DELIMITER) {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString());
		return fields;
	}

	static String escape(String value) {
		StringBuilder out = new StringBuilder();
		for (char c : (value == null ? "" : value).toCharArray()) {
			switch (c) {
			case '\\': out.append("\\\\"); break;
			case '|': out.append("\\|"); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	static String format(List<String> fields) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < fields.size(); i++) {
			if (i > 0) {
				line.append(DELIMITER);
			}
			line.append(escape(fields.get(i)));
		}
		return line.toString();
	}

	static String format(Object... fields) {
		List<String> list = new ArrayList<String>();
		for (Object field : fields) {
			list.add(String.valueOf(field));
		}
		return format(list);
	}
}
