package de.eq3.max.al.core.cubestate;

public interface IDevice extends INewDevice {

    String getName();

    void setName(String name);

    double getSetPointTemperature();

    void setSetPointTemperature(double setPointTemperature);

    double getActualTemperature();

    void setActualTemperature(double actualTemperature);

    /**
     * @return true if a wall thermostat shows the actual instead of the set-point temperature
     */
    boolean isDisplayActual();

    void setDisplayActual(boolean displayActual);
}
