/*
 * Delayed job posted by TaskViewManager.scheduleHomeDismiss; when run, it closes the manager's
 * current dialog, if any.
 */
package com.telvano.lib.task.actuator;

class DismissRunnable implements Runnable {
    final TaskViewManager outer;

    DismissRunnable(TaskViewManager outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.dialog != null) {
            outer.dismissDialog();
        }
    }
}
