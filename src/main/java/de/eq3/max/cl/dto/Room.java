/*
 * Mutable bean for a room: an int id, a name, and a device list that is stored and returned by
 * reference. MaxCubeState uses it both for its rooms and for its house.
 */
package de.eq3.max.cl.dto;

import java.util.List;

public class Room {

    private int id;
    private String name;
    private List<Device> devices;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }
}
