/*
 * Exposes the raw bytes of a radiogram sent to one device.
 */
package de.eq3.max.al.core.radiogram;

public interface IDeviceRadiogram {

    byte[] getBytes();
}
