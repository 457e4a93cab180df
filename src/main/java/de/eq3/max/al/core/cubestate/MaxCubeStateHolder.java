/*
 * Spring bean that keeps the current MaxCubeState and the list of new devices the Cube reported,
 * and turns a new device into a named Device in a room or the house. Looking up a room by name
 * creates it when it is missing. The room and device methods dereference maxCubeState, so
 * setMaxCubeState must run before them; getActualAirtimeStatus returns null instead.
 */
package de.eq3.max.al.core.cubestate;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component("cubeStateHolder")
public class MaxCubeStateHolder implements IMaxCubeStateHolder {

    private IMaxCubeState maxCubeState;

    private List<INewDevice> newDevices = new ArrayList<>();

    private long lastTimeGetNewDevicesWasCalled;

    @Override
    public IMaxCubeState getMaxCubeState() {
        return maxCubeState;
    }

    @Override
    public void setMaxCubeState(IMaxCubeState maxCubeState) {
        this.maxCubeState = maxCubeState;
    }

    @Override
    public void setNewDevices(List<INewDevice> newDevices) {
        this.newDevices = newDevices;
    }

    @Override
    public List<INewDevice> getNewDevices() {
        return newDevices;
    }

    @Override
    public void addNewDevice(INewDevice newDevice) {
        newDevices.add(newDevice);
    }

    @Override
    public List<INewDevice> getNewDevicesFilteredBy(int[] radioAddresses) {
        // Keeps newDevices order and adds a device once per matching address, so {5, 5} lists an
        // address-5 device twice.
        List<INewDevice> result = new ArrayList<>();
        for (INewDevice newDevice : newDevices) {
            for (int radioAddress : radioAddresses) {
                if (newDevice.getRadioAddress() == radioAddress) {
                    result.add(newDevice);
                }
            }
        }
        return result;
    }

    @Override
    public void removeDeviceFromNewDevicesList(int radioAddress) {
        // removeAll drops every entry equal to a match. Since NewDevice does not override equals,
        // those are exactly the matched instances, so every device with that address goes.
        newDevices.removeAll(getNewDevicesFilteredBy(new int[] { radioAddress }));
    }

    @Override
    public void setLastTimeGetNewDevicesWasCalled() {
        lastTimeGetNewDevicesWasCalled = System.currentTimeMillis();
    }

    @Override
    public int getRoomId(String roomName) {
        // Names match exactly, case included. A new id is one above the highest existing id and at
        // least 1: ids 1, 4 and 2 give 5, and no rooms give 1. The new room is appended at the
        // end.
        int nextId = 1;
        for (IRoom room : maxCubeState.getRooms()) {
            if (room.getName().equals(roomName)) {
                return room.getId();
            }
            nextId = Math.max(nextId, room.getId() + 1);
        }
        maxCubeState.getRooms().add(new Room(nextId, roomName));
        return nextId;
    }

    @Override
    public boolean isRoomNameUnique(String roomName) {
        for (IRoom room : maxCubeState.getRooms()) {
            if (room.getName().equals(roomName)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int configureDevice(int radioAddress, String name, String roomName) {
        // getRoomId guarantees the room exists, so getRoom cannot return null here.
        int roomId = getRoomId(roomName);
        addDevice(maxCubeState.getRoom(roomId).getDevices(), radioAddress, name);
        return roomId;
    }

    @Override
    public void configureHouseSpecificDevice(int radioAddress, String name) {
        addDevice(maxCubeState.getHouse().getDevices(), radioAddress, name);
    }

    private void addDevice(List<IDevice> devices, int radioAddress, String name) {
        // Takes the first new device with that address; if there is none, get(0) throws
        // IndexOutOfBoundsException. The entry stays in newDevices.
        INewDevice newDevice = getNewDevicesFilteredBy(new int[] { radioAddress }).get(0);
        Device device = new Device();
        device.setRadioAddress(radioAddress);
        device.setDeviceType(newDevice.getDeviceType());
        device.setSerialNumber(newDevice.getSerialNumber());
        device.setName(name);
        devices.add(device);
        // The device also joins the not-associated list, from which AssociateNewDeviceToRoom later
        // removes it.
        maxCubeState.getNotAssociatedDevices().add(device);
    }

    @Override
    public MaxCubeAirtimeStatus getActualAirtimeStatus() {
        return maxCubeState == null ? null : maxCubeState.getAirtimeStatus();
    }
}
