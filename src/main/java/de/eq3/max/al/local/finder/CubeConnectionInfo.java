/*
 * Immutable record of one cube found by discovery: its serial number, firmware version, the sender
 * address of its answer, and whether it answered from its boot loader. CubeFinder fills it from
 * the answer text, and CubeUpdateService picks the address by serial number.
 */
package de.eq3.max.al.local.finder;

import java.net.InetAddress;

public class CubeConnectionInfo {

    private final String serialNumber;
    private final String firmwareVersion;
    private final InetAddress address;
    private final boolean inBootLoader;

    public CubeConnectionInfo(String serialNumber, String firmwareVersion, InetAddress address, boolean inBootLoader) {
        this.serialNumber = serialNumber;
        this.firmwareVersion = firmwareVersion;
        this.address = address;
        this.inBootLoader = inBootLoader;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public InetAddress getAddress() {
        return address;
    }

    public boolean isInBootLoader() {
        return inBootLoader;
    }
}
