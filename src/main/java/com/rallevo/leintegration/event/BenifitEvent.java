/*
 * Event object carrying one boolean, addTag, set at construction.
 */
package com.rallevo.leintegration.event;

public class BenifitEvent {
    public boolean addTag;

    public BenifitEvent(boolean addTag) {
        this.addTag = addTag;
    }
}
