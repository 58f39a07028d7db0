/*
 * Plain holder for one stored reminder row, with no checks on its values.
 */
package com.tordetro.workout;

/**
 * A stored reminder: its time, its weekdays (null when it has none) and its state.
 */
public class Reminder {

    private int id;
    private int hours;
    private int minutes;
    /**
     * getWeekdays and setWeekdays hand over this array itself, so changes a caller makes to it
     * show through here.
     */
    private int[] weekdays;
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int[] getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(int[] weekdays) {
        this.weekdays = weekdays;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
