/*
 * Mutable bean for a device identified by an int radio address, with its type and serial number as
 * text. IMaxLocal.getNewDevices returns a list of these, and Device extends it. The radio address
 * reads 0 until set.
 */
package de.eq3.max.cl.dto;

public class NewDevice {

    private int radioAddress;
    private String deviceType;
    private String serialNumber;

    public int getRadioAddress() {
        return radioAddress;
    }

    public void setRadioAddress(int radioAddress) {
        this.radioAddress = radioAddress;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
