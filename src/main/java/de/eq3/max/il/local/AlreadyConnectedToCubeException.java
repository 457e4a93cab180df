/*
 * Unchecked exception with only the default constructor, so it carries neither a message nor a
 * cause.
 */
package de.eq3.max.il.local;

public class AlreadyConnectedToCubeException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
