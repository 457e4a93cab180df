/*
 * Client command that addresses one device by room id and radio address and carries a
 * displayActual flag, the same flag a Device holds. It is a mutable bean, so the ids read 0 and
 * the flag reads false until set.
 */
package de.eq3.max.cl.dto.command;

public class SetDeviceDisplaySetPointActual extends ClientCommand {

    private int roomId;
    private int radioAddress;
    private boolean displayActual;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRadioAddress() {
        return radioAddress;
    }

    public void setRadioAddress(int radioAddress) {
        this.radioAddress = radioAddress;
    }

    public boolean isDisplayActual() {
        return displayActual;
    }

    public void setDisplayActual(boolean displayActual) {
        this.displayActual = displayActual;
    }
}
