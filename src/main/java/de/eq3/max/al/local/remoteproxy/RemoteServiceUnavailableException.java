/*
 * Unchecked exception that passes only a message and its cause to RuntimeException.
 */
package de.eq3.max.al.local.remoteproxy;

public class RemoteServiceUnavailableException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RemoteServiceUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
