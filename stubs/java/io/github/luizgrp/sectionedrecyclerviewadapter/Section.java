/*
 * Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter, which no registry serves, written
 * from its callers (fragment/materialdesign/TaskFragment, view/ActivityActivities and the sections
 * under view/larepublica).
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a SectionedRecyclerViewAdapter: an optional header, getContentItemsTotal() items
 * and an optional footer. The adapter inflates the layouts named in the SectionParameters and asks
 * the section for the view holders and to bind them.
 */
public abstract class Section {

	private final SectionParameters parameters;

	protected Section(SectionParameters parameters) {
		this.parameters = parameters;
	}

	final boolean hasHeader() {
		return parameters.headerResourceId != null;
	}

	final boolean hasFooter() {
		return parameters.footerResourceId != null;
	}

	/**
	 * How many items the section shows now (without header and footer).
	 */
	public abstract int getContentItemsTotal();

	public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

	/**
	 * position counts from the section's first item (the header is not counted).
	 */
	public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

	public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
		return new PlainViewHolder(view);
	}

	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
	}

	public RecyclerView.ViewHolder getFooterViewHolder(View view) {
		return new PlainViewHolder(view);
	}

	public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
	}

	/**
	 * Header, items and footer together: the rows the section takes in the adapter.
	 */
	final int getSectionItemsTotal() {
		return (hasHeader() ? 1 : 0) + getContentItemsTotal() + (hasFooter() ? 1 : 0);
	}

	final int getLayoutResourceId(int kind) {
		switch (kind) {
			case SectionedRecyclerViewAdapter.HEADER:
				return parameters.headerResourceId;
			case SectionedRecyclerViewAdapter.FOOTER:
				return parameters.footerResourceId;
			default:
				return parameters.itemResourceId;
		}
	}

	/**
	 * The holder of a header or footer whose section binds nothing to it.
	 */
	private static final class PlainViewHolder extends RecyclerView.ViewHolder {
		PlainViewHolder(View view) {
			super(view);
		}
	}
}
