/*
 * Bean describing one daylight-saving switch point. It carries bean-validation bounds: month 1 to
 * 12, hour 0 to 23, and a non-null dayOfWeek. These constraints only act when a validator checks
 * the object.
 */
package de.eq3.max.al.core.cubestate;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * When and with which offset to UTC (in seconds) a summer or winter time starts.
 * Two configurations are equal when their offsets are, i.e. when no daylight saving is in use.
 */
public class DaylightSavingConfiguration {

    private String name;
    @Min(1)
    @Max(12)
    private int month;
    @NotNull
    private DayOfWeek dayOfWeek;
    @Min(0)
    @Max(23)
    private int hour;
    /**
     * The offset in seconds, and the only field that equals and hashCode read.
     */
    private int utcOffset;

    public DaylightSavingConfiguration() {
    }

    /**
     * Stores the values unchecked; range checks happen only when a validator is applied.
     */
    public DaylightSavingConfiguration(String name, int month, DayOfWeek dayOfWeek, int hour, int utcOffset) {
        this.name = name;
        this.month = month;
        this.dayOfWeek = dayOfWeek;
        this.hour = hour;
        this.utcOffset = utcOffset;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(DayOfWeek dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getUtcOffset() {
        return utcOffset;
    }

    public void setUtcOffset(int utcOffset) {
        this.utcOffset = utcOffset;
    }

    @Override
    public boolean equals(Object other) {
        // Name, month, day and hour are ignored. A March and an October configuration, both with
        // offset 3600, are equal.
        return other instanceof DaylightSavingConfiguration
                && ((DaylightSavingConfiguration) other).utcOffset == utcOffset;
    }

    @Override
    public int hashCode() {
        // Returning the offset keeps hashCode consistent with equals, since equal offsets give
        // equal hashes.
        return utcOffset;
    }
}
