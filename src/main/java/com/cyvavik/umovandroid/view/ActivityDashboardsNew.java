/*
 * Lists the dashboards passed under EXTRA_DASHBOARDS and opens the tapped one in
 * ActivityDashboardNew. The adapter field links the two steps: onCreateBusiness fills it and
 * onItemClick reads the tapped position from it.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.adapter.DashboardsListAdapterNew;
import com.cyvavik.umovandroid.model.Dashboard;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;

public class ActivityDashboardsNew extends TTActionBarActivity implements AdapterView.OnItemClickListener {

    /**
     * Kept so that onItemClick can turn a list position back into its Dashboard.
     */
    private DashboardsListAdapterNew dashboardsListAdapter;

    public static final String EXTRA_DASHBOARDS = "EXTRA_DASHBOARDS";

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dashboards);
        setBackAction(LanguageService.getValue(this, "menu.dashboards"), new ActionBack(this));

        ListView dashboardsListView = (ListView) findViewById(R.id.activityDashboards_listView);
        // The listener is attached before the adapter is set; both are in place before the user
        // can tap anything.
        dashboardsListView.setOnItemClickListener(this);

        // Unchecked cast: the caller must put a serializable ArrayList of Dashboard under this
        // key.
        ArrayList<Dashboard> dashboards = (ArrayList<Dashboard>) getIntent().getSerializableExtra(EXTRA_DASHBOARDS);

        dashboardsListAdapter = new DashboardsListAdapterNew(this, dashboards);
        dashboardsListView.setAdapter(dashboardsListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent dashboardIntent = new Intent(this, ActivityDashboardNew.class);
        // The Dashboard travels as a serializable extra under the key that ActivityDashboardNew
        // reads.
        dashboardIntent.putExtra(ActivityDashboardNew.EXTRA_DASHBOARD, dashboardsListAdapter.getItem(position));
        startActivity(dashboardIntent);
    }
}
