package com.cyvavik.umovandroid.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.service.MessageService;

import java.util.List;

/** The agent's conversations for the messages list, read from the database in the background. */
public class MessageViewModel extends ViewModel {

	private final MutableLiveData<List<Message>> messageLiveData = new MutableLiveData<List<Message>>();

	/** Reads the conversations again; the list is posted when read. */
	public void initializer(Context context) {
		final MessageService messageService = new MessageService(context.getApplicationContext());
		new Thread(new Runnable() {
			public void run() {
				messageLiveData.postValue(messageService.retrieveConversations().getQueryResult());
			}
		}).start();
	}

	public LiveData<List<Message>> getMessageLiveData() {
		return messageLiveData;
	}
}
