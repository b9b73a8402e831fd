/*
 * Binds each message of the list to a message_list_item row and sets the title, the sender and the
 * formatted date on every call. The title is the subject, or the sender's name when the subject is
 * null or empty. It is bold while the message is unread. Each row's click listener starts
 * ActivityMessages with that row's message as the MESSAGE_SENT extra.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.view.ActivityMessages;

import java.util.List;

/**
 * The agent's conversations (their first message): subject, sender and date, unread ones in bold.
 * A tap opens the conversation.
 */
public class MessageListAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<Message> messages;

	public MessageListAdapter(Activity activity, List<Message> messages) {
		this.activity = activity;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		// A null list shows no rows, so the list view asks getItem for nothing.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Message getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the message's own id, not its position.
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and every view below is set again because it may
		// still show another message.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.message_list_item, parent, false);
		}
		final Message message = getItem(position);
		TextView title = convertView.findViewById(R.id.messageListItem_title);
		// With subject "" and the sender's name as "S", the title is "S".
		title.setText(message.getSubject() != null && message.getSubject().length() > 0 ? message.getSubject() : message.getSenderName());
		// The style is set in both cases so that a recycled row shown in bold does not stay bold
		// for a read message.
		title.setTypeface(null, message.isRead() ? Typeface.NORMAL : Typeface.BOLD);
		((TextView) convertView.findViewById(R.id.messageListItem_text)).setText(message.getSenderName());
		((TextView) convertView.findViewById(R.id.messageListItem_date)).setText(
				new DateFormatter().convertDateAndTimeValueToViewFormat(message.getDateAndTime()));
		// The listener is replaced on every bind, so a reused row opens the message of its current
		// position, captured through the final local.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(activity, ActivityMessages.class);
				intent.putExtra("MESSAGE_SENT", message);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
