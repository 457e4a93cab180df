/*
 * Mutable bean holding a name, a month, a day of week as text, an hour and a UTC offset.
 * IMaxLocal.adjustTimeZoneConfiguration and setCubeTime each take one as summer time and one as
 * winter time. No setter checks ranges, and the int fields read 0 until set.
 */
package de.eq3.max.cl.dto;

public class DaylightSavingConfiguration {

    private String name;
    private int month;
    private String dayOfWeek;
    private int hour;
    private int utcOffset;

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

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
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
}
