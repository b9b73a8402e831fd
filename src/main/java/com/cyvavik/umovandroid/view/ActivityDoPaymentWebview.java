/*
 * Runs a payment page in a WebView. Both the page URL and a result URL prefix come from intent
 * extras. Navigation to any URL that starts with that prefix is intercepted: the URL is
 * percent-decoded and passed to ActionProcessPaymentResult. Any other URL loads in the same
 * WebView. A chrome client hides the action bar loading indicator at full progress, and back
 * navigation goes through ActionBackFromWebPayment.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBackFromWebPayment;
import com.cyvavik.umovandroid.action.ActionProcessPaymentResult;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.net.URLDecoder;

public class ActivityDoPaymentWebview extends TTActionBarActivity {

    public static final String EXTRA_URL_SCHEMA = "EXTRA_URL_SCHEMA";
    public static final String EXTRA_DO_PAYMENT_URL = "EXTRA_DO_PAYMENT_URL";
    /**
     * Result prefix read from EXTRA_URL_SCHEMA in onCreateBusiness and compared by
     * DoPaymentWebViewClient on every navigation.
     */
    private String schema;

    public ActivityDoPaymentWebview() {
        super(false, true);
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_payment_hub_service);
        setBackAction(getString(R.string.payment), new ActionBackFromWebPayment(this));

        Intent intent = getIntent();
        // This is assigned before loadUrl, so the prefix is already available when the page starts
        // navigating.
        schema = intent.getStringExtra(EXTRA_URL_SCHEMA);
        String paymentUrl = intent.getStringExtra(EXTRA_DO_PAYMENT_URL);

        WebView myWebView = (WebView) findViewById(R.id.activityWebPaymentService_webView);
        UMovUtils utils = new UMovUtils(this);
        WebViewClient webViewClient = new DoPaymentWebViewClient();
        WebChromeClient webChromeClient = getWebChromeClient();
        utils.addSettingsOnWebView(myWebView, webViewClient, webChromeClient);
        myWebView.loadUrl(paymentUrl);
    }

    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The indicator is hidden only at 100, and lookup failures are swallowed.
                if (progress == 100) {
                    try {
                        ActivityDoPaymentWebview.this.getSupportActionBar().getCustomView().findViewById(R.id.actionBar_linearLayoutLoading).setVisibility(View.GONE);
                    } catch (Exception e) {
                        //Nothing to do
                    }
                }
            }
        };
    }

    class DoPaymentWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith(schema)) {
                try {
                    String urlParameters = URLDecoder.decode(url, "ISO-8859-1");
                    ActionProcessPaymentResult actionProcessPaymentResult = new ActionProcessPaymentResult(ActivityDoPaymentWebview.this, urlParameters);
                    actionProcessPaymentResult.execute();
                } catch (Exception e) {
                    //Nothing to do
                }

            } else {
                view.loadUrl(url);
            }
            // Returning true means every navigation is handled here, either by running the action
            // or by reloading the URL in this view.
            return true;
        }
    }
}
