package com.cyvavik.umovandroid.db;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause of column = value tests joined by AND. Values travel as ? arguments, never inside
 * the SQL text; booleans are written as 1/0, the way the DAOs store them, and a null value tests
 * IS NULL.
 */
public class Criteria {

	private final StringBuilder where = new StringBuilder();
	private final List<String> arguments = new ArrayList<String>();

	public Criteria(String column, Object value) {
		if (value == null) {
			where.append(column).append(" IS NULL");
		} else {
			where.append(column).append(" = ?");
			arguments.add(toArgument(value));
		}
	}

	/** Adds the other criteria's tests to this one (AND) and returns this one. */
	public Criteria and(Criteria other) {
		where.append(" AND ").append(other.where);
		arguments.addAll(other.arguments);
		return this;
	}

	public String getWhereClause() {
		return where.toString();
	}

	public String[] getWhereArguments() {
		return arguments.toArray(new String[0]);
	}

	private static String toArgument(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return String.valueOf(value);
	}

	@Override
	public String toString() {
		return getWhereClause() + " " + arguments;
	}
}
