/*
 * Event object carrying a single int position, set at construction.
 */
package com.rallevo.leintegration.event;

public class CourseDetailsEvent {
    public int position;

    public CourseDetailsEvent(int position) {
        this.position = position;
    }
}
