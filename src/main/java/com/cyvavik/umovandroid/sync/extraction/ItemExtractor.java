package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.ItemService;

import java.util.List;

/**
 * Items (entity 22, part of the structure): id|sectionId|groupId (0: none)|description|
 * alternativeId|orderIndex|mandatory|barcode|additionalInfo|defaultItem (the item that stands for a
 * section without an item list). An item already on the device keeps its completion.
 */
public class ItemExtractor extends ServiceEntityExtractor<Item> {

	private final ItemService itemService;

	public ItemExtractor(Context context) {
		this(new ItemService(context));
	}

	private ItemExtractor(ItemService itemService) {
		super(itemService, "id", true);
		this.itemService = itemService;
	}

	@Override
	protected Item read(List<String> record) {
		int id = integer(record, 0);
		Item item = itemService.retrieveById(id);
		if (item == null) {
			item = new Item();
			item.setId(id);
		}
		item.setSectionId(integer(record, 1));
		item.setGroupId(integer(record, 2));
		item.setDescription(text(record, 3));
		item.setAlternativeId(text(record, 4));
		item.setOrderIndex(integer(record, 5));
		item.setMandatory(flag(record, 6));
		item.setBarcode(text(record, 7));
		item.setAdditionalInfo(text(record, 8));
		item.setDefaultItem(flag(record, 9));
		return item;
	}

	@Override
	protected int getId(Item item) {
		return item.getId();
	}
}
