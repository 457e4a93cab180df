/*
 * Holds the Cube's hello, metadata and device-list lines plus one configuration line per radio
 * address, all of which MaxCubeStateFactory decodes later.
 */
package de.eq3.max.al.core.cubestate;

import java.util.HashMap;
import java.util.Map;

/**
 * The lines the Cube sent, prefix included.
 */
public class RawState {

    private String hello;
    private String metaData;
    private String deviceList;
    /**
     * Keyed by radio address. A second line for the same address replaces the first, and an
     * address with no line gives null, which the factory treats as no configuration.
     */
    private final Map<Integer, String> deviceConfigurations = new HashMap<>();

    public String getHello() {
        return hello;
    }

    public void setHello(String hello) {
        this.hello = hello;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public String getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(String deviceList) {
        this.deviceList = deviceList;
    }

    public void setDeviceConfiguration(int radioAddress, String line) {
        deviceConfigurations.put(radioAddress, line);
    }

    public String getDeviceConfiguration(int radioAddress) {
        return deviceConfigurations.get(radioAddress);
    }
}
