/*
 * Spring bean that accepts a list of exactly four lines whose first line is not blank, and
 * otherwise throws ValidationException.
 */
package de.eq3.max.al.local.validators;

import java.util.List;

import javax.validation.ValidationException;

import org.springframework.stereotype.Component;

@Component("softwareInformationValidator")
public class SoftwareInformationValidator implements ISoftwareInformationValidator {

    @Override
    public void validate(List<String> lines) {
        // The size test runs first, so get(0) is never reached on an empty list. A null list
        // throws NullPointerException.
        if (lines.size() != 4 || lines.get(0).isBlank()) {
            throw new ValidationException("invalid software information");
        }
    }
}
