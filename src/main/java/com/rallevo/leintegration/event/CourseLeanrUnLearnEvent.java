/*
 * Event object carrying one string flag, set at construction.
 */
package com.rallevo.leintegration.event;

public class CourseLeanrUnLearnEvent {
    public String flag;

    public CourseLeanrUnLearnEvent(String flag) {
        this.flag = flag;
    }
}
