/*
 * In-memory model of one Cube, built by MaxCubeStateFactory from a RawState that it keeps for
 * later re-reading. It holds the ordered room list, a separate House for devices outside any room,
 * and the not-associated device list. The getters hand out these live lists, so the factory and
 * MaxCubeStateHolder add to them directly. The changed flag is set by the factory and cleared by
 * resetChangedState or setChanged(false).
 */
package de.eq3.max.al.core.cubestate;

import java.util.ArrayList;
import java.util.List;

public class MaxCubeState implements IMaxCubeState {

    /**
     * Kept so that updateDeviceState and updateDeviceConfiguration can re-read the raw lines
     * later, including lines replaced in the RawState after construction.
     */
    private final RawState rawState;
    private String serialNumber;
    private String firmwareVersion;
    private String cubeDate;
    /**
     * The list order is the room order; rearrangeRoomOrder rewrites it in place.
     */
    private final List<IRoom> rooms = new ArrayList<>();
    /**
     * House has room id 0, which the metadata format uses to mark house devices.
     */
    private final House house = new House();
    private final List<IDevice> notAssociatedDevices = new ArrayList<>();
    private boolean daylightSaving;
    private PushButtonConfiguration pushButtonConfiguration;
    private MaxCubeAirtimeStatus airtimeStatus;
    private boolean changed;

    public MaxCubeState(RawState rawState) {
        this.rawState = rawState;
    }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public String getCubeDate() {
        return cubeDate;
    }

    public void setCubeDate(String cubeDate) {
        this.cubeDate = cubeDate;
    }

    @Override
    public List<IRoom> getRooms() {
        return rooms;
    }

    @Override
    public IRoom getRoom(int id) {
        // Linear search by id that returns the first match, or null when no room has that id.
        for (IRoom room : rooms) {
            if (room.getId() == id) {
                return room;
            }
        }
        return null;
    }

    @Override
    public House getHouse() {
        return house;
    }

    @Override
    public List<IRoom> getRoomsFilteredByDevice(int[] radioAddresses) {
        List<IRoom> result = new ArrayList<>();
        for (IRoom room : rooms) {
            // A room is kept when getDevicesFiltered finds any of the addresses in it. The result
            // follows the room order.
            if (!room.getDevicesFiltered(radioAddresses).isEmpty()) {
                result.add(room);
            }
        }
        return result;
    }

    @Override
    public void removeRoom(IRoom room) {
        rooms.remove(room);
    }

    @Override
    public void rearrangeRoomOrder(int[] roomIds) {
        // Builds the new order first and then refills the same list object, so references from
        // getRooms still see the change. Rooms whose ids are not passed are dropped, and ids with
        // no room add null entries. For example, rooms [1, 2, 3] with ids {3, 1} become [3, 1].
        List<IRoom> ordered = new ArrayList<>();
        for (int id : roomIds) {
            ordered.add(getRoom(id));
        }
        rooms.clear();
        rooms.addAll(ordered);
    }

    @Override
    public List<IDevice> getNotAssociatedDevices() {
        return notAssociatedDevices;
    }

    @Override
    public void removeDeviceFromNotAssociatedList(IDevice device) {
        // List.remove matches through equals, which Device does not override, so the same instance
        // must be passed. An absent device leaves the list unchanged.
        notAssociatedDevices.remove(device);
    }

    @Override
    public boolean isDaylightSaving() {
        return daylightSaving;
    }

    @Override
    public void setDaylightSaving(boolean daylightSaving) {
        this.daylightSaving = daylightSaving;
    }

    @Override
    public PushButtonConfiguration getPushButtonConfiguration() {
        return pushButtonConfiguration;
    }

    @Override
    public void setPushButtonConfiguration(PushButtonConfiguration pushButtonConfiguration) {
        this.pushButtonConfiguration = pushButtonConfiguration;
    }

    @Override
    public MaxCubeAirtimeStatus getAirtimeStatus() {
        return airtimeStatus;
    }

    public void setAirtimeStatus(MaxCubeAirtimeStatus airtimeStatus) {
        this.airtimeStatus = airtimeStatus;
    }

    @Override
    public boolean isChanged() {
        return changed;
    }

    @Override
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    @Override
    public void resetChangedState() {
        // Same effect as setChanged(false).
        changed = false;
    }

    @Override
    public RawState getRawState() {
        return rawState;
    }
}
