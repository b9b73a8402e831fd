/*
 * Turns each five-column record into a PlatformEvent and stores it through PlatformEventService,
 * with one create per record. A malformed column or a failed store ends in an
 * EntityExtractorException. The begin and end hooks do nothing.
 */
package com.cyvavik.umovandroid.sync.extraction.eca;

import android.content.Context;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.eca.PlatformEvent;
import com.cyvavik.umovandroid.service.eca.PlatformEventService;
import com.cyvavik.umovandroid.sync.extraction.EntityExtractor;
import com.cyvavik.umovandroid.sync.extraction.EntityExtractorException;

import java.util.List;

public class PlatformEventExtractor implements EntityExtractor {

	private PlatformEventService platformEventService;

	public PlatformEventExtractor(Context ctx) {
		platformEventService = new PlatformEventService(ctx);
	}

	@Override
	public void extractRecord(List<String> columns) throws EntityExtractorException {
		// Columns in order are event id, description, id, execution type and show-message flag.
		// index advances after each read so the error names the column reached.
		int index = 0;
		try {
			PlatformEvent p = new PlatformEvent();

			p.setEventId(Integer.parseInt(columns.get(index)));
			index++;
			p.setDescription(columns.get(index));
			index++;
			p.setId(Integer.parseInt(columns.get(index)));
			index++;
			p.setExecutionType(Integer.parseInt(columns.get(index)));
			index++;
			// Only the value 1 turns the message on; 0 or any other integer leaves it off.
			p.setShowMessage(Integer.parseInt(columns.get(index)) == 1);

			DataResult<PlatformEvent> result = platformEventService.create(p);
			if (!result.isOk())
				throw new EntityExtractorException(result.getMessage());
		} catch (Exception e) {
			throw new EntityExtractorException(e.toString(), index);
		}
	}

	@Override
	public void onExtractBegin() throws EntityExtractorException { }

	@Override
	public void onExtractEnd() throws EntityExtractorException { }

}
