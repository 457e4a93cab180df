/*
 * Snapshot of an update: whether it runs, and the error it ended with.
 */
package de.eq3.max.al.core.update;

public interface IUpdateStatus {

    boolean isRunning();

    boolean hasError();

    RuntimeException getError();
}
