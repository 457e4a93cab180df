/*
 * Result of IMaxLocal.activateProduct, holding a single activated flag that stays false until set.
 */
package de.eq3.max.cl.dto;

public class ProductActivation {

    private boolean activated;

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }
}
