package de.eq3.max.al.core.cubestate;

import java.util.List;

/**
 * Keeps the state of the connected Cube and the new devices it found.
 */
public interface IMaxCubeStateHolder {

    IMaxCubeState getMaxCubeState();

    void setMaxCubeState(IMaxCubeState maxCubeState);

    void setNewDevices(List<INewDevice> newDevices);

    List<INewDevice> getNewDevices();

    void addNewDevice(INewDevice newDevice);

    List<INewDevice> getNewDevicesFilteredBy(int[] radioAddresses);

    void removeDeviceFromNewDevicesList(int radioAddress);

    void setLastTimeGetNewDevicesWasCalled();

    /**
     * @return the id of the room with the given name, created with the next free id when missing
     */
    int getRoomId(String roomName);

    boolean isRoomNameUnique(String roomName);

    /**
     * Puts the new device, named, into the room of the given name.
     * 
     * @return the id of the room
     */
    int configureDevice(int radioAddress, String name, String roomName);

    void configureHouseSpecificDevice(int radioAddress, String name);

    MaxCubeAirtimeStatus getActualAirtimeStatus();
}
