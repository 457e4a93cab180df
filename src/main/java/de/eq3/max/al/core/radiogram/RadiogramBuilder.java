/*
 * Turns a client command into radiograms for the device it names by building a DeviceRadiogram
 * with a command byte chosen by the command's type. Association, disassociation and the display
 * setting each yield exactly one radiogram. Any other command type yields an empty list. The cube
 * state parameter is not read.
 */
package de.eq3.max.al.core.radiogram;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

import de.eq3.max.al.core.command.AssociateNewDeviceToRoom;
import de.eq3.max.al.core.command.ClientCommand;
import de.eq3.max.al.core.command.DisassociateDeviceFromRoom;
import de.eq3.max.al.core.command.SetDeviceDisplaySetPointActual;
import de.eq3.max.al.core.cubestate.IMaxCubeState;

@Component("radiogramBuilder")
public class RadiogramBuilder implements IRadiogramBuilder {

    @Override
    public List<IDeviceRadiogram> createDeviceRadiograms(ClientCommand clientCommand, IMaxCubeState maxCubeState) {
        List<IDeviceRadiogram> radiograms = new ArrayList<>();
        if (clientCommand instanceof AssociateNewDeviceToRoom) {
            AssociateNewDeviceToRoom command = (AssociateNewDeviceToRoom) clientCommand;
            // The room id goes both into the header's room byte and into the single payload byte.
            radiograms.add(new DeviceRadiogram(0x22, command.getRadioAddress(), command.getRoomId(), (byte) command.getRoomId()));
        } else if (clientCommand instanceof DisassociateDeviceFromRoom) {
            DisassociateDeviceFromRoom command = (DisassociateDeviceFromRoom) clientCommand;
            // No payload, so the radiogram is just the ten-byte header.
            radiograms.add(new DeviceRadiogram(0x23, command.getRadioAddress(), command.getRoomId()));
        } else if (clientCommand instanceof SetDeviceDisplaySetPointActual) {
            SetDeviceDisplaySetPointActual command = (SetDeviceDisplaySetPointActual) clientCommand;
            // The single payload byte is 0x04 when isDisplayActual is true and 0x00 otherwise.
            radiograms.add(new DeviceRadiogram(0x82, command.getRadioAddress(), command.getRoomId(),
                    (byte) (command.isDisplayActual() ? 0x04 : 0x00)));
        }
        return radiograms;
    }
}
