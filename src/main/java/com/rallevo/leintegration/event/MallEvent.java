/*
 * Event object carrying a single string id, set at construction.
 */
package com.rallevo.leintegration.event;

public class MallEvent {
    public String id;

    public MallEvent(String id) {
        this.id = id;
    }
}
