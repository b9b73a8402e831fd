package com.cyvavik.umovandroid.fragment.materialdesign;

/**
 * A fragment shown as a page (tab) of a material design screen.
 */
public interface FragmentInterface {

	/**
	 * The kind of page: 0 = task list.
	 */
	int getFragmentType();

	/**
	 * The text of the page's tab.
	 */
	String getTabDescription();
}
