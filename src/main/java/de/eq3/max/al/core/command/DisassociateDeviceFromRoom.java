package de.eq3.max.al.core.command;

public class DisassociateDeviceFromRoom extends AbstractRoomClientCommand {

    private final int radioAddress;
    private final boolean factoryReset;

    public DisassociateDeviceFromRoom(int roomId, int radioAddress, boolean factoryReset) {
        this.roomId = roomId;
        this.radioAddress = radioAddress;
        this.factoryReset = factoryReset;
    }

    public int getRadioAddress() {
        return radioAddress;
    }

    public boolean isFactoryReset() {
        return factoryReset;
    }

    @Override
    public void updateState() {
        // nothing to do: the LocalController removes the device from the state itself
    }
}
