package de.eq3.max.al.local.remoteproxy;

import java.io.IOException;
import java.util.List;

import de.eq3.max.al.core.cubestate.ProductActivation;
import de.eq3.max.al.core.cubestate.ProductInformation;
import de.eq3.max.al.core.security.IRemoteCredentials;

/**
 * The eQ-3 portal.
 */
public interface IMaxRemoteProxy {

    /**
     * @param initialized false to read the connected Cube's serial number anew on the next call
     */
    void setInitialized(boolean initialized);

    ProductInformation checkProductActivation() throws IOException;

    ProductActivation activateProduct(String key) throws IOException;

    /**
     * @return version, url, changelog and whether the update is exceptional, a line each
     */
    List<String> getCurrentSoftwareVersion() throws IOException;

    boolean setRemoteCredentials(String userName, String password, boolean remoteAccessEnabled) throws IOException;

    IRemoteCredentials getRemoteCredentials() throws IOException;

    boolean setRemoteAccess(boolean remoteAccessEnabled) throws IOException;

    boolean setRemoteUserData(String key, String value) throws IOException;

    String getRemoteUserData(String key) throws IOException;
}
