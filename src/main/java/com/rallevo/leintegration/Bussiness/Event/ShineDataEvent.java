/*
 * Pairs a DateBeen.ExchQueryHQFSResponseBean with a position string in one object; the constructor
 * sets both public fields.
 */
package com.rallevo.leintegration.Bussiness.Event;

import com.rallevo.leintegration.MAP.bean.DateBeen;

public class ShineDataEvent {
    public DateBeen.ExchQueryHQFSResponseBean bean;
    public String position;

    public ShineDataEvent(DateBeen.ExchQueryHQFSResponseBean bean, String position) {
        this.bean = bean;
        this.position = position;
    }
}
