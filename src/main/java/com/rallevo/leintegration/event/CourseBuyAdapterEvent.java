/*
 * Event object carrying a single string id set at construction.
 */
package com.rallevo.leintegration.event;

public class CourseBuyAdapterEvent {
    public String id;

    public CourseBuyAdapterEvent(String id) {
        this.id = id;
    }
}
