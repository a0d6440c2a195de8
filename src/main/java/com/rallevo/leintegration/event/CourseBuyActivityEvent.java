/*
 * Event carrying two strings; LoginFragment posts it with a tag id and an empty flushCar.
 */
package com.rallevo.leintegration.event;

public class CourseBuyActivityEvent {
    public String id,flushCar;

    public CourseBuyActivityEvent(String id, String flushCar) {
        this.id = id;
        this.flushCar = flushCar;
    }
}
