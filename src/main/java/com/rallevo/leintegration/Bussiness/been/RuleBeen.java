/*
 * Wraps rule entries two levels deep: RuleBeen holds one TrdeRulesBean, which holds a list of
 * TradeRulesBean, each with an id and a rules string. Reaching an entry takes
 * getTrdeRules().getTradeRules().get(i), and either of the first two calls can return null.
 */
package com.rallevo.leintegration.Bussiness.been;

import java.util.List;

public class RuleBeen {

    private TrdeRulesBean trdeRules;

    public TrdeRulesBean getTrdeRules() {
        return trdeRules;
    }

    public void setTrdeRules(TrdeRulesBean trdeRules) {
        this.trdeRules = trdeRules;
    }

    public static class TrdeRulesBean {
        private List<TradeRulesBean> tradeRules;

        public List<TradeRulesBean> getTradeRules() {
            return tradeRules;
        }

        public void setTradeRules(List<TradeRulesBean> tradeRules) {
            this.tradeRules = tradeRules;
        }

        public static class TradeRulesBean {

            /**
             * The field is named Id with a capital letter; getId and setId hide this, but a
             * field-based mapper would look for the key Id.
             */
            private String Id;
            private String rules;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getRules() {
                return rules;
            }

            public void setRules(String rules) {
                this.rules = rules;
            }
        }
    }
}
