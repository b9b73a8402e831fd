/*
 * Loads a login page from saved settings in a web view and inspects each navigation it makes. When
 * a redirect carries a code query parameter, that code and the Login passed in the intent go to
 * the external OAuth login action. An error_subcode of cancel closes the screen, and other URLs
 * are loaded back into the same web view. The workspace of the login decides which settings URL is
 * used.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.login.ActionAuthenticateWithExternalOAuthLogin;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.Objects;
import java.util.Set;

public class ActivityMicrosoftActiveDirectoryAuthentication extends TTActionBarActivity {

    public final static String LOGIN_EXTRA = "loginExtra";

    /**
     * Set from the intent in onCreateBusiness before the page loads, then read by the web view
     * client when a code arrives.
     */
    private Login login;

    public void loadMicrosoftActiveDirectoryLoginPage(String loginUrl, WebView webView) {
        webView.loadUrl("");

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {

            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String urlString) {

                try {
                    // The URL is parsed as it is; each parameter is decoded when it is read.
                    // An exception is only logged, and the navigation is dropped.
                    Uri uri = Uri.parse(urlString);

                    //code  -> 'autenticou'

                    Set<String> objets = uri.getQueryParameterNames();

                    //'traz'code' no endereço?
                    if (objets.contains("code")) {

                        //pega o code
                        String code = uri.getQueryParameter("code");

                        //chama a API de External Login
                        ActionAuthenticateWithExternalOAuthLogin action = new ActionAuthenticateWithExternalOAuthLogin(ActivityMicrosoftActiveDirectoryAuthentication.this, code, login);
                        // Returning true right after starting the action keeps the redirect page
                        // itself from loading in the web view.
                        action.execute();
                        return true;
                    }
                    //'traz'error_subcode' no endereço?
                    if (objets.contains("error_subcode")) {
                        //pega o error_subcode
                        String error = uri.getQueryParameter("error_subcode");

                        //verifica se foi cancelado.
                        if (Objects.requireNonNull(error).equalsIgnoreCase("cancel")) {

                            // A cancel only closes this activity; any other error_subcode value
                            // falls through and is loaded like a normal page.
                            finish();
                            return true;
                        }
                    }

                    // Otherwise load it in the web view
                    webView.loadUrl(urlString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every URL gets true, so the web view never navigates on its own; loading happens
                // only through the explicit loadUrl call above, after the checks have seen the
                // URL.
                return true;
            }
        };

        WebChromeClient webChromeClient = new WebChromeClient();

        UMovUtils uMovUtils = new UMovUtils(this);
        // The client and chrome client are handed over together with the web view settings before
        // the login URL is requested.
        uMovUtils.addSettingsOnWebView(webView, webViewClient, webChromeClient);

        webView.loadUrl(loginUrl);
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_microsoft_active_directory_authentication);

        //set back button and action
        setBackAction(getString(R.string.see_task_resume), new ActionBack(this));

        Intent intent = getIntent();

        // The caller must put a Login under LOGIN_EXTRA; its workspace is read right away, so a
        // missing extra or workspace ends in a NullPointerException.
        this.login = (Login) intent.getSerializableExtra(LOGIN_EXTRA);

        //load active directory Settings saved
        SettingsPropertiesService settingsPropertiesService = new SettingsPropertiesService(this);

        WebView webView = findViewById(R.id.microsoft_active_directory_authentication_web_view);

        String url;

        // One workspace name, compared ignoring case, selects the alternate URL from the login
        // settings; every other workspace uses the default URL.
        if (login.getWorkspace().equalsIgnoreCase("hmlfibralog")) {
            url = settingsPropertiesService.getSettingsProperties().getLoginSettings().getMicrosoftActiveDirectoryUrlSit();
        } else {
            url = settingsPropertiesService.getSettingsProperties().getLoginSettings().getMicrosoftActiveDirectoryUrl();
        }

        loadMicrosoftActiveDirectoryLoginPage(url, webView);
    }
}
