package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.adapter.materialdesign.ItemsTagsAdapter;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ItemTag;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * "Collected items" on the material item screens: a dialog of what the list shows. Only the
 * collected items (when there are answers), only the items with additional information (when
 * the section's items have it), and the tags of the section's items (each with how many items
 * carry it). OK applies the choice to the fragment's list.
 */
public class ActionShowFilterItemsOptions extends LinkedAction {

	private final boolean thereAreHistoricals;
	private final ItemsFragment itemsFragment;
	private final boolean hasAdditionalItemInfo;
	private final List<ItemTag> itemTags = new ArrayList<ItemTag>();
	private boolean tagsLoaded = false;

	public ActionShowFilterItemsOptions(Activity activity, boolean thereAreHistoricals, ItemsFragment itemsFragment, boolean hasAdditionalItemInfo) {
		super(activity, false);
		this.thereAreHistoricals = thereAreHistoricals;
		this.itemsFragment = itemsFragment;
		this.hasAdditionalItemInfo = hasAdditionalItemInfo;
	}

	@Override
	public void doAction() {
		itemTags.clear();
		tagsLoaded = false;
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		itemTags.addAll(new ItemService(getActivity()).retrieveItemTags(taskExecutionManager.getCurrentSection(), taskExecutionManager.getCurrentTask().getLocation()));
		tagsLoaded = true;
	}

	/**
	 * On the UI thread, once doAction is done: the dialog.
	 */
	@Override
	protected void onFinished() {
		if (getActivity().isFinishing() || itemsFragment == null || !tagsLoaded) {
			return;
		}
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_filter_items_options, null);

		final CheckBox onlyCollected = view.findViewById(R.id.filterItemsOnlyCollected);
		onlyCollected.setText(LanguageService.getValue(getActivity(), "general.collectedItems"));
		onlyCollected.setChecked(itemsFragment.isShowingOnlyCollectedItems());
		onlyCollected.setVisibility(thereAreHistoricals ? View.VISIBLE : View.GONE);

		final CheckBox onlyWithAdditionalInfo = view.findViewById(R.id.filterItemsOnlyWithAdditionalInfo);
		onlyWithAdditionalInfo.setText(LanguageService.getValue(getActivity(), "screen.items.withAdditionalInfo"));
		onlyWithAdditionalInfo.setChecked(itemsFragment.isShowingOnlyItemsWithAdditionalInfo());
		onlyWithAdditionalInfo.setVisibility(hasAdditionalItemInfo ? View.VISIBLE : View.GONE);

		// The tags are picked on a copy: Cancel leaves the list as it was.
		final Set<String> selectedTags = new HashSet<String>(TaskExecutionManager.getInstance().getItemsTags());
		TextView tagsTitle = view.findViewById(R.id.filterItemsTagsTitle);
		RecyclerView tagsList = view.findViewById(R.id.filterItemsTags);
		if (itemTags.isEmpty()) {
			tagsTitle.setVisibility(View.GONE);
			tagsList.setVisibility(View.GONE);
		} else {
			tagsTitle.setText(LanguageService.getValue(getActivity(), "screen.items.tags"));
			tagsList.setLayoutManager(new LinearLayoutManager(getActivity()));
			tagsList.setAdapter(new ItemsTagsAdapter(getActivity(), itemTags, selectedTags, new CustomThemeService(getActivity()).getCustomTheme()));
		}

		new AlertDialog.Builder(getActivity())
				.setTitle(LanguageService.getValue(getActivity(), "general.collectedItems"))
				.setView(view)
				.setPositiveButton(LanguageService.getValue(getActivity(), "general.ok"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Set<String> itemsTags = TaskExecutionManager.getInstance().getItemsTags();
						itemsTags.clear();
						itemsTags.addAll(selectedTags);
						itemsFragment.showOnlyItemsWithAdditionalInfo(onlyWithAdditionalInfo.isChecked());
						itemsFragment.showOnlyCollectedItems(onlyCollected.isChecked());
						getActivity().invalidateOptionsMenu();
					}
				})
				.setNegativeButton(LanguageService.getValue(getActivity(), "general.cancel"), null)
				.show();
	}

	@Override
	public void undoAction() {
		itemTags.clear();
		tagsLoaded = false;
	}

	@Override
	public void saveStateForRestore() {
		// The list shown is changed only when the agent confirms the dialog.
	}
}
