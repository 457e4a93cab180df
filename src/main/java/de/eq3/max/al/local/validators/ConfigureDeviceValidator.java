/*
 * Checks names and radio addresses before a device is configured. A null or blank name throws
 * ValidationException. An address not among the cube's new devices throws
 * InvalidDeviceRadioAddressException. The house parameters are accepted but not read.
 */
package de.eq3.max.al.local.validators;

import javax.validation.ValidationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

import de.eq3.max.al.core.cubestate.IHouse;
import de.eq3.max.al.core.cubestate.IMaxCubeStateHolder;
import de.eq3.max.al.local.validators.exceptions.InvalidDeviceRadioAddressException;

@Component("configureDeviceValidator")
public class ConfigureDeviceValidator implements IConfigureDeviceValidator {

    @Autowired
    @Qualifier("cubeStateHolder")
    private IMaxCubeStateHolder cubeStateHolder;

    @Override
    public void validate(int radioAddress, String name, String roomName, boolean isNewDevice) {
        // The device name is checked before the room name, so a blank device name is reported
        // first.
        validateName(name);
        validateName(roomName);
        // Known devices skip the address check; only new ones must appear among the new devices.
        if (isNewDevice) {
            validateNewDevice(radioAddress);
        }
    }

    @Override
    public void validate(String name, IHouse house) {
        validateName(name);
    }

    @Override
    public void validate(int radioAddress, String name, IHouse house) {
        validateName(name);
        validateNewDevice(radioAddress);
    }

    private void validateName(String name) {
        // isBlank also rejects whitespace-only names such as three spaces.
        if (name == null || name.isBlank()) {
            throw new ValidationException("blank name");
        }
    }

    private void validateNewDevice(int radioAddress) {
        // Filters the new devices by this single address; an empty result means no new device has
        // it.
        if (cubeStateHolder.getNewDevicesFilteredBy(new int[] { radioAddress }).isEmpty()) {
            throw new InvalidDeviceRadioAddressException();
        }
    }
}
