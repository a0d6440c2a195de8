/*
 * Event posted by LoginFragment after a successful login, carrying the mall id.
 */
package com.rallevo.leintegration.event;

public class MainMallEvent {
    public String id;

    public MainMallEvent(String id) {
        this.id = id;
    }
}
