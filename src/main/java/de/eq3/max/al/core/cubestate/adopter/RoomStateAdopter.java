package de.eq3.max.al.core.cubestate.adopter;

import java.util.ArrayList;
import java.util.List;

import de.eq3.max.al.core.command.ClientCommand;
import de.eq3.max.al.core.command.SetDeviceDisplaySetPointActual;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IRoom;

/**
 * Makes a device that joins a room take the room's settings.
 */
public class RoomStateAdopter {

    /**
     * A new wall thermostat shows the actual temperature when another wall thermostat of the room does.
     */
    public List<ClientCommand> createClientCommands(IRoom room, IDevice device) {
        List<ClientCommand> commands = new ArrayList<>();
        if (device.getDeviceType() == DeviceType.WallThermostat) {
            for (IDevice other : room.getDevices()) {
                if (other != device && other.getDeviceType() == DeviceType.WallThermostat && other.isDisplayActual()) {
                    commands.add(new SetDeviceDisplaySetPointActual(room.getId(), device.getRadioAddress(), true));
                    break;
                }
            }
        }
        return commands;
    }
}
