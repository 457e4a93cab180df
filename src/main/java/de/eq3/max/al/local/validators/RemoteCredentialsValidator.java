/*
 * Spring bean that rejects remote credentials by throwing ValidationException when both values are
 * null, or when either value is present but blank.
 */
package de.eq3.max.al.local.validators;

import javax.validation.ValidationException;

import org.springframework.stereotype.Component;

@Component("remoteCredentialsValidator")
public class RemoteCredentialsValidator implements IRemoteCredentialsValidator {

    @Override
    public void validate(String userName, String password, boolean remoteAccessEnabled) {
        if (userName == null && password == null) {
            throw new ValidationException("no credentials");
        }
        // && binds tighter than ||, so a null value passes this check. For example, user "bob"
        // with a null password is accepted.
        if (userName != null && userName.isBlank() || password != null && password.isBlank()) {
            throw new ValidationException("blank credentials");
        }
    }
}
