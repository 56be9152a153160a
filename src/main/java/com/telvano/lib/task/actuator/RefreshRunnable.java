/*
 * Job queued by TaskGate.refreshTaskList that rebuilds the persona through TaskPersonaManager.
 */
package com.telvano.lib.task.actuator;

class RefreshRunnable implements Runnable {
    final TaskGate outer;

    RefreshRunnable(TaskGate outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        TaskPersonaManager.getInstance().createPersona();
    }
}
