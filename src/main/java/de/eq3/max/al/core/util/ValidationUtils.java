/*
 * Runs Bean Validation over any number of objects with one shared default validator, and reports
 * every violation found in a single exception.
 */
package de.eq3.max.al.core.util;

import java.util.HashSet;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.Validation;
import javax.validation.Validator;

public class ValidationUtils {

    private static final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    /**
     * Validates the Bean Validation constraints of the given objects.
     * 
     * @throws ConstraintViolationException with all violations found
     */
    public static void validate(Object... objects) {
        // Collects the violations of all objects before throwing, so one exception carries all of
        // them instead of stopping at the first invalid object.
        Set<ConstraintViolation<?>> violations = new HashSet<>();
        for (Object object : objects) {
            violations.addAll(validator.validate(object));
        }
        // With no arguments, or when every object is valid, the method returns normally.
        if (!violations.isEmpty()) {
            throw new ConstraintViolationException(violations);
        }
    }
}
