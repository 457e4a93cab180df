package de.eq3.max.al.core.cubestate;

/**
 * The devices that belong to no room, such as the eco switch.
 */
public class House extends Room implements IHouse {

    public House() {
        super(0, "House");
    }
}
