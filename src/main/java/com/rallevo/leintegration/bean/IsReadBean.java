/*
 * Serializable holder pairing an _id and a newsid string with an int flag that reads 0 until set;
 * Java serialization writes all three fields, so renaming them changes the serialized form.
 */
package com.rallevo.leintegration.bean;

import java.io.Serializable;

public class IsReadBean implements Serializable {
    private String _id;
    private String newsid;
    private int flag;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
