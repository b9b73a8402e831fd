/*
 * Reuses the items screen to show a fixed search result instead of loading the section's items.
 * The adapter is built over the list carried in the intent's DataResult extra, and the search
 * level comes from another extra. The screen shows a title, hides the list and grid switches,
 * expands the search bar again with the last search text and always starts at the first row.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityItemsSearchResultBack;
import com.cyvavik.umovandroid.adapter.ItemListAdapterNew;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.List;

public class ActivityItemsSearchResult extends ActivityItemsNew {

    public static final String ID_EXTRA_ITEMS_LIST = "com.cyvavik.umovandroid.view.ActivityItemsSearchResult.ID_EXTRA_ITEMS_LIST";
    public static final String ID_EXTRA_SEARCH_LEVEL = "com.cyvavik.umovandroid.view.ActivityItemsSearchResult.ID_EXTRA_SEARCH_LEVEL";

    /**
     * No load is started here, so the adapter holds the complete result as soon as it is set.
     */
    @Override
    protected ItemListAdapterNew getItemListAdapterNew(boolean shouldRemarkForSlave, ExecutionState executionState,
                                                       boolean isShowAsFirstPicture, Task currentTask) {

        return new ItemListAdapterNew(this, this.getItemsList(),
                shouldRemarkForSlave, executionState, isShowAsFirstPicture, TaskExecutionManager.getInstance().getCurrentSection());
    }

    protected List<Item> getItemsList() {
        // The intent must carry a DataResult under ID_EXTRA_ITEMS_LIST; the extra is read again on
        // each call.
        return ((DataResult) getIntent().getExtras().get(ID_EXTRA_ITEMS_LIST)).getQueryResult();
    }

    @Override
    protected int getSearchLevel() {
        // Bundle.getInt gives 0 when the extra is missing.
        return getIntent().getExtras().getInt(ID_EXTRA_SEARCH_LEVEL);
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        super.onCreateBusiness(savedInstanceState);

        setBackAction(new ActionActivityItemsSearchResultBack(this));

        TextView title = (TextView) findViewById(R.id.screenTitle);
        title.setVisibility(View.VISIBLE);
        title.setText(LanguageService.getValue(this, "screen.items.search.result.title"));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);

        // Posted to the handler so that it runs after the menu has been set up, once the search
        // item can be expanded.
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                MenuItemCompat.expandActionView(menu.findItem(getSearchBar().getActionBarSearchMenuItemId()));
                getSearchBar().setTextToSearch(TaskExecutionManager.getInstance().getValueToFindOnItemsSearch());
            }
        });

        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The view mode cannot be switched on a search result.
        menu.findItem(R.id.activity_items_menu_show_as_grid).setVisible(false);
        menu.findItem(R.id.activity_items_menu_show_as_list).setVisible(false);

        return true;
    }

    @Override
    protected void setLastSelectedIndex() {
        // A search result always starts at its first row, not at the last selected item.
        getListView().setSelection(0);
    }
}
