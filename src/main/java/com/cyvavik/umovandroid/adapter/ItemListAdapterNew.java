package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.action.ActionExecuteItem;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

import java.util.List;

/**
 * The items of a section on the newer screen, as list rows or, in the gallery, as cells led by
 * the item's picture. With status marks, each row tells whether its item is filled, left
 * incomplete (the execution state tells), mandatory or optional, and a filled item has the button
 * that cancels it; a section whose items run only through the search shows no marks. A tap runs
 * the item. The list is the caller's: items loaded later are added to it, then
 * notifyDataSetChanged().
 */
public class ItemListAdapterNew extends BaseAdapter {

	private final Activity activity;
	private final List<Item> items;
	private final boolean showStatusMarks;
	private final ExecutionState executionState;
	private final boolean showAsFirstPicture;
	private final Section section;
	private final MultimediaLinksService multimediaLinksService;
	private final int pictureSize;

	public ItemListAdapterNew(Activity activity, List<Item> items, boolean showStatusMarks, ExecutionState executionState,
			boolean showAsFirstPicture, Section section) {
		this.activity = activity;
		this.items = items;
		this.showStatusMarks = showStatusMarks;
		this.executionState = executionState;
		this.showAsFirstPicture = showAsFirstPicture;
		this.section = section;
		this.multimediaLinksService = new MultimediaLinksService(activity);
		this.pictureSize = (int) (112 * activity.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Item getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	private boolean isIncomplete(Item item) {
		return executionState != null && executionState.getIncompleteItemSectionId() == section.getId()
				&& executionState.getIncompleteItemId() == item.getId();
	}

	private int getStatusIcon(Item item) {
		if (!showStatusMarks) {
			return R.drawable.list_item;
		}
		if (isIncomplete(item)) {
			return R.drawable.list_warning;
		}
		if (item.isComplete()) {
			return R.drawable.list_item_completed;
		}
		return item.isMandatory() ? R.drawable.list_item_mandatory : R.drawable.list_item;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			int layout = showAsFirstPicture ? R.layout.template_grid_item_new : R.layout.template_list_item_new;
			convertView = LayoutInflater.from(activity).inflate(layout, parent, false);
		}
		final Item item = getItem(position);

		ImageView icon = convertView.findViewById(R.id.list_item_new_icon);
		if (showAsFirstPicture) {
			multimediaLinksService.setImageByUrlOrDefaultImage(null, item.getUrlIconDownload(), icon, false, 0, pictureSize, pictureSize);
		} else {
			icon.setImageResource(getStatusIcon(item));
		}
		((TextView) convertView.findViewById(R.id.list_item_new_description)).setText(item.getDescription());

		TextView detail = convertView.findViewById(R.id.list_item_new_detail);
		if (item.getAdditionalInfo() != null && item.getAdditionalInfo().length() > 0) {
			detail.setText(item.getAdditionalInfo());
			detail.setVisibility(View.VISIBLE);
		} else {
			detail.setVisibility(View.GONE);
		}

		View cancelButton = convertView.findViewById(R.id.list_item_new_button);
		if (showStatusMarks && item.isComplete()) {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					new ActionCancelItem(activity, item, section).execute();
				}
			});
		} else {
			cancelButton.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				TaskExecutionManager.getInstance().setIndexOfLastSelectedItem(position);
				new ActionExecuteItem(activity, item).executeSafety();
			}
		});
		return convertView;
	}
}
