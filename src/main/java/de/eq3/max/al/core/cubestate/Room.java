/*
 * Holds a room's fixed id, its changeable name and the list of devices assigned to it, and answers
 * lookups, filtering and a thermostat check over that list.
 */
package de.eq3.max.al.core.cubestate;

import java.util.ArrayList;
import java.util.List;

public class Room implements IRoom {

    private final int id;
    private String name;
    private final List<IDevice> devices = new ArrayList<>();

    public Room(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public List<IDevice> getDevices() {
        // Returns the backing list itself, so adding or removing through it changes the room
        // directly.
        return devices;
    }

    @Override
    public IDevice getDevice(int radioAddress) {
        // Linear search by radio address that returns the first match, or null when no device has
        // that address.
        for (IDevice device : devices) {
            if (device.getRadioAddress() == radioAddress) {
                return device;
            }
        }
        return null;
    }

    @Override
    public List<IDevice> getDevicesFiltered(int[] radioAddresses) {
        List<IDevice> result = new ArrayList<>();
        // Result follows the order of the requested addresses, skips addresses with no device
        // here, and holds a device twice if its address is requested twice.
        for (int radioAddress : radioAddresses) {
            IDevice device = getDevice(radioAddress);
            if (device != null) {
                result.add(device);
            }
        }
        return result;
    }

    @Override
    public void removeDevice(IDevice device) {
        // List.remove uses equals and drops only the first matching entry; an absent device leaves
        // the list unchanged.
        devices.remove(device);
    }

    @Override
    public boolean isTemperatureControllable() {
        // Stops at the first heating or wall thermostat found; an empty room yields false.
        for (IDevice device : devices) {
            DeviceType type = device.getDeviceType();
            if (type == DeviceType.HeatingThermostat || type == DeviceType.HeatingThermostatPlus
                    || type == DeviceType.WallThermostat) {
                return true;
            }
        }
        return false;
    }
}
