/*
 * Full device state. It extends NewDevice (radio address, type and serial) with a name, set-point
 * and actual temperatures, and a display flag. MaxCubeStateFactory fills these from the metadata
 * and device-list payloads, and SetDeviceDisplaySetPointActual changes displayActual.
 */
package de.eq3.max.al.core.cubestate;

public class Device extends NewDevice implements IDevice {

    private String name;
    /**
     * In degrees. The factory derives it from half-degree steps, so a raw 43 becomes 21.5.
     */
    private double setPointTemperature;
    /**
     * In degrees, derived from tenths, so a raw 215 becomes 21.5.
     */
    private double actualTemperature;
    private boolean displayActual;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public double getSetPointTemperature() {
        return setPointTemperature;
    }

    @Override
    public void setSetPointTemperature(double setPointTemperature) {
        this.setPointTemperature = setPointTemperature;
    }

    @Override
    public double getActualTemperature() {
        return actualTemperature;
    }

    @Override
    public void setActualTemperature(double actualTemperature) {
        this.actualTemperature = actualTemperature;
    }

    @Override
    public boolean isDisplayActual() {
        return displayActual;
    }

    @Override
    public void setDisplayActual(boolean displayActual) {
        this.displayActual = displayActual;
    }
}
