package de.eq3.max.al.core.cubestate;

import java.util.List;

public interface IRoom {

    int getId();

    String getName();

    void setName(String name);

    List<IDevice> getDevices();

    IDevice getDevice(int radioAddress);

    List<IDevice> getDevicesFiltered(int[] radioAddresses);

    void removeDevice(IDevice device);

    /**
     * @return true if the room holds a heating or wall thermostat
     */
    boolean isTemperatureControllable();
}
