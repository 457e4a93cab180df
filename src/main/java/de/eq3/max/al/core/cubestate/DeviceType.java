package de.eq3.max.al.core.cubestate;

/**
 * The MAX! device types; the ordinal is the type code the Cube uses.
 */
public enum DeviceType {
    Cube, HeatingThermostat, HeatingThermostatPlus, WallThermostat, ShutterContact, EcoSwitch
}
