package com.cyvavik.umovandroid.view;

/**
 * A screen with the action bar's item search (ItemSearchExpandableListener): the search gives the
 * focus back to its text, or clears it, through these.
 */
public interface ISearchItemsRequestFocus {

	void doRequestFocus();

	void clearEditTextSearchItems();
}
