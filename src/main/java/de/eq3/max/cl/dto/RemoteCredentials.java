/*
 * Result of IMaxLocal.getRemoteCredentials, holding the user name and the remote access flag. It
 * has no password field, so a password never travels back through it.
 */
package de.eq3.max.cl.dto;

public class RemoteCredentials {

    private String userName;
    private boolean remoteAccessEnabled;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isRemoteAccessEnabled() {
        return remoteAccessEnabled;
    }

    public void setRemoteAccessEnabled(boolean remoteAccessEnabled) {
        this.remoteAccessEnabled = remoteAccessEnabled;
    }
}
