/*
 * Unchecked exception with no message or cause, because it declares no constructor of its own.
 */
package de.eq3.max.il.local;

public class NotConnectedToCubeException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
