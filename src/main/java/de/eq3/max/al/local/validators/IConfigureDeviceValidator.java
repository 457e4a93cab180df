/*
 * Three validate overloads check a device's address, name and room, or a name against the house.
 */
package de.eq3.max.al.local.validators;

import de.eq3.max.al.core.cubestate.IHouse;

public interface IConfigureDeviceValidator {

    void validate(int radioAddress, String name, String roomName, boolean isNewDevice);

    void validate(String name, IHouse house);

    void validate(int radioAddress, String name, IHouse house);
}
