/*
 * Immutable description of one Cube in the list that IMaxLocal.listAvailableMaxCubes returns:
 * serial number, firmware version, IP address, and whether it is in its boot loader. All four
 * values are fixed in the constructor and have no setters, so a changed Cube needs a new instance.
 */
package de.eq3.max.cl.dto;

public class CubeInfo {

    private final String serialNumber;
    private final String firmwareVersion;
    private final String ipAddress;
    private final boolean inBootLoader;

    public CubeInfo(String serialNumber, String firmwareVersion, String ipAddress, boolean inBootLoader) {
        this.serialNumber = serialNumber;
        this.firmwareVersion = firmwareVersion;
        this.ipAddress = ipAddress;
        this.inBootLoader = inBootLoader;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public boolean isInBootLoader() {
        return inBootLoader;
    }
}
