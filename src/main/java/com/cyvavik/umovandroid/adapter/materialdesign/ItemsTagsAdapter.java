/*
 * Shows item tags as rows of a label and a checkbox, and keeps the chosen tags in the Set passed
 * to the constructor. That set is held by reference and not copied, so checks made here reach the
 * caller through it as well as through getSelectedItemTags. Each bind colors the label with the
 * theme's primary color when its tag is selected and black otherwise.
 */
package com.cyvavik.umovandroid.adapter.materialdesign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umobileutil.theme.CustomTheme;
import com.cyvavik.umovandroid.model.ItemTag;

import java.util.List;
import java.util.Set;

public class ItemsTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<ItemTag> items;
    /**
     * Holds tag strings. An item counts as selected exactly when its tag string is in this set, so
     * items with equal tags share one state.
     */
    private final Set<String> selectedItemTags;
    private final CustomTheme customTheme;

    public ItemsTagsAdapter(Context context, List<ItemTag> items, Set<String> selectedItemTags, CustomTheme customTheme) {
        this.context = context;
        this.items = items;
        this.selectedItemTags = selectedItemTags;
        this.customTheme = customTheme;
    }

    /**
     * Set.add already ignores duplicates, so the contains check only skips a redundant call.
     */
    private void addSelectedItemTag(String itemTag) {
        if (!this.selectedItemTags.contains(itemTag)) {
            this.selectedItemTags.add(itemTag);
        }
    }

    private void checkSelectedItemsTags(ViewHolderItemsTags holder, ItemTag itemTag) {
        if (this.selectedItemTags.contains(itemTag.getTag())) {
            holder.checkBox.setChecked(true);
            holder.tagLabel.setTextColor(this.customTheme.getComponentsPrimaryColor());
        } else {
            holder.checkBox.setChecked(false);
            holder.tagLabel.setTextColor(ContextCompat.getColor(this.context, R.color.black));
        }
    }

    private void removeUnselectedTag(String itemTag) {
        selectedItemTags.remove(itemTag);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Set<String> getSelectedItemTags() {
        return selectedItemTags;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemTag itemTag = items.get(position);
        ViewHolderItemsTags viewHolder = (ViewHolderItemsTags) holder;

        viewHolder.tagLabel.setText(itemTag.getTag());

        // The new listener is attached before the box is set for this position, so a change during
        // binding reaches this position's listener and not the one left on a recycled holder. That
        // change only adds a tag already in the set or removes one already out of it, so the set
        // stays the same.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // Reads the tag through the captured bind position rather than itemTag. Both
                    // name the same item as long as the list is not changed after binding.
                    addSelectedItemTag(items.get(position).getTag());
                    viewHolder.tagLabel.setTextColor(customTheme.getComponentsPrimaryColor());
                } else {
                    removeUnselectedTag(items.get(position).getTag());
                    viewHolder.tagLabel.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            }
        });

        checkSelectedItemsTags(viewHolder, itemTag);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_items_tags, parent, false);
        return new ViewHolderItemsTags(view);
    }

    public class ViewHolderItemsTags extends RecyclerView.ViewHolder {
        final View rootView;
        final CheckBox checkBox;
        final TextView tagLabel;

        public ViewHolderItemsTags(View view) {
            super(view);

            this.rootView = view;
            this.checkBox = view.findViewById(R.id.item_tag_checkbox);
            this.tagLabel = view.findViewById(R.id.item_tag_text);
        }
    }
}
