package com.telvano.lib.task.manager;

import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.base.net.DownloadRequest;
import com.telvano.lib.base.net.DownloadResponse;
import com.telvano.lib.base.net.HttpDownloader;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.task.actuator.ZipTaskHelper;
import com.telvano.lib.task.model.TaskTemplate;
import com.telvano.lib.task.util.TaskConstants;

import java.io.File;

public class TaskTemplateManager {

    private TaskTemplateManager(){
    }

    private static final TaskTemplateManager instance = new TaskTemplateManager();

    public static TaskTemplateManager getInstance(){
        return instance;
    }

    /**
     * 更新远程的模板
     */
    public void refreshTemplate(){
        Object templateObject = TaskCache.getInstance().getObject("defaultTemplateKey");
        // A missing cache entry or an object of another type means no refresh is attempted.
        if(templateObject != null && (templateObject instanceof TaskTemplate)){
            TaskTemplate temp = (TaskTemplate)templateObject;
            String templateFileName = temp.getTemplatePath();
            // The local folder name is derived from the remote path; getTemplateUrl uses the same
            // derivation, so page URLs point at the folder that isTemplateCached checks.
            templateFileName = resolveLocalPath(templateFileName);
            boolean getNewTemplate = temp.isUpdateTemplate();
            boolean isExistTemplate = isTemplateCached(templateFileName);
            //服务器压缩包地址
            String templateUrl = buildTemplateUrl(temp.getTemplatePath());
            // A download starts if the files are missing or the server flagged an update;
            // otherwise the existing copy is kept.
            if(!isExistTemplate || getNewTemplate){
                downloadTemplate(templateUrl, templateFileName, temp);
            }
        }
    }


    /**
     * 解析文件名
     * @param templatePath
     * @return
     */
    public String resolveLocalPath(String templatePath){
        return ZipTaskHelper.getInstance().extractFileName(templatePath);
    }

    public boolean isTemplateCached(String templateFileName){
        // An empty name counts as not cached, which makes refreshTemplate download.
        if(TextUtils.isEmpty(templateFileName)){
            return false;
        }
        // Only offerwall.html is checked; other pages in the folder are assumed to be present if
        // it is.
        String templatePath = buildLocalPath(templateFileName) + "/offerwall.html";
        AppLog.log(" task template path:" + templatePath);
        return new File(templatePath).exists();
    }

    /**
     * 下载远程模板
     * @param templateUrl
     * @param templateFileName
     * @param template
     */
    public void downloadTemplate(String templateUrl, String templateFileName, TaskTemplate template){
        if (AppLog.isEnabled()){
            AppLog.log("task template url path:" + templateUrl);
        }
        // One download at a time: set before the request is issued; only the download callback clears it.
        if (TaskConstants.templateLoading) return;
        TaskConstants.templateLoading = true;

        //下载服务器的zip包
        TemplateDownloadListener listener = new TemplateDownloadListener(templateUrl,templateFileName,template,new TemplateDownloadCallbackImpl(this));
        DownloadRequest request = new DownloadRequest(templateUrl);
        HttpDownloader.download(request,listener);
    }

    /**
     * 删除文件
     * @param path
     */
    public void deleteTemplate(String path){
        ZipTaskHelper.getInstance().deleteZip(path);
    }

    /**
     * 获取下载下来的文件
     * @param downloadResponse
     * @param templateFileName
     * @return
     */
    public File getDownloadFile(DownloadResponse downloadResponse,String templateFileName){
        // The zip is written into templateDir under the given file name.
        String dir = TaskConstants.templateDir + File.separator;
        return ZipTaskHelper.getInstance().saveZipBytes(downloadResponse,templateFileName,dir);
    }

    /**
     * 解压远程模板文件
     * @param zipFile
     */
    public void unpackTemplate(File zipFile){
        // A null file from getDownloadFile skips unzipping.
        if(zipFile != null){
            ZipTaskHelper.getInstance().unzip(zipFile);
        }
    }

    /**
     * 拼接模板下载地址
     * @param templatePath
     * @return
     */
    public String buildTemplateUrl(String templatePath){
        return "https://"  + PluginConfig.templateHost + templatePath;
    }

    /**
     * 本地模板的访问路径
     * @param templateFileName 本地文件名
     * @return
     */
    public String buildLocalPath(String templateFileName){
        return TaskConstants.templateDir + File.separator + templateFileName;
    }

    /**
     * 本地模板页面地址
     * @param pageName 页面名，为空时按是否详情页选择默认页面
     * @param isDetail
     * @return
     */
    public String getTemplateUrl(String pageName,boolean isDetail) {
        TaskTemplate taskTemplate = (TaskTemplate)TaskCache.getInstance().getObject("defaultTemplateKey");
        if(taskTemplate == null){
            // No cached template means there is no page to load and the caller gets null.
            return null;
        }
        String dir = TaskConstants.templateDir;
        String templateFileName = resolveLocalPath(taskTemplate.getTemplatePath());

        if (TextUtils.isEmpty(pageName)) {
            pageName = isDetail ? "taskdetail" : "offerwall";
        }
           return "file://" + dir + File.separator + templateFileName + File.separator + pageName + ".html";
    }

}
