package de.eq3.max.al.local.validators;

/**
 * The method returns nothing, so a rejection can only be signalled by throwing.
 */
public interface IRemoteCredentialsValidator {

    /**
     * User name and password may each be null (unchanged), but not both, and not blank.
     */
    void validate(String userName, String password, boolean remoteAccessEnabled);
}
