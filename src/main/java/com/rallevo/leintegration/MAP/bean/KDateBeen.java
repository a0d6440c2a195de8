/*
 * Holds one candlestick response as a list of bars, each keeping time, open, close, high, low and
 * volume as strings; like the minute-quote bean it only stores what is set on it and leaves
 * parsing to the caller.
 */
package com.rallevo.leintegration.MAP.bean;

import java.util.List;

/**
 * K线行情应答(ExchQueryKLine)：每条是一根K线
 */
public class KDateBeen {

    /**
     * Null until set; the bars stay in whatever order they were given.
     */
    private List<ExchQueryKLineResponseBean> exchQueryKLineResponse;

    public List<ExchQueryKLineResponseBean> getExchQueryKLineResponse() {
        return exchQueryKLineResponse;
    }

    public void setExchQueryKLineResponse(List<ExchQueryKLineResponseBean> exchQueryKLineResponse) {
        this.exchQueryKLineResponse = exchQueryKLineResponse;
    }

    public static class ExchQueryKLineResponseBean {
        /**
         * Kept as received text; the class puts no format on it, so whoever turns it into a date
         * must know the unit the source sends.
         */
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
