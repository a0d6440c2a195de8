/*
 * Holds the trading-time reply as region, then tradeTimes, a list of code and time string pairs;
 * finding one code's hours means scanning the list, since nothing indexes it.
 */
package com.rallevo.leintegration.Bussiness.been;

import java.util.List;

/**
 * 交易时间(QueryTradeTime)：各品种类别(code)的交易时段
 */
public class TimeBeen {

    private RegionBean region;

    public RegionBean getRegion() {
        return region;
    }

    public void setRegion(RegionBean region) {
        this.region = region;
    }

    public static class RegionBean {
        private List<TradeTimesBean> tradeTimes;

        public List<TradeTimesBean> getTradeTimes() {
            return tradeTimes;
        }

        public void setTradeTimes(List<TradeTimesBean> tradeTimes) {
            this.tradeTimes = tradeTimes;
        }

        public static class TradeTimesBean {
            /**
             * Nothing here stops two entries from sharing a code; a scan finds whichever comes
             * first.
             */
            private String code;
            /**
             * time is a single unparsed string per entry.
             */
            private String time;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
