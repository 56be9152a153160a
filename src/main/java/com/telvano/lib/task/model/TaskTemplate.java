package com.telvano.lib.task.model;

import java.io.Serializable;

/**
 * The offer-wall template: its zip path on the template server, its version and whether it must be
 * downloaded again.
 */
public class TaskTemplate implements Serializable {
    private String templatePath;
    private String templateVersion;
    private boolean updateTemplate;

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }

    public boolean isUpdateTemplate() {
        return updateTemplate;
    }

    public void setUpdateTemplate(boolean updateTemplate) {
        this.updateTemplate = updateTemplate;
    }
}
