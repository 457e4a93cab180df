/*
 * Mutable holder for a single activated flag, which starts false.
 */
package de.eq3.max.al.core.cubestate;

public class ProductInformation {

    private boolean activated;

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }
}
