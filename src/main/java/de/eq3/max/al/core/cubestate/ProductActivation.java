/*
 * Mutable holder for a single activated flag, which is false until set.
 */
package de.eq3.max.al.core.cubestate;

public class ProductActivation {

    private boolean activated;

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }
}
