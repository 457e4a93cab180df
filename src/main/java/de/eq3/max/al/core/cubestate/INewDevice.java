/*
 * Identity of a device found by the Cube: radio address, type and serial number, each readable and
 * writable.
 */
package de.eq3.max.al.core.cubestate;

public interface INewDevice {

    int getRadioAddress();

    void setRadioAddress(int radioAddress);

    DeviceType getDeviceType();

    void setDeviceType(DeviceType deviceType);

    String getSerialNumber();

    void setSerialNumber(String serialNumber);
}
