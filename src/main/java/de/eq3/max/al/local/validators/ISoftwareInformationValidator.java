package de.eq3.max.al.local.validators;

import java.util.List;

/**
 * An accepted list passes silently; any rejection is signalled by throwing.
 */
public interface ISoftwareInformationValidator {

    /**
     * @throws javax.validation.ValidationException unless there are 4 lines and a version
     */
    void validate(List<String> lines);
}
