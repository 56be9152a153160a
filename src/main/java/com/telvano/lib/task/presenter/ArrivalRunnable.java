/*
 * Runnable that the TaskExperiencePresenter handler posts; when the experience countdown ends, it
 * calls notifyTaskArrived.
 */
package com.telvano.lib.task.presenter;

class ArrivalRunnable implements Runnable {

    final TaskExperiencePresenter presenter;

    ArrivalRunnable(TaskExperiencePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.notifyTaskArrived();
    }
}
