package de.eq3.max.al.local.core;

/**
 * The controller's configuration from local.properties.
 */
public interface ILocalConfiguration {

    int getCubeScanTime();

    int getLatestCubeFirmwareVersion();

    int getLeastCompatibleFirmwareVersion();

    String getMaxSoftwareVersion();

    /**
     * @return milliseconds without a call after which the Cube is disconnected
     */
    int getConnectionTimeout();

    String getRemoteServerUrl();
}
