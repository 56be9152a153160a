/*
 * Handles taps on the more-menu items. It closes the popup first, then lets
 * TaskBrowserPresenter.onMoreMenuClick choose the action by the tapped view's id.
 */
package com.telvano.lib.task.presenter;

import android.view.View;
import android.widget.PopupWindow;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.task.view.TaskBrowser;

class MoreMenuClickListener implements View.OnClickListener {

    final TaskBrowserPresenter presenter;
    final PopupWindow menuWindow;
    final TaskBrowser browser;

    MoreMenuClickListener(TaskBrowserPresenter presenter, PopupWindow menuWindow, TaskBrowser browser) {
        this.presenter = presenter;
        this.menuWindow = menuWindow;
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {
        AppLog.log("task browser click more menu");
        // A missing popup is skipped, and the action still runs.
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
        presenter.onMoreMenuClick(browser, view);
    }
}
