/*
 * Renders any list of items into one shared row layout with an icon, a label and an optional
 * button. Subclasses pick the icon name and whether the button shows, and may override the label
 * and button image. Row and button clicks go to the hosting activity, which is cast to
 * ListAdapterListener and so must implement it. Without a touch screen, a row whose button is
 * visible opens a two-option menu instead, so both actions stay reachable from one key press.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.PhoneParameters;
import com.cyvavik.umovandroid.view.theme.CustomThemeParser;

import java.util.List;

public abstract class GenericListAdapter<T> extends BaseAdapter {

    protected Activity activity;
	private LayoutInflater layoutInflater;    
    private List<T> items;
    private CustomThemeParser customThemeParser;
    private CustomThemeService customThemeService;

    protected GenericListAdapter(Activity activity, List<T> items) {
        this.items = items;
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
        customThemeParser = new CustomThemeParser(activity);
        customThemeService = new CustomThemeService(activity);
    }

    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    private ListAdapterListener getListAdapterListener() {
        return (ListAdapterListener) activity;
    }

    /**
     * Caches a row's child views in its tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        LinearLayout linearLayout;
        ImageView imageView;
        TextView textView;
        ImageButton imageButton;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.listItem_linearLayout);
            holder.imageView = (ImageView) convertView.findViewById(R.id.listItem_imageView);
            holder.textView = (TextView) convertView.findViewById(R.id.listItem_textView_description);
            holder.imageButton = (ImageButton) convertView.findViewById(R.id.listItem_button_cancel);
            // Set only when the row is inflated: the image depends on the subclass, not the
            // position, so recycled rows can keep it.
            holder.imageButton.setImageResource(getImageButtonResourceId());
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are reattached on every call because a recycled row may now show a different
        // position; the final position is captured per bind.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectItem(position);
            }
        });
        holder.imageView.setImageBitmap(customThemeService.getIcon(getIconImageName(items.get(position))));
        holder.textView.setText(getLabel(items.get(position)));
        // Hidden rows use GONE rather than INVISIBLE, so the button takes no space in the row.
        if (showButton(items.get(position))) {
            holder.imageButton.setVisibility(View.VISIBLE);
            holder.imageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    getListAdapterListener().onAdapterButtonClick(position);
                }
            });
        }
        else
            holder.imageButton.setVisibility(View.GONE);
        customThemeParser.applyCustomThemeOnView(convertView);
        return convertView;
    }

    /**
     * Example: without a touch screen, an item whose button shows opens the menu; on a touch
     * screen, or with the button hidden, the item is selected at once.
     */
    public void selectItem(int position) {
        if (!PhoneParameters.getInstance().hasTouchScreen() && showButton(getItem(position)))
            showPopoutMenu(position);
        else
            getListAdapterListener().onItemSelect(position);
    }

    private void showPopoutMenu(final int position) {
        final CharSequence[] items = {LanguageService.getValue(activity, "general.select"), LanguageService.getValue(activity, "general.cancel")};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getLabel(getItem(position)));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            // Option indexes follow the items array: 0 selects the row, 1 runs the row button
            // action under the cancel label.
            public void onClick(DialogInterface dialog, int option) {
                switch (option) {
                    case 0:
                        getListAdapterListener().onItemSelect(position);
                        break;
                    case 1:
                        getListAdapterListener().onAdapterButtonClick(position);
                        break;
                }
            }
        });
        builder.create().show();
    }

    protected String getLabel(T object) {
        return object.toString();
    }

    protected int getImageButtonResourceId() {
        return R.drawable.imagebutton_cancel_style;
    }

    protected abstract String getIconImageName(T object);
    protected abstract boolean showButton(T object);
}
