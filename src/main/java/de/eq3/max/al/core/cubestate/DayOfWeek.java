/*
 * Weekdays ordered from Saturday to Friday, so ordinal 0 is Saturday, not Monday.
 */
package de.eq3.max.al.core.cubestate;

public enum DayOfWeek {
    Saturday, Sunday, Monday, Tuesday, Wednesday, Thursday, Friday
}
