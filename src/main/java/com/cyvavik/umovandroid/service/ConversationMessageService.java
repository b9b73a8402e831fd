/*
 * Merges the messages received from one message origin with the agent's replies into one list
 * sorted by date. Received messages come from MessageService and replies from
 * MessageHistoricalService. Each converter maps one kind and marks whether the agent sent it. The
 * result is ok only when both reads were.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.ConversationMessage;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.model.MessageHistorical;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A conversation as the messages screen shows it: the messages received and the agent's replies of
 * one message origin, in the order of their dates.
 */
public class ConversationMessageService {

	private final Context context;

	public ConversationMessageService(Context context) {
		this.context = context;
	}

	public DataResult<ConversationMessage> retrieveByMessageOriginId(long messageOriginId) {
		List<ConversationMessage> conversation = new ArrayList<ConversationMessage>();
		DataResult<Message> messages = new MessageService(context).retrieveByMessageOriginId(messageOriginId);
		DataResult<MessageHistorical> replies = new MessageHistoricalService(context).retrieveByMessageOriginId(messageOriginId);
		for (Message message : messages.getQueryResult()) {
			conversation.add(convertMessageForConversationMessage(message));
		}
		for (MessageHistorical reply : replies.getQueryResult()) {
			conversation.add(convertMessageHistoricalForConversationMessage(reply));
		}
		// Dates compare as text through String.valueOf, so a null date sorts as the word null, and
		// the order is by time only for dates in one zero-padded format. The sort is stable, so on
		// equal dates received messages stay ahead of replies.
		Collections.sort(conversation, new Comparator<ConversationMessage>() {
			@Override
			public int compare(ConversationMessage message1, ConversationMessage message2) {
				return String.valueOf(message1.getDateAndTime()).compareTo(String.valueOf(message2.getDateAndTime()));
			}
		});
		boolean ok = messages.isOk() && replies.isOk();
		// On failure the two messages are joined, and one of them may be empty; the merged list is
		// returned either way.
		return new DataResult<ConversationMessage>(ok, ok ? "" : messages.getMessage() + replies.getMessage(), conversation);
	}

	public ConversationMessage convertMessageForConversationMessage(Message message) {
		ConversationMessage conversationMessage = new ConversationMessage();
		conversationMessage.setMessageOriginId(message.getMessageOriginId());
		conversationMessage.setMessage(message.getMessage());
		conversationMessage.setDateAndTime(message.getDateAndTime());
		conversationMessage.setSenderName(message.getSenderName());
		conversationMessage.setSentByAgent(false);
		return conversationMessage;
	}

	public ConversationMessage convertMessageHistoricalForConversationMessage(MessageHistorical messageHistorical) {
		ConversationMessage conversationMessage = new ConversationMessage();
		conversationMessage.setMessageOriginId(messageHistorical.getMessageOriginId());
		conversationMessage.setMessage(messageHistorical.getMessage());
		conversationMessage.setDateAndTime(messageHistorical.getDateAndTimeSend());
		// Each reply takes the name of the session's current agent from AgentService, whoever sent
		// it.
		conversationMessage.setSenderName(new AgentService(context).getCurrentAgent().getName());
		conversationMessage.setSentByAgent(true);
		return conversationMessage;
	}
}
