/*
 * Command that switches a wall thermostat's display between the actual and the set-point
 * temperature. The device is found through roomId and then radioAddress in the cube state, so
 * setCubeState must run before persistentMetaDataUpdateNeeded or updateState. The no-argument
 * constructor and the setters let the fields be filled one at a time.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.ClientCommandScope;
import de.eq3.max.al.core.cubestate.IDevice;

/**
 * Makes a wall thermostat show the actual or the set-point temperature.
 */
@ClientCommandInfo(scope = ClientCommandScope.DeviceConfiguration)
public class SetDeviceDisplaySetPointActual extends AbstractRoomClientCommand implements IPersistentMetaDataUpdate {

    private int radioAddress;
    private boolean displayActual;

    public SetDeviceDisplaySetPointActual() {
    }

    public SetDeviceDisplaySetPointActual(int roomId, int radioAddress, boolean displayActual) {
        this.roomId = roomId;
        this.radioAddress = radioAddress;
        this.displayActual = displayActual;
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

    @Override
    public boolean persistentMetaDataUpdateNeeded() {
        // Reports a change only when the requested flag differs from the device's current one. It
        // must be asked before updateState: once the flag is set, both values match and the result
        // is false.
        return device().isDisplayActual() != displayActual;
    }

    @Override
    public void updateState() {
        device().setDisplayActual(displayActual);
    }

    /**
     * The device is looked up anew on each call. An unknown room id gives a NullPointerException
     * from getRoom's null.
     */
    private IDevice device() {
        return cubeState.getRoom(roomId).getDevice(radioAddress);
    }
}
