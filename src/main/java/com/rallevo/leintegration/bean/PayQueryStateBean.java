package com.rallevo.leintegration.bean;

/**
 * Reply of the order state query: state 0 means paid.
 */
public class PayQueryStateBean {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
