/*
 * Unchecked ValidationException subtype, so any handler that catches ValidationException also
 * catches it.
 */
package de.eq3.max.al.local.validators.exceptions;

import javax.validation.ValidationException;

public class RoomNameAlreadyExistsException extends ValidationException {

    private static final long serialVersionUID = 1L;
}
