package com.cyvavik.umovandroid.fragment.materialdesign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionExecuteItem;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.larepublica.ItemExhibitionType;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The items of the current section on the material items screen (view.materialdesign.ActivityItems).
 * The agent walks down from the master groups to their subgroups and to the items in the one
 * screen; back walks up again. The items show as a list, a grid or one at a time, as the section
 * says. A search text (the screen's search bar), the item tags picked, or "collected items only"
 * narrow the items; a section that runs items only through the search shows items only for a
 * search. Each item row tells whether it is filled, and may show the answer of one of the
 * section's fields.
 */
public class ItemsFragment extends Fragment {

	protected static final int LEVEL_MASTER_GROUPS = 0;
	protected static final int LEVEL_SUBGROUPS = 1;
	protected static final int LEVEL_ITEMS = 2;

	public RecyclerView itemsContainerView;

	private TextView pathView;
	private View filterLayout;
	private TextView filterTextView;
	private TextView emptyView;

	private Field readOnlySectionFieldToShowOnListItems;
	private Field editableNumericTextFieldToShowOnListItems;
	private Field editableLogicFieldToShowOnListItems;
	private boolean mustExecuteExpressionOnItemsList;

	private Section section;
	private int level = LEVEL_ITEMS;
	private boolean showOnlyCollectedItems = false;
	private boolean showOnlyItemsWithAdditionalInfo = false;
	private final List<Object> entries = new ArrayList<Object>();
	/** Master groups and subgroups of the section, as loaded when the fragment starts. */
	private List<MasterGroup> masterGroups = new ArrayList<MasterGroup>();
	private List<ItemGroup> itemGroups = new ArrayList<ItemGroup>();
	/** The answer texts shown on the item rows, by item id, worked out once per item. */
	private final Map<Long, String> answersShownOnItems = new HashMap<Long, String>();
	private Map<Integer, Map<Integer, FieldHistorical>> historicalsByItem = new HashMap<Integer, Map<Integer, FieldHistorical>>();
	private EntriesAdapter adapter;

	public void setReadOnlySectionFieldToShowOnListItems(Field field) {
		this.readOnlySectionFieldToShowOnListItems = field;
	}

	public void setEditableNumericTextFieldToShowOnListItems(Field field) {
		this.editableNumericTextFieldToShowOnListItems = field;
	}

	public void setEditableLogicFieldToShowOnListItems(Field field) {
		this.editableLogicFieldToShowOnListItems = field;
	}

	/**
	 * True: the texts shown on the rows come from the section's value expressions, so they are
	 * worked out again whenever an answer may have changed them (removeValueExpressionFromCache).
	 */
	public void setMustExecuteExpressionOnItemsList(boolean mustExecuteExpressionOnItemsList) {
		this.mustExecuteExpressionOnItemsList = mustExecuteExpressionOnItemsList;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_items, container, false);
		pathView = view.findViewById(R.id.itemsFragmentPath);
		filterLayout = view.findViewById(R.id.itemsFragmentFilter);
		filterTextView = view.findViewById(R.id.itemsFragmentFilterText);
		emptyView = view.findViewById(R.id.itemsFragmentEmpty);
		itemsContainerView = view.findViewById(R.id.itemsFragmentList);
		adapter = new EntriesAdapter();
		itemsContainerView.setAdapter(adapter);
		pathView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goUp();
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		section = TaskExecutionManager.getInstance().getCurrentSection();
		registerOnHost();
		loadGroups();
		showItemsAsListGridOrOnlyOneItem();
		startAtFirstLevelWithChoice();
		notifyHostOfSection(section);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Back from an item's fields: its answers may have changed.
		refreshItemsList();
	}

	/**
	 * Lets the screen's search bar reach this fragment.
	 */
	protected void registerOnHost() {
		if (getActivity() instanceof ActivityItems) {
			((ActivityItems) getActivity()).setSectionFragmentForItemsAndTasksSearchManagerMD(this);
		}
	}

	protected void notifyHostOfSection(Section section) {
		if (getActivity() instanceof ActivityItems) {
			((ActivityItems) getActivity()).configureWithSection(section);
		}
	}

	protected void notifyHostOfHistoricals(boolean thereAreHistoricals) {
		if (getActivity() instanceof ActivityItems) {
			((ActivityItems) getActivity()).setThereAreHistoricals(thereAreHistoricals);
		}
	}

	private void loadGroups() {
		ItemGroupService itemGroupService = new ItemGroupService(getActivity());
		DataResult<ItemGroup> groups = itemGroupService.retrieveBySection(section);
		itemGroups = groups.isOk() ? groups.getQueryResult() : new ArrayList<ItemGroup>();
		TaskExecutionManager.getInstance().setCurrentItemGroups(groups.isOk() ? groups : null);
		DataResult<MasterGroup> masters = itemGroupService.retrieveMasterGroupsOf(itemGroups);
		masterGroups = masters.isOk() ? masters.getQueryResult() : new ArrayList<MasterGroup>();
		TaskExecutionManager.getInstance().setCurrentMasterGroups(masterGroups);
	}

	private void startAtFirstLevelWithChoice() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		if (canShowMasterGroups() && taskExecutionManager.getCurrentMasterGroup() == null) {
			loadMasterGroups(true);
		} else if (getSubgroupsOfCurrentMasterGroup().size() > 1 && taskExecutionManager.getCurrentItemGroup() == null) {
			if (masterGroups.size() == 1) {
				taskExecutionManager.setCurrentMasterGroup(masterGroups.get(0));
			}
			loadSubgroups(true);
		} else {
			List<ItemGroup> subgroups = getSubgroupsOfCurrentMasterGroup();
			if (taskExecutionManager.getCurrentItemGroup() == null && subgroups.size() == 1) {
				taskExecutionManager.setCurrentItemGroup(subgroups.get(0));
			}
			loadItems(true);
		}
	}

	/**
	 * True when the master group was picked on the master group list before this screen, which
	 * back returns to: the fragment then does not show the master groups itself.
	 */
	private boolean isMasterGroupPickedBefore() {
		return getActivity() != null && getActivity().getIntent().getBooleanExtra(ActivityItems.ID_EXTRA_ACTION_FROM_MASTERGROUP_NAVIGATION, false);
	}

	private boolean canShowMasterGroups() {
		return masterGroups.size() > 1 && !isMasterGroupPickedBefore();
	}

	private List<ItemGroup> getSubgroupsOfCurrentMasterGroup() {
		MasterGroup masterGroup = TaskExecutionManager.getInstance().getCurrentMasterGroup();
		if (masterGroup == null) {
			return itemGroups;
		}
		List<ItemGroup> subgroups = new ArrayList<ItemGroup>();
		for (ItemGroup itemGroup : itemGroups) {
			if (itemGroup.getMasterGroupId() == masterGroup.getId()) {
				subgroups.add(itemGroup);
			}
		}
		return subgroups;
	}

	/**
	 * Shows the master groups; with scrollToTop false the agent stays where he was in the list
	 * (the status of a group may have changed).
	 */
	public void loadMasterGroups(boolean scrollToTop) {
		level = LEVEL_MASTER_GROUPS;
		TaskExecutionManager.getInstance().setCurrentMasterGroup(null);
		TaskExecutionManager.getInstance().setCurrentItemGroup(null);
		entries.clear();
		entries.addAll(masterGroups);
		showEntries(scrollToTop);
	}

	/**
	 * Shows the subgroups of the current master group (all the section's groups without one).
	 */
	public void loadSubgroups(boolean scrollToTop) {
		level = LEVEL_SUBGROUPS;
		TaskExecutionManager.getInstance().setCurrentItemGroup(null);
		entries.clear();
		entries.addAll(getSubgroupsOfCurrentMasterGroup());
		showEntries(scrollToTop);
	}

	private void loadItems(boolean scrollToTop) {
		level = LEVEL_ITEMS;
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		historicalsByItem = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId());
		notifyHostOfHistoricals(historicalsByItem != null && !historicalsByItem.isEmpty());

		ItemService itemService = new ItemService(getActivity());
		String valueToFind = taskExecutionManager.getValueToFindOnItemsSearch();
		DataResult<Item> items;
		if (valueToFind != null && valueToFind.trim().length() > 0) {
			int limit = new SystemParametersService(getActivity()).getSystemParameters().getLimitListItems();
			items = itemService.searchByDescriptionOrExactAlternativeId(valueToFind.trim(), taskExecutionManager.getCurrentTask().getLocation(),
					section, null, null, limit);
		} else if (section.isExecuteItemOnlyBySearch()) {
			items = new DataResult<Item>(true, "", new ArrayList<Item>());
		} else {
			// The items of the current group (of the whole section without one) at the task's location.
			items = itemService.retrieveBySectionGroupAndLocation(section, taskExecutionManager.getCurrentItemGroup(), taskExecutionManager.getCurrentTask().getLocation());
		}

		entries.clear();
		if (items.isOk()) {
			Set<String> tags = taskExecutionManager.getItemsTags();
			for (Item item : items.getQueryResult()) {
				if (showOnlyCollectedItems && !isCollected(item)) {
					continue;
				}
				if (!tags.isEmpty() && !hasSomeTag(item, tags)) {
					continue;
				}
				if (showOnlyItemsWithAdditionalInfo && (item.getAdditionalInfo() == null || item.getAdditionalInfo().trim().length() == 0)) {
					continue;
				}
				entries.add(item);
			}
		} else {
			emptyView.setText(items.getMessage());
		}
		taskExecutionManager.setItems(itemsShown());
		showEntries(scrollToTop);
	}

	private List<Item> itemsShown() {
		List<Item> items = new ArrayList<Item>();
		for (Object entry : entries) {
			if (entry instanceof Item) {
				items.add((Item) entry);
			}
		}
		return items;
	}

	private boolean isCollected(Item item) {
		return historicalsByItem != null && historicalsByItem.containsKey(item.getId());
	}

	private static boolean hasSomeTag(Item item, Set<String> tags) {
		for (String tag : item.getTagList()) {
			if (tags.contains(tag)) {
				return true;
			}
		}
		return false;
	}

	private void showEntries(boolean scrollToTop) {
		updatePathAndFilter();
		adapter.notifyDataSetChanged();
		if (entries.isEmpty()) {
			if (level == LEVEL_ITEMS && flowFromSearchItemsAndHasNoData()) {
				emptyView.setText(LanguageService.getValue(getActivity(), "screen.items.search"));
			} else if (emptyView.getText().length() == 0 || level != LEVEL_ITEMS) {
				emptyView.setText(LanguageService.getValue(getActivity(), "message.itemNotFound"));
			}
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setText("");
			emptyView.setVisibility(View.GONE);
		}
		if (scrollToTop && !entries.isEmpty()) {
			itemsContainerView.scrollToPosition(0);
		}
	}

	private void updatePathAndFilter() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		StringBuilder path = new StringBuilder();
		if (level >= LEVEL_SUBGROUPS && canShowMasterGroups() && taskExecutionManager.getCurrentMasterGroup() != null) {
			path.append(taskExecutionManager.getCurrentMasterGroup().getDescription());
		}
		if (level == LEVEL_ITEMS && getSubgroupsOfCurrentMasterGroup().size() > 1 && taskExecutionManager.getCurrentItemGroup() != null) {
			if (path.length() > 0) {
				path.append(" \u203A ");
			}
			path.append(taskExecutionManager.getCurrentItemGroup().getDescription());
		}
		pathView.setText(path);
		pathView.setVisibility(path.length() > 0 ? View.VISIBLE : View.GONE);

		StringBuilder filter = new StringBuilder();
		String valueToFind = taskExecutionManager.getValueToFindOnItemsSearch();
		if (valueToFind != null && valueToFind.trim().length() > 0) {
			filter.append(LanguageService.getValue(getActivity(), "screen.items.search")).append(": ").append(valueToFind.trim());
		}
		if (showOnlyCollectedItems) {
			if (filter.length() > 0) {
				filter.append(" - ");
			}
			filter.append(LanguageService.getValue(getActivity(), "general.collectedItems"));
		}
		if (showOnlyItemsWithAdditionalInfo) {
			if (filter.length() > 0) {
				filter.append(" - ");
			}
			filter.append(LanguageService.getValue(getActivity(), "screen.items.withAdditionalInfo"));
		}
		if (!taskExecutionManager.getItemsTags().isEmpty()) {
			if (filter.length() > 0) {
				filter.append(" - ");
			}
			filter.append(android.text.TextUtils.join(", ", taskExecutionManager.getItemsTags()));
		}
		filterTextView.setText(filter);
		filterLayout.setVisibility(filter.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * True when the agent can walk up (from the items to the groups, from the groups to the master
	 * groups) within this fragment.
	 */
	public boolean canGoUp() {
		return (level == LEVEL_ITEMS && getSubgroupsOfCurrentMasterGroup().size() > 1)
				|| (level == LEVEL_ITEMS && canShowMasterGroups())
				|| (level == LEVEL_SUBGROUPS && canShowMasterGroups());
	}

	public void goUp() {
		if (level == LEVEL_ITEMS && getSubgroupsOfCurrentMasterGroup().size() > 1) {
			loadSubgroups(false);
		} else if (level != LEVEL_MASTER_GROUPS && canShowMasterGroups()) {
			loadMasterGroups(false);
		}
	}

	/**
	 * Narrows the items to those found for valueToFind (kept as the section's search text).
	 */
	public void searchItems(String valueToFind) {
		TaskExecutionManager.getInstance().setValueToFindOnItemsSearch(valueToFind == null ? "" : valueToFind);
		loadItems(true);
	}

	/**
	 * With true only the items that already have answers are shown.
	 */
	public void showOnlyCollectedItems(boolean onlyCollected) {
		this.showOnlyCollectedItems = onlyCollected;
		TaskExecutionManager.getInstance().setViewItemsAsCollectedItems(onlyCollected);
		loadItems(true);
	}

	public boolean isShowingOnlyCollectedItems() {
		return showOnlyCollectedItems;
	}

	/**
	 * With true only the items that carry additional information are shown.
	 */
	public void showOnlyItemsWithAdditionalInfo(boolean onlyWithAdditionalInfo) {
		this.showOnlyItemsWithAdditionalInfo = onlyWithAdditionalInfo;
		loadItems(true);
	}

	public boolean isShowingOnlyItemsWithAdditionalInfo() {
		return showOnlyItemsWithAdditionalInfo;
	}

	/**
	 * Drops every filter: search text, tags and collected items only.
	 */
	public void clearItemFilter() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		taskExecutionManager.clearValueToFindOnItemsSearch();
		taskExecutionManager.getItemsTags().clear();
		taskExecutionManager.setViewItemsAsCollectedItems(false);
		showOnlyCollectedItems = false;
		showOnlyItemsWithAdditionalInfo = false;
		if (level == LEVEL_ITEMS) {
			loadItems(true);
		} else {
			updatePathAndFilter();
		}
	}

	/**
	 * Shows the current level again, keeping the place in the list.
	 */
	public void refreshItemsList() {
		if (adapter == null) {
			return;
		}
		answersShownOnItems.clear();
		if (level == LEVEL_ITEMS) {
			loadItems(false);
		} else if (level == LEVEL_SUBGROUPS) {
			loadSubgroups(false);
		} else {
			loadMasterGroups(false);
		}
	}

	/**
	 * The row text of an item worked out from the section's expressions is worked out again.
	 */
	public void removeValueExpressionFromCache(long id) {
		answersShownOnItems.remove(id);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * True when the section runs its items only through the search and the search found nothing
	 * (or was not made yet).
	 */
	public boolean flowFromSearchItemsAndHasNoData() {
		return section != null && section.isExecuteItemOnlyBySearch() && level == LEVEL_ITEMS && entries.isEmpty();
	}

	/**
	 * The section's exhibition type: a list, a grid, or one item at a time (paging sideways).
	 */
	public void showItemsAsListGridOrOnlyOneItem() {
		if (itemsContainerView == null || section == null) {
			return;
		}
		ItemExhibitionType type = section.getItemExhibitionType();
		itemsContainerView.setOnFlingListener(null);
		if (type == ItemExhibitionType.GRID) {
			float widthDp = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density;
			itemsContainerView.setLayoutManager(new GridLayoutManager(getActivity(), Math.max(2, (int) (widthDp / 160))));
		} else if (type == ItemExhibitionType.MOBILECOMMERCE) {
			itemsContainerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
			new PagerSnapHelper().attachToRecyclerView(itemsContainerView);
		} else {
			itemsContainerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		}
		itemsContainerView.setAdapter(adapter);
	}

	/**
	 * The answer shown under an item: that of the field chosen for the list (read only, numeric
	 * or logic), formatted as on the fields screen.
	 */
	private String getAnswerShownOnItem(Item item) {
		Long key = (long) item.getId();
		if (answersShownOnItems.containsKey(key)) {
			return answersShownOnItems.get(key);
		}
		String answer = "";
		Field field = readOnlySectionFieldToShowOnListItems != null ? readOnlySectionFieldToShowOnListItems
				: editableNumericTextFieldToShowOnListItems != null ? editableNumericTextFieldToShowOnListItems : editableLogicFieldToShowOnListItems;
		Map<Integer, FieldHistorical> historicals = historicalsByItem == null ? null : historicalsByItem.get(item.getId());
		if (field != null && historicals != null && historicals.get(field.getId()) != null) {
			answer = field.getDescription() + ": " + UMovUtils.getFormattedAnswer(field, historicals.get(field.getId()), getActivity());
		}
		if (mustExecuteExpressionOnItemsList || field != null) {
			answersShownOnItems.put(key, answer);
		}
		return answer;
	}

	private void onEntrySelected(Object entry, int position) {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		if (entry instanceof MasterGroup) {
			taskExecutionManager.setIndexOfLastSelectedMasterGroup(position);
			taskExecutionManager.setCurrentMasterGroup((MasterGroup) entry);
			List<ItemGroup> subgroups = getSubgroupsOfCurrentMasterGroup();
			if (subgroups.size() == 1) {
				taskExecutionManager.setCurrentItemGroup(subgroups.get(0));
				loadItems(true);
			} else {
				loadSubgroups(true);
			}
		} else if (entry instanceof ItemGroup) {
			taskExecutionManager.setIndexOfLastSelectedItemGroup(position);
			taskExecutionManager.setCurrentItemGroup((ItemGroup) entry);
			loadItems(true);
		} else if (entry instanceof Item) {
			taskExecutionManager.setIndexOfLastSelectedItem(position);
			new ActionExecuteItem(getActivity(), (Item) entry).executeSafety();
		}
	}

	private class EntryHolder extends RecyclerView.ViewHolder {
		final ImageView icon;
		final TextView description;
		final TextView detail;

		EntryHolder(View view) {
			super(view);
			icon = view.findViewById(R.id.list_item_new_icon);
			description = view.findViewById(R.id.list_item_new_description);
			detail = view.findViewById(R.id.list_item_new_detail);
		}
	}

	private class EntriesAdapter extends RecyclerView.Adapter<EntryHolder> {

		@Override
		public int getItemViewType(int position) {
			return entries.get(position) instanceof Item && section.getItemExhibitionType() != ItemExhibitionType.LIST ? 1 : 0;
		}

		@NonNull
		@Override
		public EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			int layout = viewType == 1 ? R.layout.template_grid_item_new : R.layout.template_list_item_new;
			View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
			if (section.getItemExhibitionType() == ItemExhibitionType.MOBILECOMMERCE && viewType == 1) {
				view.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			return new EntryHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull EntryHolder holder, final int position) {
			final Object entry = entries.get(position);
			String detail = "";
			if (entry instanceof MasterGroup) {
				holder.icon.setImageResource(R.drawable.list_group);
				holder.description.setText(((MasterGroup) entry).getDescription());
			} else if (entry instanceof ItemGroup) {
				holder.icon.setImageResource(R.drawable.list_group);
				holder.description.setText(((ItemGroup) entry).getDescription());
			} else {
				Item item = (Item) entry;
				holder.description.setText(item.getDescription());
				if (getItemViewType(position) == 1) {
					int size = holder.icon.getLayoutParams().width;
					new MultimediaLinksService(getActivity()).setImageByUrlOrDefaultImage(null, item.getUrlIconDownload(), holder.icon, false, 0, size, size);
				} else {
					holder.icon.setImageResource(isCollected(item) ? R.drawable.list_item_completed
							: item.isMandatory() ? R.drawable.list_item_mandatory : R.drawable.list_item);
				}
				detail = getAnswerShownOnItem(item);
			}
			holder.detail.setText(detail);
			holder.detail.setVisibility(detail.length() > 0 ? View.VISIBLE : View.GONE);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onEntrySelected(entry, position);
				}
			});
		}

		@Override
		public int getItemCount() {
			return entries.size();
		}
	}
}
