package de.eq3.max.al.core.command;

public class DisassociateDeviceFromRoom extends AbstractRoomClientCommand {

    private final int radioAddress;

    public DisassociateDeviceFromRoom(int roomId, int radioAddress, boolean factoryReset) {
        this.roomId = roomId;
        this.radioAddress = radioAddress;
    }

    public int getRadioAddress() {
        return radioAddress;
    }

    @Override
    public void updateState() {
        // nothing to do: the LocalController removes the device from the state itself
    }
}
