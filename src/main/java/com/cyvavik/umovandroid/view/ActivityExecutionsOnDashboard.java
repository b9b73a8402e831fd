package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionDownloadActivityHistoricalFromGraphQL;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.net.URLDecoder;

public class ActivityExecutionsOnDashboard extends TTActionBarActivity {

    public static final String EXECUTIONS_ON_DASHBOARD_URL = "EXECUTIONS_ON_DASHBOARD_URL";

    public ActivityExecutionsOnDashboard() {
        super(false, true);
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_activity_historicals_on_dashboard);
        setBackAction(getString(R.string.lastExecutions), new ActionBack(this));

        WebView myWebView = (WebView) findViewById(R.id.activityShowActivityHistoricalOnDashboard_webView);
        UMovUtils utils = new UMovUtils(this);
        WebViewClient webViewClient = new ExecutionsOnDashboardWebViewClient();
        WebChromeClient webChromeClient = getWebChromeClient();
        // The clients are in place before the URL is read and loaded, so the first page is covered
        // by both.
        utils.addSettingsOnWebView(myWebView, webViewClient, webChromeClient);

        String url = getIntent().getStringExtra(EXECUTIONS_ON_DASHBOARD_URL);
        myWebView.loadUrl(url);
    }

    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    try {
                        // Any exception during the lookup is printed rather than ignored silently.
                        ActivityExecutionsOnDashboard.this.getSupportActionBar().getCustomView().findViewById(R.id.actionBar_linearLayoutLoading).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    class ExecutionsOnDashboardWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Unlike the payment screen, this prefix is fixed here and not taken from the intent.
            if (url.startsWith("umovme://")) {
                try {
                    // Decoding with ISO-8859-1 turns "%20" into a space before the whole URL is
                    // passed to the action.
                    String urlParameters = URLDecoder.decode(url, "ISO-8859-1");
                    ActionDownloadActivityHistoricalFromGraphQL actionDownloadActivityHistoricalFromGraphQL = new ActionDownloadActivityHistoricalFromGraphQL(ActivityExecutionsOnDashboard.this, urlParameters);
                    actionDownloadActivityHistoricalFromGraphQL.execute();
                } catch (Exception e) {
                    // A decode or action failure only prints a stack trace, and the navigation is
                    // still reported as handled.
                    e.printStackTrace();
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }
}
