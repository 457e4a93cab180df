/*
 * Callback invoked by the watchdog when a connection has been idle too long.
 */
package de.eq3.max.al.local;

public interface IConnectionTimeoutHandler {

    void onConnectionTimeout();
}
