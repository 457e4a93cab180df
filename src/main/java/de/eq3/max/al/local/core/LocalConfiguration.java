/*
 * Spring bean whose fields are filled from property placeholders at injection time. Read-only
 * getters hand out those values unchanged to the other components.
 */
package de.eq3.max.al.local.core;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class LocalConfiguration implements ILocalConfiguration {

    /**
     * Passed to CubeFinder.listCubes as the discovery window in milliseconds.
     */
    @Value("${cube.scanTime}")
    private int cubeScanTime;

    /**
     * Version number that CubeUpdateService sends along with the firmware image.
     */
    @Value("${cube.latestFirmwareVersion}")
    private int latestCubeFirmwareVersion;

    @Value("${cube.leastCompatibleFirmwareVersion}")
    private int leastCompatibleFirmwareVersion;

    @Value("${max.softwareVersion}")
    private String maxSoftwareVersion;

    /**
     * Milliseconds, since ConnectionWatchDog compares it with differences of currentTimeMillis.
     */
    @Value("${connection.timeout}")
    private int connectionTimeout;

    /**
     * Base URL to which MaxRemoteProxy appends each request path, such as /activation.
     */
    @Value("${remote.url}")
    private String remoteServerUrl;

    @Override
    public int getCubeScanTime() {
        return cubeScanTime;
    }

    @Override
    public int getLatestCubeFirmwareVersion() {
        return latestCubeFirmwareVersion;
    }

    @Override
    public int getLeastCompatibleFirmwareVersion() {
        return leastCompatibleFirmwareVersion;
    }

    @Override
    public String getMaxSoftwareVersion() {
        return maxSoftwareVersion;
    }

    @Override
    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    @Override
    public String getRemoteServerUrl() {
        return remoteServerUrl;
    }
}
