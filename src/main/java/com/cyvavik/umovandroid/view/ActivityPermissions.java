/*
 * Screen asking for permissions: it shows its layout, makes back exit the app through ActionExit,
 * and prepares an ActionVerifyPermissions with the workspace and user taken from the intent.
 * doReadPermissions, which takes a View as click handlers do, runs that prepared action.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionExit;
import com.cyvavik.umovandroid.action.ActionVerifyPermissions;
import com.cyvavik.umovandroid.view.lib.TTActivity;

public class ActivityPermissions extends TTActivity {

    private ActionVerifyPermissions actionVerifyPermissions;

    public ActivityPermissions() {
        // Set in the constructor so the flag is in place before any lifecycle callback runs.
        setOnlyDoOnCreate(true);
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_permissions);
        setBackAction(new ActionExit(this));

        // getStringExtra returns null for an absent workspace or user, and that null is passed to
        // the action as is.
        actionVerifyPermissions = new ActionVerifyPermissions(this, true, getIntent().getStringExtra("workspace"), getIntent().getStringExtra("user"));
    }

    public void doReadPermissions(View view) {

        // Reuses the single action built in onCreateBusiness, so onCreateBusiness must have run
        // first.
        actionVerifyPermissions.execute();

    }

}
