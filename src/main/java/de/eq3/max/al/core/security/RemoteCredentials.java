/*
 * Immutable pair of a remote user name and the remote-access flag, set once in the constructor and
 * only read afterwards.
 */
package de.eq3.max.al.core.security;

public class RemoteCredentials implements IRemoteCredentials {

    private final String userName;
    private final boolean remoteAccessEnabled;

    public RemoteCredentials(String userName, boolean remoteAccessEnabled) {
        this.userName = userName;
        this.remoteAccessEnabled = remoteAccessEnabled;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public boolean isRemoteAccessEnabled() {
        return remoteAccessEnabled;
    }
}
