package com.telvano.lib.task.view;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.telvano.lib.task.presenter.TaskBrowserPresenter;

/**
 * The in-app browser of web tasks: an action bar (back, page title, more menu) over a WebView
 * that loads the "webUrlKey" extra. presenter.TaskBrowserPresenter builds the bar, the menu and
 * the WebView.
 */
public class TaskBrowser extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bar is the browser's own, whatever theme the host app uses.
        setTheme(android.R.style.Theme_DeviceDefault_Light_DarkActionBar);
        super.onCreate(savedInstanceState);
        TaskBrowserPresenter presenter = TaskBrowserPresenter.getInstance();
        ActionBar actionBar = presenter.initActionBar(this, getWindow().getDecorView(), null);
        if (actionBar == null) {
            finish();
            return;
        }
        RelativeLayout layout = presenter.createTransparentLayout(this, null);
        webView = presenter.attachWebView(this, null, actionBar);
        presenter.loadAndAttach(this, layout, webView, getIntent().getStringExtra("webUrlKey"));
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
