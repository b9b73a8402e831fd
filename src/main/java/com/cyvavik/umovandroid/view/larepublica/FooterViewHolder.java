package com.cyvavik.umovandroid.view.larepublica;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the footer row of a task section (the space and line that close the section).
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

	public final View rootView;

	public FooterViewHolder(View itemView) {
		super(itemView);
		rootView = itemView;
	}
}
