/*
 * Shows one message conversation: the Message passed under the "MESSAGE_SENT" extra, plus every
 * conversation message sharing its origin id, in a list. If the message accepts replies, typed
 * text is saved as a MessageHistorical, appended to the in-memory list, redisplayed and followed
 * by a response sync. The list is shared by setup, reply, resume and destroy, and once it holds
 * two or more entries the reply views are hidden. The options menu offers deletion behind a
 * confirmation dialog, which deletes the message and closes the screen.
 */
package com.cyvavik.umovandroid.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionSyncResponseMessages;
import com.cyvavik.umovandroid.adapter.ConversationMessageListAdapter;
import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.model.ConversationMessage;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.model.MessageHistorical;
import com.cyvavik.umovandroid.service.ConversationMessageService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MessageHistoricalService;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.Date;
import java.util.List;

public class ActivityMessages extends TTActionBarActivity implements View.OnClickListener {

    /**
     * Never assigned here, so it keeps the int default of 0 and onPrepareOptionsMenu sets the icon
     * of the first menu item.
     */
    private static int MENU_DELETE_MESSAGE;

    /**
     * Loaded once in onCreateBusiness, appended to by createNewMessage, rebound in onResume and
     * cleared in onDestroy.
     */
    private List<ConversationMessage> conversationMessageList;
    private ListView listView;
    private EditText editText;
    private TextView textViewSendDescription;
    private LinearLayout container;
    private ImageView imageViewSend;

    private MessageHistoricalService messageHistoricalService;
    private ConversationMessageService conversationMessageService;
    private Message currentMessage;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {

        setContentView(R.layout.activity_view_messages);
        container = (LinearLayout) findViewById(R.id.container);
        listView = (ListView) findViewById(R.id.listView);
        // The intent extras must hold a serialized Message under "MESSAGE_SENT"; its origin id
        // selects the conversation.
        currentMessage = (Message) getIntent().getExtras().getSerializable("MESSAGE_SENT");
        messageHistoricalService = new MessageHistoricalService(this);
        conversationMessageService = new ConversationMessageService(this);
        // createNewMessage later adds to this list, so the returned query result must accept
        // additions.
        conversationMessageList = conversationMessageService.retrieveByMessageOriginId(currentMessage.getMessageOriginId()).getQueryResult();

        setBackAction(LanguageService.getValue(this, "general.messages"), new ActionBack(this));

        // The list adapter is set before the reply bar is configured.
        setAdapterOnListView();
        manageReplyMessage();
    }

    private void manageReplyMessage() {
        LinearLayout barSendResponse = (LinearLayout) findViewById(R.id.barSendResponse);

        // When replies are not allowed the whole bar is hidden and editText and the send views are
        // never looked up, so they stay null.
        if (currentMessage.isNotCanReply()) {
            barSendResponse.setVisibility(View.GONE);
        } else {
            editText = (EditText) findViewById(R.id.editText);
            textViewSendDescription = (TextView) findViewById(R.id.textViewSendDescription);
            textViewSendDescription.setText("Enviar");
            textViewSendDescription.setOnClickListener(this);
            imageViewSend = (ImageView) findViewById(R.id.imageViewSend);
            imageViewSend.setImageResource(R.drawable.icon_check_mask);
            imageViewSend.setOnClickListener(this);
            // The check icon is tinted with the theme's components color; SRC_ATOP keeps the
            // icon's shape and replaces its color.
            imageViewSend.setColorFilter(getCustomThemeService().getComponentsPrimaryColorInARGB(), PorterDuff.Mode.SRC_ATOP);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewSend:
            case R.id.textViewSendDescription:

                // Both the send icon and its label reach this branch and send the same way.
                String answer = editText.getText().toString();

                // TextUtils.isEmpty rejects only null or zero-length text, so an answer of only
                // spaces is still sent.
                if (!TextUtils.isEmpty(answer)) {
                    createNewMessage(answer);
                    editText.setText("");
                    // The field is cleared before the sync action starts, and the sync runs after
                    // the local record is created.
                    new ActionSyncResponseMessages(this, true).execute();
                } else {
                    MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", getResources().getString(R.string.emptyAnswer), null, false, null);
                }
                break;
        }
    }

    private void createNewMessage(String answer) {
        DateFormatter dateFormatter = new DateFormatter();
        MessageHistorical messageHistorical = new MessageHistorical();

        messageHistorical.setMessage(answer);
        messageHistorical.setMessageOriginId(currentMessage.getMessageOriginId());
        messageHistorical.setAgentId(currentMessage.getSenderAgentId());
        // The send time is the current moment in the internal date format, and the record carries
        // the current sync counter.
        messageHistorical.setDateAndTimeSend(dateFormatter.convertDateAndTimeToStringInternalFormat(new Date()));
        messageHistorical.setSyncCounter(SyncCounterAndVerbasService.getInstance().getSyncCounter());

        // The reply is stored first, then converted and appended, so the screen shows only what
        // was saved.
        messageHistoricalService.create(messageHistorical);
        ConversationMessage conversationMessage = conversationMessageService.convertMessageHistoricalForConversationMessage(messageHistorical);
        conversationMessageList.add(conversationMessage);
        // A new adapter is built over the grown list instead of notifying the old one.
        listView.setAdapter(new ConversationMessageListAdapter(this, conversationMessageList));
        // For example, one loaded message plus this reply makes two entries, which hides the reply
        // views.
        disableEditTextWhenMoreTwoMessages();
    }

    private void disableEditTextWhenMoreTwoMessages() {
        // The reply views only exist when the message accepts replies
        if (editText != null && conversationMessageList.size() >= 2) {
            editText.setVisibility(View.GONE);
            textViewSendDescription.setVisibility(View.GONE);
            imageViewSend.setVisibility(View.GONE);
        }
    }

    /**
     * getDimension returns pixels as a float and the cast truncates, so a dimension of 12.75 px
     * becomes 12.
     */
    public int getPadding(int id) {
        return (int) getResources().getDimension(id);
    }

    private void setAdapterOnListView() {
        ListAdapter listAdapter = new ConversationMessageListAdapter(ActivityMessages.this, conversationMessageList);
        listView.setAdapter(listAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_message, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared list is emptied after the superclass has handled destruction.
        conversationMessageList.clear();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.getItem(MENU_DELETE_MESSAGE).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_trash"));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_delete_message:
                onClickDeleteMessage();
                break;
        }

        // The delete choice opens a dialog first, then the superclass result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void onClickDeleteMessage() {
        String title = "";
        String message = getResources().getString(R.string.confirmDelete);
        String positiveButton = LanguageService.getValue(ActivityMessages.this, "general.yes");
        String negativeButton = LanguageService.getValue(ActivityMessages.this, "general.no");

        // deleteMessage builds the Runnable now, capturing currentMessage; deletion happens only
        // when the dialog service runs it.
        MaterialDesignShowMessageService.getInstance().showConfirmationMessage(this, title, message, positiveButton, negativeButton, deleteMessage(currentMessage), null);
    }

    private Runnable deleteMessage(final Message message) {
        return new Runnable() {
            @Override
            public void run() {
                // Deletes through MessageService and then closes this screen, since the
                // conversation no longer exists.
                new MessageService(ActivityMessages.this).deleteMessage(message);
                finish();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinding on resume and reapplying the two-message rule keeps reply views hidden when a
        // conversation that already has two entries is reopened.
        ListAdapter listAdapter = new ConversationMessageListAdapter(ActivityMessages.this, conversationMessageList);
        listView.setAdapter(listAdapter);
        disableEditTextWhenMoreTwoMessages();
    }
}
