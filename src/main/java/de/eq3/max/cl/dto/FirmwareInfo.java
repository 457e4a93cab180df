/*
 * Mutable bean returned by IMaxLocal.getLatestFirmwareVersion, holding two version strings: the
 * latest one and the least compatible one. The versions stay text, so ordering or comparing them
 * is left to the caller.
 */
package de.eq3.max.cl.dto;

public class FirmwareInfo {

    private String latestFirmwareVersion;
    private String leastCompatibleVersion;

    public String getLatestFirmwareVersion() {
        return latestFirmwareVersion;
    }

    public void setLatestFirmwareVersion(String latestFirmwareVersion) {
        this.latestFirmwareVersion = latestFirmwareVersion;
    }

    public String getLeastCompatibleVersion() {
        return leastCompatibleVersion;
    }

    public void setLeastCompatibleVersion(String leastCompatibleVersion) {
        this.leastCompatibleVersion = leastCompatibleVersion;
    }
}
