/*
 * Immutable snapshot of an update run. hasError is true exactly when a non-null exception was
 * passed in, so a finished, successful run is (false, null).
 */
package de.eq3.max.al.core.update;

public class UpdateStatus implements IUpdateStatus {

    private final boolean running;
    private final RuntimeException error;

    public UpdateStatus(boolean running, RuntimeException error) {
        this.running = running;
        this.error = error;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean hasError() {
        return error != null;
    }

    @Override
    public RuntimeException getError() {
        return error;
    }
}
