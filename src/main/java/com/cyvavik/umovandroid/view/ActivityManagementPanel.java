/*
 * Shows a management panel in a WebView. On create and on each "try again" tap, the cache is
 * cleared, the WebView is shown, the error page is hidden and ActionLoadDataManagementPanel runs;
 * loadManagementPanel is the public entry that loads a URL. A load error swaps the WebView for the
 * error page, and the back key walks the page history before closing the screen.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionLoadDataManagementPanel;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityManagementPanel extends TTActionBarActivity {
	private WebView webView;
	private LinearLayout errorPageContainer;
	private UMovUtils uMovUtils;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_management_panel);

		setBackAction(getString(R.string.managementPanel), new ActionBack(this));

		webView = (WebView) findViewById(R.id.webView_managementPanel);
		errorPageContainer = (LinearLayout) findViewById(R.id.errorPageContainer);

		uMovUtils = new UMovUtils(this);

		uMovUtils.addSettingsOnWebView(webView, getWebViewClient(), new WebChromeClient(), false);

		TextView textView = (TextView) findViewById(R.id.textView_tryAgain_managementPanel);
		textView.setTextColor(new CustomThemeService(this).getCustomTheme()
				.getComponentsPrimaryColor());
		textView.setOnClickListener(onTryAgainLoadManagementPanel());

		executeActionToLoadManagementPanel();
	}

	private WebViewClient getWebViewClient() {
		return new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request,
										WebResourceError error) {
				super.onReceivedError(view, request, error);

				// Clearing the cache and history means a retry starts fresh and back cannot return
				// to the failed page.
				webView.clearCache(true);
				webView.clearHistory();
				webView.setVisibility(View.GONE);
				errorPageContainer.setVisibility(View.VISIBLE);
			}
		};
	}

	private View.OnClickListener onTryAgainLoadManagementPanel() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				executeActionToLoadManagementPanel();
			}
		};
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: it steps back in the page history if it can, otherwise finishes
		// the activity, so the default handling never sees it.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void executeActionToLoadManagementPanel() {
		// Resets the visible state before each load, so a retry after an error shows the WebView
		// again.
		webView.clearCache(true);

		webView.setVisibility(View.VISIBLE);
		errorPageContainer.setVisibility(View.GONE);
		new ActionLoadDataManagementPanel(this).execute();
	}

	public void loadManagementPanel(String url) {
		webView.loadUrl(url);
	}
	
}
