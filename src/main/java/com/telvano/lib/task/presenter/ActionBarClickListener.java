/*
 * Routes taps on the browser action bar's back and more images to TaskBrowserPresenter. It holds
 * every view and object those calls need, so one instance serves both buttons.
 */
package com.telvano.lib.task.presenter;

import android.app.ActionBar;
import android.view.View;
import android.widget.ImageView;

import com.telvano.lib.task.view.TaskBrowser;

class ActionBarClickListener implements View.OnClickListener {

    final TaskBrowserPresenter presenter;
    final ImageView backButton;
    final TaskBrowser browser;
    final ImageView moreButton;
    final View anchorView;
    final ActionBar actionBar;

    ActionBarClickListener(TaskBrowserPresenter presenter, ImageView backButton, TaskBrowser browser, ImageView moreButton, View anchorView, ActionBar actionBar) {
        this.presenter = presenter;
        this.backButton = backButton;
        this.browser = browser;
        this.moreButton = moreButton;
        this.anchorView = anchorView;
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View view) {
        // The button is matched by reference. A back tap with no browser does nothing, and a view
        // that matches neither field is ignored.
        if (view == backButton && browser != null) {
            presenter.goBackOrFinish(browser, browser.getWebView());
        } else if (view == moreButton) {
            presenter.showMoreMenu(browser, anchorView, actionBar);
        }
    }
}
