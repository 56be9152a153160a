/*
 * Runnable that TaskResourceManager.preloadResources submits to TaskPresenter.execute. Running it
 * refreshes templates through TaskTemplateManager.
 */
package com.telvano.lib.task.manager;

class ResourceLoadRunnable implements Runnable {
    final TaskResourceManager owner;

    ResourceLoadRunnable(TaskResourceManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TaskTemplateManager.getInstance().refreshTemplate();
    }
}
