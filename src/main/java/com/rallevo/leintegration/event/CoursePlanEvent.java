/*
 * Event object carrying a boolean tag, a string payload and a list position, all public.
 */
package com.rallevo.leintegration.event;

public class CoursePlanEvent {
    public boolean tag;
    public String data;
    public int listPosition;

    public CoursePlanEvent(boolean tag, String data, int listPosition) {
        this.tag = tag;
        this.data = data;
        this.listPosition = listPosition;
    }
}
