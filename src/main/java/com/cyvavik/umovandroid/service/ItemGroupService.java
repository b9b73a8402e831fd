/*
 * Reads item groups through the ItemGroupDAO given to the Service base, and reads master groups
 * through a MasterGroupDAO made on each call with the base's context. The master groups of a list
 * of item groups come from filtering all master groups by the item groups' non-zero master group
 * ids.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ItemGroupDAO;
import com.cyvavik.umovandroid.dao.MasterGroupDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The item groups of the sections, and the master groups that gather them.
 */
public class ItemGroupService extends Service<ItemGroup> {

	private final ItemGroupDAO dao;

	public ItemGroupService(Context context) {
		super(new ItemGroupDAO(context));
		dao = (ItemGroupDAO) getDAO();
	}

	public ItemGroup retrieveById(long itemGroupId) {
		return dao.retrieveById((int) itemGroupId).getFirstElementFromQueryResult();
	}

	public DataResult<ItemGroup> retrieveBySection(Section section) {
		return dao.retrieveBySectionId(section.getId());
	}

	/** The master groups the item groups belong to (each once, in their order); groups without one add none. */
	public DataResult<MasterGroup> retrieveMasterGroupsOf(List<ItemGroup> itemGroups) {
		Set<Integer> masterGroupIds = new HashSet<Integer>();
		for (ItemGroup itemGroup : itemGroups) {
			// Id 0 means no master group, and the set drops repeats, so master ids 3, 0, 3 give
			// {3}.
			if (itemGroup.getMasterGroupId() != 0) {
				masterGroupIds.add(itemGroup.getMasterGroupId());
			}
		}
		List<MasterGroup> masterGroups = new ArrayList<MasterGroup>();
		if (masterGroupIds.isEmpty()) {
			return new DataResult<MasterGroup>(true, "", masterGroups);
		}
		// This is reached only with at least one id. The result keeps the order retrieveAll
		// returns, not the item groups' order, and a failing read is passed on as it is.
		DataResult<MasterGroup> all = new MasterGroupDAO(getContext()).retrieveAll();
		if (!all.isOk()) {
			return all;
		}
		for (MasterGroup masterGroup : all.getQueryResult()) {
			if (masterGroupIds.contains(masterGroup.getId())) {
				masterGroups.add(masterGroup);
			}
		}
		return new DataResult<MasterGroup>(true, "", masterGroups);
	}

	public DataResult<MasterGroup> createOrUpdateMasterGroup(MasterGroup masterGroup) {
		return new MasterGroupDAO(getContext()).createOrUpdate(masterGroup);
	}
}
