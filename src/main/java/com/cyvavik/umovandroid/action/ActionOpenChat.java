package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.view.ActivityListMessages;
import com.cyvavik.umovandroid.view.ActivityMessages;

/**
 * Opens the chat of a task: its conversation with the office (the conversation whose origin is
 * the task), or, when the task has none yet, the message list. The task's unread mark goes away.
 */
public class ActionOpenChat extends LinkedAction {

	private final long taskId;

	public ActionOpenChat(Activity activity, long taskId) {
		super(activity, false);
		this.taskId = taskId;
	}

	@Override
	public void doAction() {
		Message conversation = null;
		DataResult<Message> conversations = new MessageService(getActivity()).retrieveConversations();
		if (conversations.isOk()) {
			for (Message message : conversations.getQueryResult()) {
				if (message.getMessageOriginId() == taskId) {
					conversation = message;
					break;
				}
			}
		}

		Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
		if (currentTask != null && currentTask.getId() == taskId) {
			currentTask.setHasChatMessageNotRead(false);
		}

		Intent intent;
		if (conversation != null) {
			intent = new Intent(getActivity(), ActivityMessages.class);
			intent.putExtra("MESSAGE_SENT", conversation);
		} else {
			intent = new Intent(getActivity(), ActivityListMessages.class);
		}
		getResult().setIntent(intent);
	}

	@Override
	public void undoAction() {
		// doAction only reads the messages; the unread mark is refreshed by the next sync.
	}

	@Override
	public void saveStateForRestore() {
		// Nothing to keep.
	}
}
