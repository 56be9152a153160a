package com.telvano.lib.task.manager;

import com.telvano.lib.base.net.DownloadRequest;
import com.telvano.lib.base.net.DownloadResponse;
import com.telvano.lib.task.model.TaskTemplate;

import java.io.IOException;

/**
 * Receives the outcome of a template zip download, together with the url and key it was started
 * with, so the handler needs no state of its own.
 */
interface TemplateDownloadCallback {

    /**
     * 下载失败
     * @param downloadRequest
     * @param e
     * @param url
     * @param templateKey
     */
    void onDownloadFailed(DownloadRequest downloadRequest, IOException e,String url,String templateKey);

    /**
     * 下载成功
     * @param downloadResponse
     * @param url
     * @param templateKey
     * @param taskTemplate
     */
    void onDownloadSuccess(DownloadResponse downloadResponse,String url,String templateKey,TaskTemplate taskTemplate);
}
