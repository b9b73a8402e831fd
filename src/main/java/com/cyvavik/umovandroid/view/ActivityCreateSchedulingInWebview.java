package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.util.Log;
import android.widget.Toast;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBackFromWebCreateScheduling;
import com.cyvavik.umovandroid.action.ActionProcessCreateSchedulingResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.net.URLDecoder;

public class ActivityCreateSchedulingInWebview extends TTActionBarActivity {

    public static final String CREATE_SCHEDULING_URL = "CREATE_SCHEDULING_URL";

    /**
     * Prefix compared against every navigated URL in CreateSchedulingWebViewClient.
     */
    private String schema = "umovme://";

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_scheduling_webview);
        setBackAction(LanguageService.getValue(this.getActivity(), "listTasks.action.includeTask"), new ActionBackFromWebCreateScheduling(this));

        Intent intent = getIntent();
        // The caller must store the page address under CREATE_SCHEDULING_URL.
        String url = intent.getStringExtra(CREATE_SCHEDULING_URL);

        WebView myWebView = (WebView) findViewById(R.id.activityCreateSchedulingWebview_webView);
        UMovUtils utils = new UMovUtils(this);
        WebViewClient webViewClient = new CreateSchedulingWebViewClient();
        WebChromeClient webChromeClient = getWebChromeClient();
        // The clients are installed before loadUrl, so the very first page load already reports
        // progress and has its links intercepted.
        utils.addSettingsOnWebView(myWebView, webViewClient, webChromeClient);
        myWebView.loadUrl(url);
    }

    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100, and the indicator is hidden only at 100. Any
                // exception while finding it, such as a missing custom view, is ignored.
                if (progress == 100) {
                    try {
                        ActivityCreateSchedulingInWebview.this.getSupportActionBar().getCustomView().findViewById(R.id.actionBar_linearLayoutLoading).setVisibility(View.GONE);
                    } catch (Exception e) {
                        //Nothing to do
                    }
                }
            }
        };
    }

    class CreateSchedulingWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith(schema)) {
                try {
                    URLDecoder.decode(url, "ISO-8859-1");
                    ActionProcessCreateSchedulingResult actionProcessCreateSchedulingResult = new ActionProcessCreateSchedulingResult(ActivityCreateSchedulingInWebview.this);
                    actionProcessCreateSchedulingResult.execute();
                } catch (Exception e) {
                    // A failure is logged and also shown to the user as a long toast containing
                    // the exception text.
                    Log.e("CreateSchedulingWebView", "Could not process scheduling result", e);
                    Toast.makeText(ActivityCreateSchedulingInWebview.this, e.toString(), Toast.LENGTH_LONG).show();
                }

            } else {
                view.loadUrl(url);
            }
            // Returning true tells the WebView that this client has handled the navigation itself,
            // whichever branch ran.
            return true;
        }
    }
}
