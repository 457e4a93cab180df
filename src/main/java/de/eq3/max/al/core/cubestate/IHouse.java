/*
 * Lookup view of the devices that belong to the house. House provides it through its Room base.
 */
package de.eq3.max.al.core.cubestate;

import java.util.List;

public interface IHouse {

    int getId();

    List<IDevice> getDevices();

    IDevice getDevice(int radioAddress);
}
