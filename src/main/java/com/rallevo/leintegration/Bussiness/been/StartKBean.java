package com.rallevo.leintegration.Bussiness.been;

import java.util.List;

/**
 * 开始K线游戏(StartKlineGame)解密后的数据：本局的 sessionId、费用和K线
 */
public class StartKBean {

    private String sessionId;
    private int fee;
    private int betFee;
    private List<GameKLineDataBean> gameKLineData;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getBetFee() {
        return betFee;
    }

    public void setBetFee(int betFee) {
        this.betFee = betFee;
    }

    public List<GameKLineDataBean> getGameKLineData() {
        return gameKLineData;
    }

    public void setGameKLineData(List<GameKLineDataBean> gameKLineData) {
        this.gameKLineData = gameKLineData;
    }

    public static class GameKLineDataBean {
        private String time;
        private String open;
        private String close;
        private String high;
        private String low;
        private String volume;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public String getClose() {
            return close;
        }

        public void setClose(String close) {
            this.close = close;
        }

        public String getHigh() {
            return high;
        }

        public void setHigh(String high) {
            this.high = high;
        }

        public String getLow() {
            return low;
        }

        public void setLow(String low) {
            this.low = low;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }
    }
}
