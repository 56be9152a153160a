/*
 * Chrome client that answers page JavaScript prompts through WebViewHelper.handleJsPrompt and
 * shows the page title in an optional TextView, shortening long titles. TaskWebManager.configure
 * creates it with the manager, activity and title view.
 */
package com.telvano.lib.task.actuator;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvano.lib.base.web.WebViewHelper;

class TaskWebChromeClient extends WebChromeClient {
    final TaskWebManager manager;
    final Activity activity;
    final TextView titleView;

    TaskWebChromeClient(TaskWebManager manager, Activity activity, TextView titleView) {
        this.manager = manager;
        this.activity = activity;
        this.titleView = titleView;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            // Whatever handleJsPrompt returns for the prompt message is handed back to the page as
            // the prompt's value.
            result.confirm(WebViewHelper.handleJsPrompt(activity, view, message));
        } catch (Exception e) {
            e.printStackTrace();
            // The page's prompt call waits for an answer: cancelling it lets the page go on.
            result.cancel();
        }
        // Returning true tells the WebView the prompt was dealt with here, so it shows no dialog
        // of its own.
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (titleView != null) {
            // A title longer than 13 characters is cut to its first 13 plus an ellipsis, so a
            // 20-character title becomes 16 characters. Null or empty titles are shown as they
            // are. The shortened title, not the original, is what reaches the superclass.
            if (!TextUtils.isEmpty(title) && title.length() > 13) {
                title = title.substring(0, 13) + "...";
            }
            titleView.setText(title);
        }
        super.onReceivedTitle(view, title);
    }
}
