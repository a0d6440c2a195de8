/*
 * Plain holder for a content ID, a play time kept as a String, and an endPlay flag. Nothing is
 * parsed or validated here; play time stays whatever text was set.
 */
package com.rallevo.leintegration.bean;

public class ContentStatusBean {
    private String contentID;
    private String playTime;
    private boolean endPlay;

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public boolean isEndPlay() {
        return endPlay;
    }

    public void setEndPlay(boolean endPlay) {
        this.endPlay = endPlay;
    }
}
