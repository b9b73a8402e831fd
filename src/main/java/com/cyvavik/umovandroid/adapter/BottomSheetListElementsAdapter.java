/*
 * Adapter that shows a list of options, each as an icon and a description, in a bottom sheet. It
 * inflates its own row layout and caches the two child views in a holder kept as the row's tag, so
 * recycled rows skip view lookups.
 */
package com.cyvavik.umovandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.SimpleOptionModel;

import java.util.List;

public class BottomSheetListElementsAdapter extends ArrayAdapter<SimpleOptionModel> {
    private final Context context;
    private final List<SimpleOptionModel> options;

    public BottomSheetListElementsAdapter(Context context, int resourceId, List<SimpleOptionModel> options) {
        super(context, resourceId, options);

        this.context = context;
        this.options = options;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        BottomSheetViewHolder bottomSheetViewHolder;

        // A recycled row already carries its holder in its tag, set when it was first inflated.
        // Only a new row gets a holder built here, with parent given but not attached so the list
        // controls placement.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.template_bottom_sheet_list_element, parent, false);
            bottomSheetViewHolder = new BottomSheetViewHolder();
            bottomSheetViewHolder.icon = convertView.findViewById(R.id.icon);
            bottomSheetViewHolder.label = convertView.findViewById(R.id.label);

            convertView.setTag(bottomSheetViewHolder);
        } else {
            bottomSheetViewHolder = (BottomSheetViewHolder) convertView.getTag();
        }

        // Both icon and label are rebound on every call because a recycled row still shows the
        // option it had before.
        String label = this.options.get(position).getDescription();
        int resourceImageId = this.options.get(position).getResourceImageId();

        bottomSheetViewHolder.icon.setImageResource(resourceImageId);
        bottomSheetViewHolder.label.setText(label);

        return convertView;
    }

    private static class BottomSheetViewHolder {
        ImageView icon;
        TextView label;
    }
}
