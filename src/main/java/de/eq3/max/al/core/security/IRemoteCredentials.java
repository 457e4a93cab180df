/*
 * Read-only view of a remote user name and the remote-access flag.
 */
package de.eq3.max.al.core.security;

public interface IRemoteCredentials {

    String getUserName();

    boolean isRemoteAccessEnabled();
}
