/*
 * Plain INewDevice with a settable radio address, type and serial. MaxCubeStateFactory creates one
 * per record of the new-devices line, and Device extends it for configured devices. It does not
 * override equals, so list removals match by instance.
 */
package de.eq3.max.al.core.cubestate;

public class NewDevice implements INewDevice {

    private int radioAddress;
    private DeviceType deviceType;
    private String serialNumber;

    @Override
    public int getRadioAddress() {
        return radioAddress;
    }

    @Override
    public void setRadioAddress(int radioAddress) {
        this.radioAddress = radioAddress;
    }

    @Override
    public DeviceType getDeviceType() {
        return deviceType;
    }

    @Override
    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
