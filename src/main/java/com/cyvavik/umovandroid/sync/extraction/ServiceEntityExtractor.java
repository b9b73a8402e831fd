package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.service.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the extractors that store each record through the entity's service (createOrUpdate, the
 * row matched by its id) and, at the end, remove the rows the server no longer sent: the server
 * always sends the whole set of an entity it sends. When replaceOnlyWhenReceived is set, an entity
 * that came with no record at all is left as it is (the structure comes only when it changed).
 * The helpers read a column as text, number or flag ("1"/"S"/"true"); a missing column reads as
 * empty / 0 / false.
 */
public abstract class ServiceEntityExtractor<T> implements EntityExtractor {

	private final Service<T> service;
	private final String idColumn;
	private final boolean replaceOnlyWhenReceived;
	private final List<Integer> receivedIds = new ArrayList<Integer>();
	private int receivedCount;
	private List<ServiceEntityExtractor<?>> group;

	protected ServiceEntityExtractor(Service<T> service, String idColumn, boolean replaceOnlyWhenReceived) {
		this.service = service;
		this.idColumn = idColumn;
		this.replaceOnlyWhenReceived = replaceOnlyWhenReceived;
	}

	/**
	 * Joins extractors whose entities come as one set (the structure: activities, sections, item
	 * groups, items, fields): when any of them received records, each one replaces its rows.
	 */
	public static void group(List<ServiceEntityExtractor<?>> extractors) {
		for (ServiceEntityExtractor<?> extractor : extractors) {
			extractor.group = extractors;
		}
	}

	protected Service<T> getService() {
		return service;
	}

	/** The model the record describes (an existing row's model, updated, or a new one). */
	protected abstract T read(List<String> record) throws Exception;

	/** The value of the id column of the model (the one the other rows are removed by). */
	protected abstract int getId(T model);

	/** Ids of rows that stay even when the server did not send them (rows not sent yet). */
	protected List<Integer> getIdsToKeep() {
		return new ArrayList<Integer>();
	}

	@Override
	public void onExtractBegin() throws EntityExtractorException {
		receivedIds.clear();
		receivedCount = 0;
	}

	@Override
	public void extractRecord(List<String> record) throws EntityExtractorException {
		T model;
		try {
			model = read(record);
		} catch (EntityExtractorException e) {
			throw e;
		} catch (Exception e) {
			throw new EntityExtractorException(getClass().getSimpleName() + ": " + e);
		}
		DataResult<T> result = service.createOrUpdate(model);
		if (!result.isOk()) {
			throw new EntityExtractorException(getClass().getSimpleName() + ": " + result.getMessage());
		}
		receivedIds.add(getId(model));
		receivedCount++;
	}

	@Override
	public void onExtractEnd() throws EntityExtractorException {
		if (!mustReplace()) {
			return;
		}
		List<Integer> keep = new ArrayList<Integer>(receivedIds);
		keep.addAll(getIdsToKeep());
		// An empty list removes every row: the server sent none.
		DataResult<T> result = service.getDAO().deleteThroughNotInClause(idColumn, keep);
		if (!result.isOk()) {
			throw new EntityExtractorException(getClass().getSimpleName() + ": " + result.getMessage());
		}
	}

	private boolean mustReplace() {
		if (!replaceOnlyWhenReceived) {
			return true;
		}
		if (group != null) {
			for (ServiceEntityExtractor<?> extractor : group) {
				if (extractor.receivedCount > 0) {
					return true;
				}
			}
			return false;
		}
		return receivedCount > 0;
	}

	// ---- column readers -------------------------------------------------------------------------

	protected static String text(List<String> record, int index) {
		return index < record.size() ? record.get(index) : "";
	}

	protected static int integer(List<String> record, int index) {
		String value = text(record, index).trim();
		return value.length() == 0 ? 0 : Integer.parseInt(value);
	}

	protected static long longInteger(List<String> record, int index) {
		String value = text(record, index).trim();
		return value.length() == 0 ? 0 : Long.parseLong(value);
	}

	protected static boolean flag(List<String> record, int index) {
		return isTrue(text(record, index));
	}

	public static boolean isTrue(String value) {
		String v = value.trim();
		return v.equals("1") || v.equalsIgnoreCase("S") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("Y");
	}
}
