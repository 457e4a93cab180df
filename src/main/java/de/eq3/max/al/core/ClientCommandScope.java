/*
 * The two scopes a client command can declare in ClientCommandInfo: room or device configuration.
 */
package de.eq3.max.al.core;

public enum ClientCommandScope {
    RoomConfiguration, DeviceConfiguration
}
