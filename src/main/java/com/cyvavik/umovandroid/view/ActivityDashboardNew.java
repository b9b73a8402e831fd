/*
 * Displays one dashboard in a WebView by loading the URL of the Dashboard object received under
 * EXTRA_DASHBOARD, which ActivityDashboardsNew supplies. Navigation inside the page is left to the
 * WebView's defaults, because no WebViewClient is given. A chrome client hides the action bar
 * loading indicator when progress reaches 100.
 */
package com.cyvavik.umovandroid.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.model.Dashboard;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityDashboardNew extends TTActionBarActivity {

    public static final String EXTRA_DASHBOARD = "EXTRA_DASHBOARD";

    public ActivityDashboardNew() {
        super(false, true);
    }

    /**
     * Silences Android lint's SetJavaScriptEnabled check for this method.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dashboard);
        setBackAction(LanguageService.getValue(this, "menu.dashboards"), new ActionBack(this));

        // The extra must hold a Dashboard; if it is absent, dashboard.getUrl() below throws.
        Dashboard dashboard = (Dashboard) getIntent().getSerializableExtra(EXTRA_DASHBOARD);

        WebView myWebView = (WebView) findViewById(R.id.activityDashboard_webView);
        UMovUtils utils = new UMovUtils(this);
        WebChromeClient webChromeClient = getWebChromeClient();
        // Null is passed for the WebViewClient, so links are handled by the WebView's default
        // behaviour.
        utils.addSettingsOnWebView(myWebView, null, webChromeClient);
        myWebView.loadUrl(dashboard.getUrl());
    }

    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Only full progress hides the indicator. Any exception from the lookup chain, for
                // example a missing custom view, is ignored.
                if (progress == 100) {
                    try {
                        ActivityDashboardNew.this.getSupportActionBar().getCustomView().findViewById(R.id.actionBar_linearLayoutLoading).setVisibility(View.GONE);
                    } catch (Exception e) {
                        //Nothing to do
                    }
                }
            }
        };
    }
}
