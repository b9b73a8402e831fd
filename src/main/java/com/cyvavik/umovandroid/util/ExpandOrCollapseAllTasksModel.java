package com.cyvavik.umovandroid.util;

/**
 * The "expand all / collapse all" choice of the task list menu. Once the menu has been used, its
 * choice prevails over each section's own state (getAdjustExpandOrCollapseByMenu()), until a
 * section is opened or closed by hand (releaseAdjustByMenu()). Reached as INSTANCE (object style)
 * and as Companion (companion style); both are the same state.
 */
public final class ExpandOrCollapseAllTasksModel {

	public static final ExpandOrCollapseAllTasksModel INSTANCE = new ExpandOrCollapseAllTasksModel();

	public static final ExpandOrCollapseAllTasksModel Companion = INSTANCE;

	private volatile boolean expanded = true;

	private volatile boolean adjustExpandOrCollapseByMenu = false;

	private ExpandOrCollapseAllTasksModel() {
	}

	/**
	 * The menu's choice: true expands every section, false collapses every section.
	 */
	public void expandedOrCollapseAllTasks(boolean expanded) {
		this.expanded = expanded;
		this.adjustExpandOrCollapseByMenu = true;
	}

	public boolean getExpanded() {
		return expanded;
	}

	public boolean getAdjustExpandOrCollapseByMenu() {
		return adjustExpandOrCollapseByMenu;
	}

	/**
	 * A section was opened or closed by hand: from now on each section keeps its own state.
	 */
	public void releaseAdjustByMenu() {
		this.adjustExpandOrCollapseByMenu = false;
	}
}
