package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.TaskIdChange;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.PhotoHistoricalService;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.Collections;
import java.util.List;

/**
 * The server's ids of the tasks created on the device (entity 4): localId|centralId. The task and
 * everything that points at it (executions, answers, positions, photos still to send) take the
 * server's id at once, before the task records of the same sync arrive.
 */
public class TaskIdChangeExtractor implements EntityExtractor {

	private final Context context;

	public TaskIdChangeExtractor(Context context) {
		this.context = context;
	}

	@Override
	public void onExtractBegin() {
	}

	@Override
	public void extractRecord(List<String> record) throws EntityExtractorException {
		int index = 0;
		List<TaskIdChange> change;
		try {
			int localId = Integer.parseInt(record.get(index).trim());
			index++;
			int centralId = Integer.parseInt(record.get(index).trim());
			change = Collections.singletonList(new TaskIdChange(localId, centralId));
		} catch (Exception e) {
			throw new EntityExtractorException(e.toString(), index);
		}

		check(new TaskService(context).changeTaskIds(change));
		check(new ActivityHistoricalService(context).changeTaskIds(change));
		check(new FieldHistoricalService(context).changeTaskIds(change));
		check(new GeoPositionHistoricalService(context).changeTaskIds(change));
		check(new PhotoHistoricalService(context).changeTaskIds(change));
	}

	private static void check(DataResult<?> result) throws EntityExtractorException {
		if (!result.isOk()) {
			throw new EntityExtractorException(result.getMessage());
		}
	}

	@Override
	public void onExtractEnd() {
	}
}
