package com.cyvavik.umovandroid.view.actionbar;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Listens to the action bar's search item (TTActionBarActivity.getSearchBar()): it opens and
 * closes the search field and hears each search the user asks for (the keyboard's search key).
 */
public abstract class ActionBarSearchExpandListener implements MenuItem.OnActionExpandListener {

	protected final Activity activity;

	private ActionBarSearch searchBar;

	public ActionBarSearchExpandListener(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Searches for the text typed in the search field.
	 */
	public abstract void doSearch(String textToSearch);

	void setSearchBar(ActionBarSearch searchBar) {
		this.searchBar = searchBar;
	}

	public ActionBarSearch getSearchBar() {
		return searchBar;
	}

	/**
	 * Opens the search field of the item and gives it the focus.
	 */
	public void expandSearchBar(MenuItem searchItem) {
		if (searchItem != null && !searchItem.isActionViewExpanded()) {
			searchItem.expandActionView();
		}
		if (searchBar != null) {
			searchBar.requestFocus();
		}
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		if (searchBar != null) {
			searchBar.requestFocus();
		}
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		if (searchBar != null) {
			searchBar.hideKeyboard();
		}
		return true;
	}
}
