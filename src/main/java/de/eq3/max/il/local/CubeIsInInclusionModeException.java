/*
 * Unchecked exception built only through the default constructor, so it has no message or cause.
 */
package de.eq3.max.il.local;

public class CubeIsInInclusionModeException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
