/*
 * Fills the EntityOne passed in from a two-column sync reply: column 0 equal to "S" marks the sync
 * as successful and column 1 becomes its message.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.model.EntityOne;

import java.util.List;

public class EntityOneExtractor implements EntityExtractor {

	private EntityOne entityOne;
	
	public EntityOneExtractor(EntityOne entityOne) {
		this.entityOne = entityOne;
	}

	@Override
	public void onExtractBegin() {
		//Nao tem métodos donos de recursos.
	}

	@Override
	public void extractRecord(List<String> record) throws EntityExtractorException {
		
		// index names the column being read, so a failure reports 0 or 1 in the exception.
		int index = 0;
		try {
			boolean synkOk = record.get(index).equals("S");
			index++;
			String message = record.get(index);
			
			this.entityOne.setSyncOk(synkOk);
			// Each '#' in the message becomes a line break.
			this.entityOne.setMessage(message.replace('#', '\n'));
		} catch (Exception e) {
			throw new EntityExtractorException(e.toString(), index);
		}
	}

	@Override
	public void onExtractEnd() {
		//Nao tem métodos donos de recursos.
	}

}
