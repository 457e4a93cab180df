/*
 * Mutable pair of modes for the upper and lower push buttons, stored as unchecked strings that
 * both start null. MaxCubeState keeps one of these as its push-button setting.
 */
package de.eq3.max.al.core.cubestate;

public class PushButtonConfiguration {

    private String upperButtonMode;
    private String lowerButtonMode;

    public String getUpperButtonMode() {
        return upperButtonMode;
    }

    public void setUpperButtonMode(String upperButtonMode) {
        this.upperButtonMode = upperButtonMode;
    }

    public String getLowerButtonMode() {
        return lowerButtonMode;
    }

    public void setLowerButtonMode(String lowerButtonMode) {
        this.lowerButtonMode = lowerButtonMode;
    }
}
