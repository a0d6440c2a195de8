/*
 * Holds one minute-quote response as a list of rows; each row keeps time, trade price, reference
 * price, volume and average price as strings. The class neither parses nor checks them, so callers
 * convert the text and handle null or empty values themselves.
 */
package com.rallevo.leintegration.MAP.bean;

import java.util.List;

/**
 * 分时行情应答(ExchQueryHQFS)：第一条只作为本次数据的时间标记，其后每条是一分钟的成交
 */
public class DateBeen {

    /**
     * Null until set; since only entries after the first carry minute data, a list of one entry
     * holds no minutes.
     */
    private List<ExchQueryHQFSResponseBean> exchQueryHQFSResponse;

    public List<ExchQueryHQFSResponseBean> getExchQueryHQFSResponse() {
        return exchQueryHQFSResponse;
    }

    public void setExchQueryHQFSResponse(List<ExchQueryHQFSResponseBean> exchQueryHQFSResponse) {
        this.exchQueryHQFSResponse = exchQueryHQFSResponse;
    }

    public static class ExchQueryHQFSResponseBean {
        /**
         * Seconds as text, not milliseconds; multiply by 1000 before building a java.util.Date
         * from it.
         */
        private String time;//时间戳(秒)
        private String price;//成交价
        private String currentPrice;//基准价
        private String currentColume;//成交量
        private String avgPrice;//均价

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(String currentPrice) {
            this.currentPrice = currentPrice;
        }

        public String getCurrentColume() {
            return currentColume;
        }

        public void setCurrentColume(String currentColume) {
            this.currentColume = currentColume;
        }

        public String getAvgPrice() {
            return avgPrice;
        }

        public void setAvgPrice(String avgPrice) {
            this.avgPrice = avgPrice;
        }
    }
}
