/*
 * Command that, when applied, takes the device at radioAddress in room roomId off the cube state's
 * not-associated list.
 */
package de.eq3.max.al.core.command;

public class AssociateNewDeviceToRoom extends AbstractRoomClientCommand {

    private final int radioAddress;

    public AssociateNewDeviceToRoom(int roomId, int radioAddress) {
        this.roomId = roomId;
        this.radioAddress = radioAddress;
    }

    public int getRadioAddress() {
        return radioAddress;
    }

    @Override
    public void updateState() {
        // setCubeState must have run first. An unknown room id makes getRoom return null, so this
        // line throws NullPointerException.
        cubeState.removeDeviceFromNotAssociatedList(cubeState.getRoom(roomId).getDevice(radioAddress));
    }
}
