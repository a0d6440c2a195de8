/*
 * Reply holder that adds one rule text string to the inherited result code and message.
 */
package com.rallevo.leintegration.bean;

/**
 * QueryBeneficiaryConfig 的返回：受益人规则说明
 */
public class BenifitRuleBean extends BaseBean {

    /**
     * ruleIntr : 规则说明
     * resultCode : 0
     * message :
     */

    private String ruleIntr;

    /**
     * Null until setRuleIntr is called.
     */
    public String getRuleIntr() {
        return ruleIntr;
    }

    public void setRuleIntr(String ruleIntr) {
        this.ruleIntr = ruleIntr;
    }
}
