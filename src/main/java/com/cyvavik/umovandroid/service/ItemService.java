package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.cyvavik.umovandroid.dao.ItemDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.ItemTag;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.view.ActivityItemsNew;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The items of the sections. An item belongs to a section and an item group, and either to every
 * location (locationId 0) or to one location: the lists of a task show the items of its location.
 */
public class ItemService extends Service<Item> {

	/** Items handed to a list screen at a time while they load (startLoadOfItemsForList). */
	private static final int ITEMS_LOAD_BATCH_SIZE = 50;

	private static final String ORDER_BY = "orderIndex, description, id";

	private final ItemDAO dao;

	public ItemService(Context context) {
		super(new ItemDAO(context));
		dao = (ItemDAO) getDAO();
	}

	public Item retrieveById(long itemId) {
		return dao.retrieveById((int) itemId).getFirstElementFromQueryResult();
	}

	public DataResult<Item> retrieveBySection(Section section) {
		return dao.retrieveBySectionId(section.getId());
	}

	/** The items of the section (and of the group, when given) for the location, in their order. */
	public DataResult<Item> retrieveBySectionGroupAndLocation(Section section, ItemGroup itemGroup, Location location) {
		StringBuilder where = new StringBuilder("sectionId = ? AND (locationId = 0 OR locationId = ?)");
		List<String> arguments = new ArrayList<String>();
		arguments.add(String.valueOf(section.getId()));
		arguments.add(String.valueOf(location == null ? 0 : location.getId()));
		if (itemGroup != null) {
			where.append(" AND groupId = ?");
			arguments.add(String.valueOf(itemGroup.getId()));
		}
		return query(where.toString(), arguments, 0);
	}

	public DataResult<Item> retrieveBySectionAndItemGroup(Section section, ItemGroup itemGroup, Location location) {
		return retrieveBySectionGroupAndLocation(section, itemGroup, location);
	}

	/** The item that stands for a section without item list (its default item); the first item when none is marked. */
	public DataResult<Item> retrieveDefaultItem(Section section) {
		DataResult<Item> items = retrieveBySection(section);
		if (!items.isOk()) {
			return items;
		}
		List<Item> defaultItems = new ArrayList<Item>();
		for (Item item : items.getQueryResult()) {
			if (item.isDefaultItem()) {
				defaultItems.add(item);
				break;
			}
		}
		if (defaultItems.isEmpty() && !items.getQueryResult().isEmpty()) {
			defaultItems.add(items.getQueryResult().get(0));
		}
		return new DataResult<Item>(true, "", defaultItems);
	}

	public int getQuantityOfItemsFromSectionAndLocal(Section section, Location location) {
		return retrieveBySectionGroupAndLocation(section, null, location).getQueryResult().size();
	}

	/**
	 * The items of the section (of the master group or item group, when given) for the location
	 * whose description contains the value or whose alternative id or barcode is the value; at most
	 * limit items (0: all).
	 */
	public DataResult<Item> searchByDescriptionOrExactAlternativeId(String value, Location location, Section section,
			MasterGroup masterGroup, ItemGroup itemGroup, int limit) {
		StringBuilder where = new StringBuilder("sectionId = ? AND (locationId = 0 OR locationId = ?)"
				+ " AND (description LIKE ? OR alternativeId = ? OR barcode = ?)");
		List<String> arguments = new ArrayList<String>();
		arguments.add(String.valueOf(section.getId()));
		arguments.add(String.valueOf(location == null ? 0 : location.getId()));
		String text = value == null ? "" : value.trim();
		arguments.add("%" + text + "%");
		arguments.add(text);
		arguments.add(text);
		if (itemGroup != null) {
			where.append(" AND groupId = ?");
			arguments.add(String.valueOf(itemGroup.getId()));
		} else if (masterGroup != null) {
			where.append(" AND groupId IN (SELECT id FROM ITEMGROUP WHERE masterGroupId = ?)");
			arguments.add(String.valueOf(masterGroup.getId()));
		}
		return query(where.toString(), arguments, limit);
	}

	/** The items of the section (for the location) that have answers in the activity being executed. */
	public List<Item> retrieveFieldHistoricalItemsBySection(Section section, Location location) {
		List<Item> collectedItems = new ArrayList<Item>();
		Map<Integer, Map<Integer, FieldHistorical>> answers = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId());
		if (answers == null) {
			return collectedItems;
		}
		for (Item item : retrieveBySectionGroupAndLocation(section, null, location).getQueryResult()) {
			if (answers.containsKey(item.getId())) {
				collectedItems.add(item);
			}
		}
		return collectedItems;
	}

	/**
	 * Loads the items of the section (and group) for the task's location in the background, handing
	 * them to the screen in batches: onItemsLoadBegin, onItemsLoaded for each batch, then
	 * onItemsLoadFinished.
	 */
	public void startLoadOfItemsForList(final ActivityItemsNew activity, final Section section, final ItemGroup itemGroup,
			final Task task, final TaskExecutionManager taskExecutionManager) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.onItemsLoadBegin();
				Task currentTask = task != null ? task : taskExecutionManager.getCurrentTask();
				Location location = currentTask == null ? null : currentTask.getLocation();
				List<Item> items = section == null ? new ArrayList<Item>()
						: retrieveBySectionGroupAndLocation(section, itemGroup, location).getQueryResult();
				for (int start = 0; start < items.size(); start += ITEMS_LOAD_BATCH_SIZE) {
					activity.onItemsLoaded(new ArrayList<Item>(items.subList(start, Math.min(items.size(), start + ITEMS_LOAD_BATCH_SIZE))));
				}
				activity.onItemsLoadFinished();
			}
		}, "ItemsLoad").start();
	}

	/** The tags of the section's items (for the location), each with how many items carry it, in name order. */
	public List<ItemTag> retrieveItemTags(Section section, Location location) {
		java.util.TreeMap<String, Integer> counts = new java.util.TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
		for (Item item : retrieveBySectionGroupAndLocation(section, null, location).getQueryResult()) {
			for (String tag : item.getTagList()) {
				Integer count = counts.get(tag);
				counts.put(tag, count == null ? 1 : count + 1);
			}
		}
		List<ItemTag> itemTags = new ArrayList<ItemTag>();
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			itemTags.add(new ItemTag(entry.getKey(), entry.getValue()));
		}
		return itemTags;
	}

	/** Marks the item complete (or not) and saves it. */
	public DataResult<Item> setComplete(Item item, boolean complete) {
		item.setComplete(complete);
		return dao.setComplete(item, complete);
	}

	/** Marks every item of the section as not complete (a new execution of the section). */
	public DataResult<Item> resetItemsFromSection(Section section) {
		return dao.resetCompleteBySectionId(section.getId());
	}

	private DataResult<Item> query(String where, List<String> arguments, int limit) {
		List<Item> items = new ArrayList<Item>();
		try (Cursor cursor = dao.getReadableCursor(where, arguments.toArray(new String[0]), ORDER_BY, limit)) {
			while (cursor.moveToNext()) {
				items.add(dao.read(cursor));
			}
			return new DataResult<Item>(true, "", items);
		} catch (SQLException e) {
			return new DataResult<Item>(false, e.getMessage(), null);
		}
	}
}
