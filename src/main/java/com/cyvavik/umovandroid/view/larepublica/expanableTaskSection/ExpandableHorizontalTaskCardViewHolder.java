/*
 * Holds a row whose horizontal scroll area wraps a LinearLayout; the section's bind step clears
 * that container and then adds its prebuilt card views to it.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;

public class ExpandableHorizontalTaskCardViewHolder extends RecyclerView.ViewHolder {

    /**
     * Public so the binding section can add and remove children directly.
     */
    public final LinearLayout elementsContainer;
    private final HorizontalScrollView horizontalScrollView;
    public ExpandableHorizontalTaskCardViewHolder(View itemView) {
        super(itemView);
        this.horizontalScrollView = itemView.findViewById(R.id.horizontalScrollView);
        this.elementsContainer = itemView.findViewById(R.id.elementsContainer);
    }

}
