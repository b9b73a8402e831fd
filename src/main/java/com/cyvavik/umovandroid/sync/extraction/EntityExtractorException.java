package com.cyvavik.umovandroid.sync.extraction;

/**
 * A record the extractor could not read or store; columnIndex is the field being read (-1 when
 * none).
 */
public class EntityExtractorException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int columnIndex;

	public EntityExtractorException(String message) {
		this(message, -1);
	}

	public EntityExtractorException(String message, int columnIndex) {
		super(columnIndex >= 0 ? message + " (column " + columnIndex + ")" : message);
		this.columnIndex = columnIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}
}
