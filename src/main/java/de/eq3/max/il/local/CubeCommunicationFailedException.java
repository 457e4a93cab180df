/*
 * Unchecked exception that always takes a message and can optionally wrap a cause. It has no
 * no-argument constructor.
 */
package de.eq3.max.il.local;

public class CubeCommunicationFailedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CubeCommunicationFailedException(String message) {
        super(message);
    }

    public CubeCommunicationFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
