package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.dao.FieldHistoricalDAO;
import com.cyvavik.umovandroid.dao.MediaHistoricalDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The answers to the fields. The current answers are those of the activity being executed (the
 * current task and activity task of TaskExecutionManager), still incomplete: they are kept in the
 * database and, for the screens and the expressions, in memory by section, item and field (the
 * static retrieveCurrent... forms read that memory, loaded again from the database whenever the
 * current task or activity changes).
 * <p>
 * Keys of the maps: the int forms map item id -> field id -> answer (the item's first copy); the
 * long form maps getItemKey(item id, grouping duplicate item id) -> field id -> answer.
 */
public class FieldHistoricalService extends Service<FieldHistorical> {

	private static Context applicationContext;

	/** Current answers: section id -> item key -> field id -> answer. */
	private static Map<Long, Map<String, Map<Long, FieldHistorical>>> currentFieldHistoricals;
	private static long currentTaskId = -1;
	private static long currentActivityId = -1;
	private static long currentActivityHistoricalId = -1;

	private final FieldHistoricalDAO dao;

	public FieldHistoricalService(Context context) {
		super(new FieldHistoricalDAO(context));
		dao = (FieldHistoricalDAO) getDAO();
		synchronized (FieldHistoricalService.class) {
			applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	/** The key of an item's answers in the long-keyed maps. */
	public static String getItemKey(long itemId, long groupingDuplicateItemId) {
		return itemId + "_" + groupingDuplicateItemId;
	}

	/* ---------------------------------------------------------------- current answers (memory) */

	private static long currentTaskId(TaskExecutionManager taskExecutionManager) {
		return taskExecutionManager.getCurrentTask() == null ? 0 : taskExecutionManager.getCurrentTask().getId();
	}

	private static long currentActivityId(TaskExecutionManager taskExecutionManager) {
		return taskExecutionManager.getCurrentActivityTask() == null ? 0 : taskExecutionManager.getCurrentActivityTask().getId();
	}

	/**
	 * The current answers, read from the database when the execution changed since the last read:
	 * the incomplete answers of the task's activity that belong to its running execution (the
	 * activity historical of TaskExecutionManager, else the incomplete one stored) or to none yet.
	 * Answers of a cancelled execution are left out.
	 */
	private static synchronized Map<Long, Map<String, Map<Long, FieldHistorical>>> getCurrentFieldHistoricals(TaskExecutionManager taskExecutionManager) {
		long taskId = currentTaskId(taskExecutionManager);
		long activityId = currentActivityId(taskExecutionManager);
		long activityHistoricalId = taskExecutionManager.getCurrentActivityHistorical() == null ? -1 : taskExecutionManager.getCurrentActivityHistorical().getId();
		if (currentFieldHistoricals == null || taskId != currentTaskId || activityId != currentActivityId
				|| activityHistoricalId != currentActivityHistoricalId) {
			currentFieldHistoricals = new HashMap<Long, Map<String, Map<Long, FieldHistorical>>>();
			currentTaskId = taskId;
			currentActivityId = activityId;
			currentActivityHistoricalId = activityHistoricalId;
			Context context = applicationContext != null ? applicationContext : UMovApplication.getInstance();
			if (context != null) {
				long runningActivityHistoricalId = activityHistoricalId;
				if (runningActivityHistoricalId < 0) {
					ActivityHistorical running = new ActivityHistoricalService(context)
							.retrieveIncompletedByTaskAndActivityTask((int) taskId, (int) activityId).getFirstElementFromQueryResult();
					runningActivityHistoricalId = running == null ? 0 : running.getId();
				}
				for (FieldHistorical fieldHistorical : new FieldHistoricalDAO(context).retrieveCurrent(taskId, activityId).getQueryResult()) {
					if (fieldHistorical.getActivityHistoricalId() == 0 || fieldHistorical.getActivityHistoricalId() == runningActivityHistoricalId) {
						putInMemory(fieldHistorical);
					}
				}
			}
		}
		return currentFieldHistoricals;
	}

	private static void putInMemory(FieldHistorical fieldHistorical) {
		Map<String, Map<Long, FieldHistorical>> section = currentFieldHistoricals.get((long) fieldHistorical.getSectionId());
		if (section == null) {
			section = new LinkedHashMap<String, Map<Long, FieldHistorical>>();
			currentFieldHistoricals.put((long) fieldHistorical.getSectionId(), section);
		}
		String itemKey = getItemKey(fieldHistorical.getItemId(), fieldHistorical.getGroupingDuplicateItemId());
		Map<Long, FieldHistorical> item = section.get(itemKey);
		if (item == null) {
			item = new LinkedHashMap<Long, FieldHistorical>();
			section.put(itemKey, item);
		}
		item.put((long) fieldHistorical.getFieldId(), fieldHistorical);
	}

	/** Forgets the current answers kept in memory; the next call reads them from the database. */
	public static synchronized void releaseCurrentFieldHistoricals() {
		currentFieldHistoricals = null;
	}

	/**
	 * The current answers of the section by item key (getItemKey) and field id; null when the
	 * section has no answer.
	 */
	public static synchronized Map<String, Map<Long, FieldHistorical>> retrieveCurrentFieldHistoricalsFromSection(long sectionId, TaskExecutionManager taskExecutionManager) {
		Map<String, Map<Long, FieldHistorical>> section = getCurrentFieldHistoricals(taskExecutionManager).get(sectionId);
		return section == null || section.isEmpty() ? null : new LinkedHashMap<String, Map<Long, FieldHistorical>>(section);
	}

	/**
	 * The current answers of the section by item id and field id (the first copy of each item); null
	 * when the section has no answer.
	 */
	public static synchronized Map<Integer, Map<Integer, FieldHistorical>> retrieveCurrentFieldHistoricalsFromSection(int sectionId) {
		Map<String, Map<Long, FieldHistorical>> section = getCurrentFieldHistoricals(TaskExecutionManager.getInstance()).get((long) sectionId);
		if (section == null || section.isEmpty()) {
			return null;
		}
		Map<Integer, Map<Integer, FieldHistorical>> result = new LinkedHashMap<Integer, Map<Integer, FieldHistorical>>();
		for (Map<Long, FieldHistorical> item : section.values()) {
			for (FieldHistorical fieldHistorical : item.values()) {
				Map<Integer, FieldHistorical> itemAnswers = result.get(fieldHistorical.getItemId());
				if (itemAnswers == null) {
					itemAnswers = new LinkedHashMap<Integer, FieldHistorical>();
					result.put(fieldHistorical.getItemId(), itemAnswers);
				}
				if (!itemAnswers.containsKey(fieldHistorical.getFieldId()) || fieldHistorical.getGroupingDuplicateItemId() == 0) {
					itemAnswers.put(fieldHistorical.getFieldId(), fieldHistorical);
				}
			}
		}
		return result;
	}

	/** The current answers of the item in the current section, by field id; null when it has none. */
	public static synchronized Map<Integer, FieldHistorical> retrieveCurrentFieldHistoricalsFromItemAndCurrentSection(int itemId) {
		Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
		if (currentSection == null) {
			return null;
		}
		Map<Integer, Map<Integer, FieldHistorical>> section = retrieveCurrentFieldHistoricalsFromSection(currentSection.getId());
		return section == null ? null : section.get(itemId);
	}

	/** The current answer to the field for the item of the section (its copy groupingDuplicateItemId); null when none. */
	public FieldHistorical retrieveCurrentFieldHistorical(long sectionId, long itemId, long fieldId, long groupingDuplicateItemId, TaskExecutionManager taskExecutionManager) {
		synchronized (FieldHistoricalService.class) {
			Map<String, Map<Long, FieldHistorical>> section = getCurrentFieldHistoricals(taskExecutionManager).get(sectionId);
			if (section == null) {
				return null;
			}
			Map<Long, FieldHistorical> item = section.get(getItemKey(itemId, groupingDuplicateItemId));
			return item == null ? null : item.get(fieldId);
		}
	}

	public FieldHistorical retrieveCurrentFieldHistorical(int sectionId, int itemId, int fieldId) {
		return retrieveCurrentFieldHistorical(sectionId, itemId, fieldId, 0, TaskExecutionManager.getInstance());
	}

	/** The current answer to the field for the current item (in the current section); null when none. */
	public FieldHistorical retrieveCurrentFieldHistoricalFromField(int fieldId) {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		Item item = taskExecutionManager.getCurrentItem();
		Section section = taskExecutionManager.getCurrentSection();
		if (item == null || section == null) {
			return null;
		}
		return retrieveCurrentFieldHistorical(section.getId(), item.getId(), fieldId, item.getGroupingDuplicateItemId(), taskExecutionManager);
	}

	/** True when the section has a current answer. */
	public boolean hasSomeHistoricalFromSection(long sectionId, TaskExecutionManager taskExecutionManager) {
		return retrieveCurrentFieldHistoricalsFromSection(sectionId, taskExecutionManager) != null;
	}

	/* ---------------------------------------------------------------- saving current answers */

	/**
	 * Saves the component's answer as the current answer to its field for the item of the section
	 * (database and memory). A media answer (image bytes, or the file a media component wrote) becomes
	 * a MediaHistorical, whose id the answer keeps.
	 */
	public DataResult<FieldHistorical> saveFieldHistoricalToCurrentActivity(TTComponent component, Item item, Section section) {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		Field field = component.getSectionField();
		long groupingDuplicateItemId = item == null ? 0 : item.getGroupingDuplicateItemId();
		int itemId = item == null ? 0 : item.getId();

		FieldHistorical fieldHistorical = retrieveCurrentFieldHistorical(section.getId(), itemId, field.getId(), groupingDuplicateItemId, taskExecutionManager);
		if (fieldHistorical == null) {
			fieldHistorical = new FieldHistorical();
			fieldHistorical.setTaskId((int) currentTaskId(taskExecutionManager));
			fieldHistorical.setActivityId((int) currentActivityId(taskExecutionManager));
			fieldHistorical.setSectionId(section.getId());
			fieldHistorical.setItemId(itemId);
			fieldHistorical.setGroupingDuplicateItemId(groupingDuplicateItemId);
			fieldHistorical.setState(FieldHistorical.STATE_INCOMPLETE);
		}
		if (taskExecutionManager.getCurrentActivityHistorical() != null) {
			fieldHistorical.setActivityHistoricalId(taskExecutionManager.getCurrentActivityHistorical().getId());
		} else if (fieldHistorical.getActivityHistoricalId() == 0) {
			ActivityHistorical running = new ActivityHistoricalService(getContext()).retrieveIncompletedByTaskAndActivityTask(
					fieldHistorical.getTaskId(), fieldHistorical.getActivityId()).getFirstElementFromQueryResult();
			if (running != null) {
				fieldHistorical.setActivityHistoricalId(running.getId());
			}
		}
		if (item != null) {
			fieldHistorical.setItemGroupId(item.getGroupId());
			fieldHistorical.setItemDescription(item.getDescription());
		}
		fieldHistorical.setFieldData(field);
		fieldHistorical.setAnswerDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		fieldHistorical.setLastValueSettedByValueExpressions(component.getLastValueSettedByValueExpressions());

		Object answer = component.getAnswer();
		boolean fileAnswer = fieldHistorical.isMediaAnswer() && answer instanceof String && ((String) answer).length() > 0;
		MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(getContext());
		MediaHistorical previous = !fieldHistorical.isMediaAnswer() || fieldHistorical.getValue() == null || !fieldHistorical.getValue().matches("\\d+") ? null
				: mediaHistoricalService.retrieveById(Long.parseLong(fieldHistorical.getValue()));
		if (answer instanceof byte[] || fileAnswer && !answer.equals(fieldHistorical.getMediaAnswerFileNameWithPath())) {
			// A media answer: the bytes go to a file, or the file the component wrote is taken (MediaHistorical), whose id is the value.
			MediaHistorical mediaHistorical = new MediaHistorical();
			mediaHistorical.setTaskId(fieldHistorical.getTaskId());
			mediaHistorical.setActivityId(fieldHistorical.getActivityId());
			mediaHistorical.setActivityHistoricalId(fieldHistorical.getActivityHistoricalId());
			mediaHistorical.setSectionId(fieldHistorical.getSectionId());
			mediaHistorical.setItemId(fieldHistorical.getItemId());
			mediaHistorical.setGroupingDuplicateItemId(fieldHistorical.getGroupingDuplicateItemId());
			mediaHistorical.setFieldId(field.getId());
			mediaHistorical.setMediaType(MediaHistorical.mediaTypeOfFieldType(field.getFieldType()));
			mediaHistorical.setState(MediaHistorical.STATE_INCOMPLETE);
			DataResult<MediaHistorical> mediaResult = fileAnswer ? mediaHistoricalService.createWithFile(mediaHistorical, new File((String) answer))
					: mediaHistoricalService.createWithFile(mediaHistorical, (byte[]) answer, "jpg");
			if (!mediaResult.isOk()) {
				return new DataResult<FieldHistorical>(false, mediaResult.getMessage(), null);
			}
			if (previous != null) {
				mediaHistoricalService.delete(previous);
			}
			fieldHistorical.setValue(String.valueOf(mediaHistorical.getId()));
			fieldHistorical.setExternalValue(mediaHistorical.getIdentifier());
			fieldHistorical.setMediaAnswerFileNameWithPath(mediaHistorical.getFileNameWithPath());
		} else if (!fileAnswer) { // (the same file again keeps its MediaHistorical)
			String value = answer == null ? "" : String.valueOf(answer);
			fieldHistorical.setValue(value);
			fieldHistorical.setExternalValue(component.getAnswerExternalValue());
			if (fieldHistorical.isMediaAnswer()) {
				// An emptied media answer: its MediaHistorical (and file) goes.
				if (previous != null) {
					mediaHistoricalService.delete(previous);
				}
				fieldHistorical.setMediaAnswerFileNameWithPath(value);
			}
		}
		return saveCurrentFieldHistorical(fieldHistorical);
	}

	/** Saves the answer as a current answer (database and memory). */
	public DataResult<FieldHistorical> saveCurrentFieldHistorical(FieldHistorical fieldHistorical) {
		DataResult<FieldHistorical> result = fieldHistorical.getId() == 0 ? create(fieldHistorical) : update(fieldHistorical);
		if (result.isOk()) {
			synchronized (FieldHistoricalService.class) {
				getCurrentFieldHistoricals(TaskExecutionManager.getInstance());
				if (fieldHistorical.getTaskId() == currentTaskId && fieldHistorical.getActivityId() == currentActivityId) {
					putInMemory(fieldHistorical);
				}
			}
		}
		return result;
	}

	/** Deletes the current answers of the item (its copy) in the section: the item is answered again. */
	public DataResult<FieldHistorical> deleteCurrentFieldHistoricalsFromItem(long sectionId, long itemId, long groupingDuplicateItemId) {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		DataResult<FieldHistorical> result = dao.deleteCurrentFromItem(currentTaskId(taskExecutionManager), currentActivityId(taskExecutionManager),
				sectionId, itemId, groupingDuplicateItemId);
		releaseCurrentFieldHistoricals();
		return result;
	}

	/** Deletes every current answer (the activity execution is abandoned). */
	public DataResult<FieldHistorical> deleteCurrentFieldHistoricals() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(getContext());
		for (FieldHistorical fieldHistorical : dao.retrieveCurrent(currentTaskId(taskExecutionManager), currentActivityId(taskExecutionManager)).getQueryResult()) {
			if (fieldHistorical.isMediaAnswer() && fieldHistorical.getValue() != null && fieldHistorical.getValue().matches("\\d+")) {
				MediaHistorical media = mediaHistoricalService.retrieveById(Long.parseLong(fieldHistorical.getValue()));
				if (media != null) {
					mediaHistoricalService.delete(media);
				}
			}
		}
		DataResult<FieldHistorical> result = dao.deleteCurrent(currentTaskId(taskExecutionManager), currentActivityId(taskExecutionManager));
		releaseCurrentFieldHistoricals();
		return result;
	}

	/** Deletes the answers of the section given in the activity historical's execution (the section is cancelled). */
	public DataResult<FieldHistorical> deleteByActivityHistoricalAndSection(long activityHistoricalId, long sectionId) {
		DataResult<FieldHistorical> result = dao.deleteIncompleteByActivityHistoricalIdAndSectionId(activityHistoricalId, sectionId);
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		DataResult<FieldHistorical> currentResult = dao.deleteCurrentFromSection(currentTaskId(taskExecutionManager), currentActivityId(taskExecutionManager), sectionId);
		releaseCurrentFieldHistoricals();
		return new DataResult<FieldHistorical>(result, currentResult);
	}

	/** Deletes the incomplete answers (and their medias) of an execution that is abandoned. */
	public DataResult<FieldHistorical> deleteByActivityHistorical(ActivityHistorical activityHistorical) {
		MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(getContext());
		for (FieldHistorical fieldHistorical : dao.retrieveByActivityHistoricalId(activityHistorical.getId()).getQueryResult()) {
			if (fieldHistorical.isCompleted()) {
				continue;
			}
			if (fieldHistorical.isMediaAnswer() && fieldHistorical.getValue() != null && fieldHistorical.getValue().matches("\\d+")) {
				MediaHistorical media = mediaHistoricalService.retrieveById(Long.parseLong(fieldHistorical.getValue()));
				if (media != null) {
					mediaHistoricalService.delete(media);
				}
			}
			dao.delete(fieldHistorical);
		}
		releaseCurrentFieldHistoricals();
		return new DataResult<FieldHistorical>(true, "", null);
	}

	/* ---------------------------------------------------------------- queries */

	public DataResult<FieldHistorical> retrieveByActivityHistoricalAndField(long activityHistoricalId, long fieldId) {
		return dao.retrieveByActivityHistoricalIdAndFieldId(activityHistoricalId, fieldId);
	}

	/** The answer (value) to the field in the activity historical's execution; "" when none. */
	public String getFieldHistoricalByActivityHistoricalIdAndFieldId(long activityHistoricalId, long fieldId) {
		FieldHistorical fieldHistorical = dao.retrieveByActivityHistoricalIdAndFieldId(activityHistoricalId, fieldId).getFirstElementFromQueryResult();
		return fieldHistorical == null || fieldHistorical.getValue() == null ? "" : fieldHistorical.getValue();
	}

	public DataResult<FieldHistorical> retrieveByActivityHistorical(long activityHistoricalId) {
		return dao.retrieveByActivityHistoricalId(activityHistoricalId);
	}

	public DataResult<FieldHistorical> retrieveByActivityHistoricalIdSectionIdItemGroupIdAndFieldId(long activityHistoricalId, long sectionId, long itemGroupId, long fieldId) {
		return dao.retrieveByActivityHistoricalIdSectionIdItemGroupIdAndFieldId(activityHistoricalId, sectionId, itemGroupId, fieldId);
	}

	public int countByActivityHistoricalIdSectionIdAndItemGroupId(long activityHistoricalId, long sectionId, long itemGroupId) {
		return dao.countByActivityHistoricalIdSectionIdAndItemGroupId(activityHistoricalId, sectionId, itemGroupId);
	}

	public DataResult<FieldHistorical> retrieveBySectionItemAndFieldAlternativeId(long activityHistoricalId, long sectionId, long itemId, long groupingDuplicateItemId, String fieldAlternativeId) {
		return dao.retrieveByActivityHistoricalIdSectionIdItemIdAndFieldAlternativeId(activityHistoricalId, sectionId, itemId, groupingDuplicateItemId, fieldAlternativeId);
	}

	public DataResult<FieldHistorical> retrieveFieldHistoricalsBySectionIdAndItemId(long sectionId, Long itemId) {
		return dao.retrieveBySectionIdAndItemId(sectionId, itemId == null ? 0 : itemId);
	}

	/* ---------------------------------------------------------------- sync */

	/** Completes every incomplete answer under the sync counter (the activity was finished). */
	public DataResult<FieldHistorical> completeHistoricals(int syncCounter) {
		DataResult<FieldHistorical> result = dao.completeHistoricals(syncCounter);
		releaseCurrentFieldHistoricals();
		return result;
	}

	/**
	 * Completes the answers of the finished activity historical under the sync counter (answers of
	 * its task's activity saved before it was linked are linked first); its medias can then go to
	 * the server.
	 */
	public DataResult<FieldHistorical> completeHistoricalsOfActivityHistorical(long activityHistoricalId, int syncCounter) {
		ActivityHistorical key = new ActivityHistorical();
		key.setId((int) activityHistoricalId);
		ActivityHistorical activityHistorical = new ActivityHistoricalService(getContext()).retrieve(key).getFirstElementFromQueryResult();
		MediaHistoricalDAO mediaHistoricalDAO = new MediaHistoricalDAO(getContext());
		if (activityHistorical != null) {
			dao.linkUnlinkedToActivityHistorical(activityHistorical.getTaskId(), activityHistorical.getActivityId(), activityHistoricalId);
			mediaHistoricalDAO.linkUnlinkedToActivityHistorical(activityHistorical.getTaskId(), activityHistorical.getActivityId(), activityHistoricalId);
		}
		DataResult<FieldHistorical> result = dao.completeHistoricalsOfActivityHistorical(activityHistoricalId, syncCounter);
		if (result.isOk()) {
			DataResult<MediaHistorical> mediaResult = mediaHistoricalDAO.setReadyToBeSentByActivityHistoricalId(activityHistoricalId, syncCounter);
			if (!mediaResult.isOk()) {
				result = new DataResult<FieldHistorical>(false, mediaResult.getMessage(), null);
			}
		}
		releaseCurrentFieldHistoricals();
		return result;
	}

	public boolean hasRecordsHistoricalsCompleted() {
		return dao.countByState(FieldHistorical.STATE_COMPLETED) > 0;
	}

	public DataResult<FieldHistorical> retrieveCompletedHistoricals() {
		return dao.retrieveByState(FieldHistorical.STATE_COMPLETED);
	}

	/** Closes the completed answers for sending (see FieldHistoricalReadyToBeSentService). */
	public DataResult<FieldHistorical> setCompletedHistoricalsAsReadyToBeSent() {
		return dao.setCompletedHistoricalsAsReadyToBeSent();
	}

	public DataResult<FieldHistorical> changeTaskIds(List<TaskIdChange> taskIdsChange) {
		DataResult<FieldHistorical> dataResultFinal = new DataResult<FieldHistorical>(true, "", null);
		for (TaskIdChange taskIdChange : taskIdsChange) {
			dataResultFinal = new DataResult<FieldHistorical>(dataResultFinal,
					dao.replaceTaskIdWithCentralId(taskIdChange.getCurrentId(), taskIdChange.getNewId()));
		}
		releaseCurrentFieldHistoricals();
		return dataResultFinal;
	}
}
