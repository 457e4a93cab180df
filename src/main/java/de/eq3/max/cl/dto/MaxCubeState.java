/*
 * Mutable snapshot of a Cube returned by IMaxLocal.getMaxCubeState: serial number, firmware
 * version and date as text, a daylight saving flag, a changed flag, the push button configuration,
 * and the device tree. Devices appear in the Rooms of rooms, in the separate house Room, and in
 * notAssociatedDevices, a list kept outside any Room. The setters store the given lists and the
 * getters return them without copying, so a caller who edits a returned list edits this object.
 */
package de.eq3.max.cl.dto;

import java.util.List;

public class MaxCubeState {

    private String serialNumber;
    private String firmwareVersion;
    private String cubeDate;
    private boolean daylightSaving;
    private boolean changed;
    /**
     * This is the cl.dto PushButtonConfiguration, not the al.core.cubestate one that
     * ICubeGateway.setPushButtonConfiguration takes.
     */
    private PushButtonConfiguration pushButtonConfiguration;
    private List<Room> rooms;
    private Room house;
    private List<Device> notAssociatedDevices;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getCubeDate() {
        return cubeDate;
    }

    public void setCubeDate(String cubeDate) {
        this.cubeDate = cubeDate;
    }

    public boolean isDaylightSaving() {
        return daylightSaving;
    }

    public void setDaylightSaving(boolean daylightSaving) {
        this.daylightSaving = daylightSaving;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public PushButtonConfiguration getPushButtonConfiguration() {
        return pushButtonConfiguration;
    }

    public void setPushButtonConfiguration(PushButtonConfiguration pushButtonConfiguration) {
        this.pushButtonConfiguration = pushButtonConfiguration;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    public Room getHouse() {
        return house;
    }

    public void setHouse(Room house) {
        this.house = house;
    }

    public List<Device> getNotAssociatedDevices() {
        return notAssociatedDevices;
    }

    public void setNotAssociatedDevices(List<Device> notAssociatedDevices) {
        this.notAssociatedDevices = notAssociatedDevices;
    }
}
