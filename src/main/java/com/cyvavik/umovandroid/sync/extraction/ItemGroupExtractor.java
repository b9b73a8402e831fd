/*
 * Maps item-group records of the structure onto ItemGroup objects and leaves storing each group to
 * ServiceEntityExtractor. read starts from the group already stored under the same id, when there
 * is one, so state the record does not carry is kept. The master-group columns are written at once
 * through createOrUpdateMasterGroup while the record is read, before the group itself is stored.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.service.ItemGroupService;

import java.util.List;

/**
 * Item groups (entity 21, part of the structure): id|sectionId|description|alternativeId|orderIndex|
 * masterGroupId|masterGroupDescription|masterGroupOrderIndex (the master group, when there is one,
 * is stored with it). A group already on the device keeps its completion.
 */
public class ItemGroupExtractor extends ServiceEntityExtractor<ItemGroup> {

	/**
	 * The same service the base class was given, kept here for retrieveById and
	 * createOrUpdateMasterGroup.
	 */
	private final ItemGroupService itemGroupService;

	public ItemGroupExtractor(Context context) {
		this(new ItemGroupService(context));
	}

	/**
	 * Taking the one service instance lets the base class and this class share it.
	 */
	private ItemGroupExtractor(ItemGroupService itemGroupService) {
		super(itemGroupService, "id", true);
		this.itemGroupService = itemGroupService;
	}

	@Override
	protected ItemGroup read(List<String> record) {
		int id = integer(record, 0);
		ItemGroup itemGroup = itemGroupService.retrieveById(id);
		// A new id gets a fresh group; a known id reuses the stored object and only has the
		// columns below overwritten.
		if (itemGroup == null) {
			itemGroup = new ItemGroup();
			itemGroup.setId(id);
		}
		itemGroup.setSectionId(integer(record, 1));
		itemGroup.setDescription(text(record, 2));
		itemGroup.setAlternativeId(text(record, 3));
		itemGroup.setOrderIndex(integer(record, 4));
		itemGroup.setMasterGroupId(integer(record, 5));
		// A master group is written only when its id is not 0 and the record has more than 6
		// columns. With a masterGroupId of 0, the group has no master group.
		if (itemGroup.getMasterGroupId() != 0 && record.size() > 6) {
			MasterGroup masterGroup = new MasterGroup();
			masterGroup.setId(itemGroup.getMasterGroupId());
			// The master group takes the section of the group it came with.
			masterGroup.setSectionId(itemGroup.getSectionId());
			masterGroup.setDescription(text(record, 6));
			masterGroup.setOrderIndex(integer(record, 7));
			itemGroupService.createOrUpdateMasterGroup(masterGroup);
		}
		return itemGroup;
	}

	@Override
	protected int getId(ItemGroup itemGroup) {
		return itemGroup.getId();
	}
}
