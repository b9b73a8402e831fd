package com.cyvavik.umovandroid.listener;

import com.cyvavik.umovandroid.model.Item;

import java.util.List;

/**
 * Told by ItemService.startLoadOfItemsForList while it loads a section's items in the background:
 * when it begins, after each batch, and when it ends. The calls come from the loading thread.
 */
public interface ItemsLoadListener {

	void onItemsLoadBegin();

	void onItemsLoaded(List<Item> items);

	void onItemsLoadFinished();
}
