/*
 * Extends NewDevice, so each Device in a Room or a MaxCubeState also carries a radio address, type
 * and serial number. It adds a name, two temperatures and a displayActual flag, the same flag that
 * SetDeviceDisplaySetPointActual sends.
 */
package de.eq3.max.cl.dto;

public class Device extends NewDevice {

    private String name;
    /**
     * Both temperatures are plain doubles with no unit or range check, and they read 0.0 until
     * set.
     */
    private double setPointTemperature;
    private double actualTemperature;
    private boolean displayActual;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getSetPointTemperature() {
        return setPointTemperature;
    }

    public void setSetPointTemperature(double setPointTemperature) {
        this.setPointTemperature = setPointTemperature;
    }

    public double getActualTemperature() {
        return actualTemperature;
    }

    public void setActualTemperature(double actualTemperature) {
        this.actualTemperature = actualTemperature;
    }

    public boolean isDisplayActual() {
        return displayActual;
    }

    public void setDisplayActual(boolean displayActual) {
        this.displayActual = displayActual;
    }
}
