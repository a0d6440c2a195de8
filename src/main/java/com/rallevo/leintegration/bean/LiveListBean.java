/*
 * Holds a live broadcast list reply: a result code, a message and one row per channel with its
 * name, cover URL, state text and begin time. The state is text, so a check must use
 * "0".equals(state) rather than ==, and a null state simply fails that check.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * 直播列表
 */
public class LiveListBean {

    private int resultCode;
    private String message;
    private List<LiveBroadecastsBean> liveBroadecasts;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<LiveBroadecastsBean> getLiveBroadecasts() {
        return liveBroadecasts;
    }

    public void setLiveBroadecasts(List<LiveBroadecastsBean> liveBroadecasts) {
        this.liveBroadecasts = liveBroadecasts;
    }

    /**
     * One channel row; nothing here checks that the cover URL is well formed.
     */
    public static class LiveBroadecastsBean {
        private String channelName;
        private String coverUrl;
        /**
         * "0" 表示正在直播
         */
        private String state;
        /**
         * Begin time as a long; nothing here gives its unit, and it reads 0 when unset.
         */
        private long beginTime;

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }
    }
}
