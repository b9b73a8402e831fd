package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.service.MessageService;

import java.util.List;

/**
 * Messages to the agent (entity 30): id|messageOriginId (the conversation)|senderAgentId|senderName|
 * subject|message|dateAndTime (yyyyMMddHHmmss)|notCanReply. A message already on the device keeps
 * whether it was read. The device tells the server on the next sync which messages it holds
 * (SyncDataSender), and the server stops sending those.
 */
public class MessageExtractor implements EntityExtractor {

	private final MessageService messageService;

	public MessageExtractor(Context context) {
		messageService = new MessageService(context);
	}

	@Override
	public void onExtractBegin() {
	}

	@Override
	public void extractRecord(List<String> record) throws EntityExtractorException {
		int index = 0;
		try {
			Message message = new Message();
			message.setId(Integer.parseInt(record.get(index).trim()));
			Message stored = messageService.retrieve(message).getFirstElementFromQueryResult();
			if (stored != null) {
				message = stored;
			}
			index++;
			message.setMessageOriginId(Integer.parseInt(record.get(index).trim()));
			index++;
			message.setSenderAgentId(Integer.parseInt(record.get(index).trim()));
			index++;
			message.setSenderName(record.get(index));
			index++;
			message.setSubject(record.get(index));
			index++;
			message.setMessage(record.get(index));
			index++;
			message.setDateAndTime(record.get(index));
			index++;
			message.setNotCanReply(ServiceEntityExtractor.isTrue(record.get(index)));

			DataResult<Message> result = messageService.createOrUpdate(message);
			if (!result.isOk()) {
				throw new EntityExtractorException(result.getMessage());
			}
		} catch (EntityExtractorException e) {
			throw e;
		} catch (Exception e) {
			throw new EntityExtractorException(e.toString(), index);
		}
	}

	@Override
	public void onExtractEnd() {
	}
}
