/*
 * Shows the user's messages, or a placeholder text when there are none. The view model's LiveData
 * is observed from the first onResume; on each resume the view model is initialised again and each
 * change builds a new adapter and sets it on the list.
 */
package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.adapter.MessageListAdapter;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;
import com.cyvavik.umovandroid.viewmodel.MessageViewModel;

import java.util.List;

public class ActivityListMessages extends TTActionBarActivity {

    private ListView listView;
    private TextView noMessages;
    private MessageViewModel messageViewModel;
    private List<Message> messageList;
    private MessageListAdapter messageListAdapter;

    /**
     * Each change replaces the stored list and builds a new adapter over it.
     */
    private Observer<List<Message>> getObserver(final Activity activity) {
        return new Observer<List<Message>>() {

            @Override
            public void onChanged(List<Message> messages) {
                messageList = messages;
                messageListAdapter = new MessageListAdapter(activity, messageList);
                setAdapterOnView(messageListAdapter);
            }
        };
    }

    /**
     * Called from onResume: the observer is registered once, the messages are read again on every resume.
     */
    private void initViewModel() {
        if (messageViewModel == null) {
            messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
            messageViewModel.getMessageLiveData().observe(this, getObserver(this));
        }
        messageViewModel.initializer(this);
    }

    /**
     * The list view gets the adapter only when there is at least one message. Otherwise the
     * placeholder text is set and shown in place of the list.
     */
    private void setAdapterOnView(MessageListAdapter messageListAdapter) {
        // The adapter is notified before any check, even though it is newly built.
        messageListAdapter.notifyDataSetChanged();
        // With an empty list the list view is hidden but keeps any adapter it had before.
        if(messageList.size() > 0) {
            noMessages.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(messageListAdapter);
        } else {
            noMessages.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            noMessages.setText(LanguageService.getValue(this, "general.noMessages"));
        }
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_messages);
        setBackAction(LanguageService.getValue(this, "general.messages"), new ActionBack(this));
        listView = findViewById(R.id.list_messages);
        noMessages = findViewById(R.id.no_messages);
    }

    @Override
    protected void onResume() {
        // The view model is initialised before the base class's onResume runs.
        initViewModel();
        super.onResume();
    }

}
