/*
 * The two counters taken from the Cube's hello line, duty cycle and free memory slots, which
 * MaxCubeStateFactory parses as integers.
 */
package de.eq3.max.al.core.cubestate;

public class MaxCubeAirtimeStatus {

    private int dutyCycle;
    private int freeMemorySlots;

    public int getDutyCycle() {
        return dutyCycle;
    }

    public void setDutyCycle(int dutyCycle) {
        this.dutyCycle = dutyCycle;
    }

    public int getFreeMemorySlots() {
        return freeMemorySlots;
    }

    public void setFreeMemorySlots(int freeMemorySlots) {
        this.freeMemorySlots = freeMemorySlots;
    }
}
