/*
 * Immutable client view of an IUpdateStatus that copies the running flag and reduces any error to
 * its message text.
 */
package de.eq3.max.cl.dto;

import de.eq3.max.al.core.update.IUpdateStatus;

public class UpdateStatus {

    private final boolean running;
    private final String error;

    public UpdateStatus(IUpdateStatus status) {
        this.running = status.isRunning();
        // The error stays null when hasError is false, and also when the error's own message is
        // null.
        this.error = status.hasError() ? status.getError().getMessage() : null;
    }

    public boolean isRunning() {
        return running;
    }

    public String getError() {
        return error;
    }
}
