package de.eq3.max.al.core.cubestate;

import java.util.List;

public interface IMaxCubeState {

    String getSerialNumber();

    String getFirmwareVersion();

    String getCubeDate();

    List<IRoom> getRooms();

    /**
     * @return the room with the given id, null if there is none
     */
    IRoom getRoom(int id);

    IHouse getHouse();

    List<IRoom> getRoomsFilteredByDevice(int[] radioAddresses);

    void removeRoom(IRoom room);

    /**
     * Orders the rooms as the given ids are.
     */
    void rearrangeRoomOrder(int[] roomIds);

    List<IDevice> getNotAssociatedDevices();

    void removeDeviceFromNotAssociatedList(IDevice device);

    boolean isDaylightSaving();

    void setDaylightSaving(boolean daylightSaving);

    PushButtonConfiguration getPushButtonConfiguration();

    void setPushButtonConfiguration(PushButtonConfiguration pushButtonConfiguration);

    MaxCubeAirtimeStatus getAirtimeStatus();

    boolean isChanged();

    void setChanged(boolean changed);

    void resetChangedState();

    RawState getRawState();
}
