package com.cyvavik.umovandroid.sync.extraction;

import java.util.List;

/**
 * Reads the records of one entity that the server sends in a sync (SyncController): onExtractBegin
 * before the first record of the entity, extractRecord for each record (its fields in order, the
 * entity number left out), onExtractEnd after the last one.
 */
public interface EntityExtractor {

	void onExtractBegin() throws EntityExtractorException;

	void extractRecord(List<String> record) throws EntityExtractorException;

	void onExtractEnd() throws EntityExtractorException;
}
