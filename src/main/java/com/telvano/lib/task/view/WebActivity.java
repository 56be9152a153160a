package com.telvano.lib.task.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.telvano.lib.base.web.WebViewHelper;
import com.telvano.lib.task.actuator.TaskActuator;
import com.telvano.lib.task.actuator.TaskWebManager;
import com.telvano.lib.task.manager.TaskCache;
import com.telvano.lib.task.manager.TaskEventTracker;
import com.telvano.lib.task.manager.TaskTemplateManager;
import com.telvano.lib.task.model.Task;
import com.telvano.lib.task.model.TaskReward;
import com.telvano.lib.task.presenter.OfferModule;
import com.telvano.lib.task.presenter.TaskActuatorManager;
import com.telvano.lib.task.presenter.TaskPresenter;
import com.telvano.lib.task.util.TaskConstants;
import com.telvano.lib.task.util.TaskUtils;

/**
 * The offer wall (offerwall.html) and the task detail page (taskdetail.html, or the step's own
 * page) of the downloaded template, in one WebView. The pages talk to presenter.OfferModule
 * (module "offer") through the JS bridge. Extras: "taskListKey" opens the list, "taskDetailKey"
 * the detail page of the task stored under "locationTypeKey".
 */
public class WebActivity extends Activity {

    /** Set once the list's show event is reported, so it is reported once per activity. */
    public boolean listReported;
    /** Set while a page shows a task's rule; back closes the rule first. */
    public boolean showRule;

    private WebView webView;
    private boolean listShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewHelper.register(new OfferModule());
        webView = new WebView(this);
        TaskWebManager.getInstance().configure(this, webView, false, null);
        setContentView(webView);

        Intent intent = getIntent();
        if (intent.getBooleanExtra("taskDetailKey", false)) {
            TaskActuator actuator = TaskActuatorManager.getInstance().getTaskActuator(intent.getStringExtra("locationTypeKey"));
            Task task = actuator == null ? null : actuator.getTask();
            if (task == null) {
                finish();
                return;
            }
            showDetailPage(task, TaskUtils.getTaskReward(task));
        } else {
            showTaskList();
        }
    }

    public void showTaskList() {
        String url = TaskTemplateManager.getInstance().getTemplateUrl(null, false);
        if (url == null) {
            finish();
            return;
        }
        listShown = true;
        showRule = false;
        TaskConstants.isShowingDetail = false;
        TaskPresenter.getInstance().setListVisible(true);
        webView.loadUrl(url);
    }

    public void showDetailPage(Task task, TaskReward taskReward) {
        String url = TaskTemplateManager.getInstance().getTemplateUrl(taskReward == null ? null : taskReward.getDetailTemplet(), true);
        if (url == null) {
            finish();
            return;
        }
        showRule = false;
        TaskConstants.isShowingDetail = true;
        TaskEventTracker.getInstance().reportDetailPage(task);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (showRule) {
            // The page's hideRule() closes the rule it shows.
            showRule = false;
            webView.loadUrl("javascript:if(window.hideRule){hideRule();}");
        } else if (TaskConstants.isShowingDetail && listShown
                && "list".equals(TaskCache.getInstance().getString("detailLocationTypeKey"))) {
            showTaskList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (listShown) {
            TaskPresenter.getInstance().setListVisible(false);
            TaskConstants.taskListClosed = true;
            TaskEventTracker.getInstance().reportTaskListClose();
        }
        TaskConstants.isShowingDetail = false;
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
