/*
 * Bundles a float array position and a string flag into one event object whose public fields the
 * constructor sets.
 */
package com.rallevo.leintegration.Bussiness.Event;

public class DuoBaoPositionEvent {
    public float[] position;
    public String flag;

    public DuoBaoPositionEvent(float[] position, String flag) {
        this.position = position;
        this.flag = flag;
    }
}
