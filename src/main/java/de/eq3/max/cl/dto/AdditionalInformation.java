/*
 * Mutable bean carrying six text values: the Cube's IP address, a local IP address, firmware,
 * serial number, software version and the Cube's date. Every field is a String filled through its
 * setter, so each stays null until set. Nothing here parses or checks the values.
 */
package de.eq3.max.cl.dto;

public class AdditionalInformation {

    private String cubeIPAddress;
    private String localIPAddress;
    private String firmware;
    private String serialNumber;
    private String softwareVersion;
    /**
     * Held as text rather than a date type, so its format is whatever the producer wrote.
     */
    private String cubeDate;

    public String getCubeIPAddress() {
        return cubeIPAddress;
    }

    public void setCubeIPAddress(String cubeIPAddress) {
        this.cubeIPAddress = cubeIPAddress;
    }

    public String getLocalIPAddress() {
        return localIPAddress;
    }

    public void setLocalIPAddress(String localIPAddress) {
        this.localIPAddress = localIPAddress;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getCubeDate() {
        return cubeDate;
    }

    public void setCubeDate(String cubeDate) {
        this.cubeDate = cubeDate;
    }
}
