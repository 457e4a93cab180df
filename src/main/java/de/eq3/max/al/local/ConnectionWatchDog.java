/*
 * The scheduler calls check every second. check fires the timeout handler when the watchdog is
 * active and the last reset is older than the configured timeout in milliseconds. Callers call
 * reset on each use and switch watching with setActive.
 */
package de.eq3.max.al.local;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

import de.eq3.max.al.local.core.ILocalConfiguration;

/**
 * Reports a connection that has not been used for longer than the connection timeout.
 */
@Component
public class ConnectionWatchDog {

    @Autowired
    private IConnectionTimeoutHandler connectionTimeoutHandler;

    @Autowired
    private ILocalConfiguration localConfiguration;

    private volatile boolean active;

    private volatile long lastReset;

    public void setActive(boolean active) {
        // Resetting first keeps an old timestamp from triggering a timeout at the next check.
        reset();
        this.active = active;
    }

    public void reset() {
        lastReset = System.currentTimeMillis();
    }

    @Scheduled(fixedDelay = 1000)
    public void check() {
        // Firing does not reset the timestamp, so the handler is called again every second until
        // reset or deactivation.
        if (active && System.currentTimeMillis() - lastReset > localConfiguration.getConnectionTimeout()) {
            connectionTimeoutHandler.onConnectionTimeout();
        }
    }
}
