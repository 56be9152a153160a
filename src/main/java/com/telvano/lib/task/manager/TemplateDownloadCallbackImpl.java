/*
 * Handles the end of a template download. Failure only clears the loading flag so a later refresh
 * can try again. Success clears the flag, saves the zip, unzips it, deletes the zip, then clears
 * the template's update flag and writes it back to the cache, so refreshTemplate will not download
 * again unless offerwall.html goes missing.
 */
package com.telvano.lib.task.manager;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.base.net.DownloadRequest;
import com.telvano.lib.base.net.DownloadResponse;
import com.telvano.lib.task.model.TaskTemplate;
import com.telvano.lib.task.util.TaskConstants;

import java.io.File;
import java.io.IOException;

class TemplateDownloadCallbackImpl implements TemplateDownloadCallback {

    final TaskTemplateManager templateManager;

    TemplateDownloadCallbackImpl(TaskTemplateManager taskTemplateManager){
        this.templateManager = taskTemplateManager;
    }

    @Override
    public void onDownloadFailed(DownloadRequest downloadRequest, IOException e, String url, String templateKey) {
        if (AppLog.isEnabled()){
            AppLog.log("TaskTemplateImpl down template fail:"+  templateKey);
        }
        TaskConstants.templateLoading = false;
    }

    @Override
    public void onDownloadSuccess(DownloadResponse downloadResponse, String url, String templateKey, TaskTemplate taskTemplate) {
        if (AppLog.isEnabled()){
            AppLog.log("TaskTemplateImpl down template success:"+  templateKey);
        }
        // The flag is cleared before saving and unzipping, so a new download can be requested
        // while this one is still being unpacked.
        TaskConstants.templateLoading = false;
        //解压
        File zipFile = templateManager.getDownloadFile(downloadResponse,templateKey);
        templateManager.unpackTemplate(zipFile);
        //删除压缩包
        templateManager.deleteTemplate(templateKey);
        // Without a template object the files are still unpacked, but the cached entry keeps its
        // update flag.
        if (taskTemplate != null) {
            taskTemplate.setUpdateTemplate(false);
            //更新缓存
            TaskCache.getInstance().putObject("defaultTemplateKey",taskTemplate);
        }

    }
}
