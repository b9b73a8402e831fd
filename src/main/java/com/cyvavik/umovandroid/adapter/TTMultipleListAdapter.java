/*
 * Backs a multiple-choice dialog list in which each row shows an option's toString text beside a
 * themed checkbox. Three lists hold the selection state: options preselected by the field (given
 * by the caller and matched by text, ignoring case), options checked in the dialog, and options
 * unchecked in the dialog. getView derives each row's checked state from these lists and records
 * checked rows, and the click listener updates them. Callers read the two dialog lists to learn
 * the outcome.
 */
package com.cyvavik.umovandroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.service.CustomThemeService;

import java.util.ArrayList;
import java.util.List;

public class TTMultipleListAdapter extends BaseAdapter {

    private final List<Object> options;
    private final Context context;
    private boolean descriptionGravityCenter;
    /**
     * May be replaced by setOptionsAlreadySelectedFromField, even with null. The membership check
     * tolerates both null and empty.
     */
    private List<Object> optionsAlreadySelectedFromField = new ArrayList<Object>();
    private final List<Object> selectedOptionsFromDialog = new ArrayList<Object>();
    private final List<Object> deselectedOptionsFromDialog = new ArrayList<Object>();

    private final CustomThemeService customThemeService;

    private static class MultipleListViewHolder {
        CheckBox checkBox;
        TextView text;
        ImageView icon;
        ImageView iconOptional;
    }

    public TTMultipleListAdapter(List<Object> options, Context context) {
        this.options = options;
        this.context = context;
        this.customThemeService = new CustomThemeService(context);
    }

    /**
     * Keeps the two dialog lists disjoint and free of duplicates: checking adds to selected and
     * drops from deselected, and unchecking does the reverse. Example: check A, then uncheck A,
     * leaves selected [] and deselected [A].
     */
    private void addOrRemoveSelectedOption(Object descriptionList, CheckBox checkBox) {
        if (checkBox.isChecked()) {
            if (!selectedOptionsFromDialog.contains(descriptionList)) {
                selectedOptionsFromDialog.add(descriptionList);
            }
            deselectedOptionsFromDialog.remove(descriptionList);
        } else {
            selectedOptionsFromDialog.remove(descriptionList);
            if (!deselectedOptionsFromDialog.contains(descriptionList)) {
                deselectedOptionsFromDialog.add(descriptionList);
            }
        }
    }

    /**
     * Matches by toString ignoring case, unlike the dialog lists, which use equals. Example: the
     * field holds "Red" and the option's text is "RED", so this returns true. An empty or null
     * field list returns false.
     */
    private boolean mustUpdateCheckBoxAlreadySelected(Object descriptionList) {
        boolean optionAlreadSelected = false;

        if (optionsAlreadySelectedFromField != null && optionsAlreadySelectedFromField.size() > 0) {
            for (Object selectedObject : optionsAlreadySelectedFromField) {
                String key = selectedObject.toString();
                if (key.equalsIgnoreCase(descriptionList.toString())) {
                    optionAlreadSelected = true;
                    break;
                }
            }
        }

        return optionAlreadSelected;
    }

    /**
     * Checked boxes get the theme's primary color behind the checked drawable; unchecked ones get
     * a white background and the unchecked drawable.
     */
    private void updateCheckBoxImage(CheckBox checkBox) {
        if (checkBox.isChecked()) {
            checkBox.setAlpha(1.0f);
            checkBox.setButtonDrawable(R.drawable.ic_tt_checked);
            checkBox.setBackgroundColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());
        } else {
            checkBox.setBackgroundColor(Color.WHITE);
            checkBox.setButtonDrawable(R.drawable.ic_tt_unchecked);
        }
    }

    @Override
    public int getCount() {
        return options.size();
    }

    public List<Object> getDeselectedOptionsFromDialog() {
        return deselectedOptionsFromDialog;
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<Object> getOptionsAlreadySelectedFromField() {
        return optionsAlreadySelectedFromField;
    }

    public List<Object> getSelectedOptionsFromDialog() {
        return selectedOptionsFromDialog;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MultipleListViewHolder holder;

        // A convert view without a holder tag is treated as fresh and inflated anew. Centered
        // gravity is applied only at inflation, so setGravityDescriptionAtCenter affects only rows
        // created after it is called.
        if (convertView == null || convertView.getTag() == null) {
            holder = new MultipleListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.template_tt_dialog_list_item, null);

            holder.text = convertView.findViewById(R.id.text);

            if (descriptionGravityCenter) {
                holder.text.setGravity(Gravity.CENTER);
            }

            holder.checkBox = convertView.findViewById(R.id.checkbox);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.icon.setVisibility(View.GONE);

            holder.iconOptional = convertView.findViewById(R.id.optionalIcon);

            convertView.setTag(holder);
        } else {
            holder = (MultipleListViewHolder) convertView.getTag();
        }

        holder.text.setText(getItem(position).toString());

        // A row shows what the dialog holds: checked there, or preselected and not unchecked since.
        Object option = getItem(position);
        holder.checkBox.setChecked(selectedOptionsFromDialog.contains(option)
                || (mustUpdateCheckBoxAlreadySelected(option) && !deselectedOptionsFromDialog.contains(option)));
        updateCheckBoxImage(holder.checkBox);
        // Recording a checked row here puts preselected options into the selected list the first
        // time they are shown. A row never bound stays out of it.
        if (holder.checkBox.isChecked()) {
            addOrRemoveSelectedOption(option, holder.checkBox);
        }

        final MultipleListViewHolder finalHolder = holder;
        // A CheckBox toggles itself before its click listener runs, so isChecked already holds the
        // new state here. The listener is replaced on each bind so it refers to the current
        // position.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Object option = getItem(position);
                updateCheckBoxImage(finalHolder.checkBox);
                addOrRemoveSelectedOption(option, finalHolder.checkBox);
            }
        });

        return convertView;
    }

    public void setGravityDescriptionAtCenter(boolean gravityCenter) {
        this.descriptionGravityCenter = gravityCenter;
    }

    public void setOptionsAlreadySelectedFromField(List<Object> optionsAlreadySelectedFromField) {
        this.optionsAlreadySelectedFromField = optionsAlreadySelectedFromField;
    }
}
