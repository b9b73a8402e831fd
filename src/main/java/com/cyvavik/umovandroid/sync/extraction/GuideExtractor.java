package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.model.Guide;

import java.util.ArrayList;
import java.util.List;

/**
 * The guides of the agent, answered by the guide query (ActionSyncGuide, entity 31):
 * id|description|date (yyyyMMddHHmmss)|tasksCount. They are not stored: they wait here for the
 * guides screen, which reads them once (getGuides) and clears them (clearGuides).
 */
public class GuideExtractor implements EntityExtractor {

	private static final List<Guide> guides = new ArrayList<Guide>();

	public static synchronized List<Guide> getGuides() {
		return new ArrayList<Guide>(guides);
	}

	public static synchronized void clearGuides() {
		guides.clear();
	}

	@Override
	public void onExtractBegin() {
		clearGuides();
	}

	@Override
	public void extractRecord(List<String> record) throws EntityExtractorException {
		int index = 0;
		try {
			Guide guide = new Guide();
			guide.setId(Integer.parseInt(record.get(index).trim()));
			index++;
			guide.setDescription(record.get(index));
			index++;
			guide.setDate(record.get(index));
			index++;
			guide.setTasksCount(record.size() > index && record.get(index).trim().length() > 0 ? Integer.parseInt(record.get(index).trim()) : 0);
			synchronized (GuideExtractor.class) {
				guides.add(guide);
			}
		} catch (Exception e) {
			throw new EntityExtractorException(e.toString(), index);
		}
	}

	@Override
	public void onExtractEnd() {
	}
}
