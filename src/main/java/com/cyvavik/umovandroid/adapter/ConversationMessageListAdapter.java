/*
 * Adapts a conversation's messages to rows of the message_list_item layout. Each row fills its
 * title, text and date views, and all three are aligned by who sent the message. A null list shows
 * as empty, and row ids are positions.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.ConversationMessage;

import java.util.List;

/** The messages of one conversation: sender, text and date; the agent's replies on the right. */
public class ConversationMessageListAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<ConversationMessage> messages;

	public ConversationMessageListAdapter(Activity activity, List<ConversationMessage> messages) {
		this.activity = activity;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of failing.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public ConversationMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled. Every view is rewritten below, including its gravity, so a reused
			// row keeps nothing from the message it showed before.
			convertView = LayoutInflater.from(activity).inflate(R.layout.message_list_item, parent, false);
		}
		ConversationMessage message = getItem(position);
		// texts and ids are parallel arrays: texts[i] is written into the view ids[i], so both
		// must stay in the same order.
		String[] texts = { message.getSenderName(), message.getMessage(),
				new DateFormatter().convertDateAndTimeValueToViewFormat(message.getDateAndTime()) };
		int[] ids = { R.id.messageListItem_title, R.id.messageListItem_text, R.id.messageListItem_date };
		for (int i = 0; i < ids.length; i++) {
			TextView textView = convertView.findViewById(ids[i]);
			textView.setText(texts[i]);
			textView.setGravity(message.isSentByAgent() ? Gravity.END : Gravity.START);
		}
		return convertView;
	}
}
