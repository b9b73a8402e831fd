/*
 * Base for plain lists on template_list_item_new rows. Subclasses give each item's icon and may
 * override getDetail. getView then binds the icon, the item's String.valueOf text and the detail
 * line, and always hides the row button.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * A list of the newer screens (template_list_item_new): an icon, the item's text (toString) and
 * an optional detail line, no row button.
 */
public abstract class SimpleListAdapterNew<T> extends BaseAdapter {

	protected final Activity activity;
	private final List<T> items;

	protected SimpleListAdapterNew(Activity activity, List<T> items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * The drawable resource of the row icon, asked for on every bind.
	 */
	protected abstract int getIconResource(T item);

	/** The line under the text; null or "" hides it. */
	protected String getDetail(T item) {
		return null;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(com.cyvavik.umovandroid.R.layout.template_list_item_new, parent, false);
		}
		T item = getItem(position);
		((ImageView) convertView.findViewById(com.cyvavik.umovandroid.R.id.list_item_new_icon)).setImageResource(getIconResource(item));
		((TextView) convertView.findViewById(com.cyvavik.umovandroid.R.id.list_item_new_description)).setText(String.valueOf(item));
		TextView detail = convertView.findViewById(com.cyvavik.umovandroid.R.id.list_item_new_detail);
		String detailText = getDetail(item);
		detail.setText(detailText);
		// Visibility is set both ways, so a recycled row whose detail was hidden shows it again
		// when this item has one.
		detail.setVisibility(detailText == null || detailText.length() == 0 ? View.GONE : View.VISIBLE);
		// The shared layout has a button that these lists never use.
		convertView.findViewById(com.cyvavik.umovandroid.R.id.list_item_new_button).setVisibility(View.GONE);
		return convertView;
	}
}
