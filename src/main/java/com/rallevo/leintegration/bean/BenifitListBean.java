/*
 * Reply holder that adds a list of phone number strings to the inherited result code and message.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * QueryBeneficiary 的返回：受益人手机号列表
 */
public class BenifitListBean extends BaseBean {

    /**
     * beneficiaries : ["13800000000"]
     * resultCode : 0
     * message :
     */

    private List<String> beneficiaries;

    /**
     * Null until set, which is distinct from an empty list.
     */
    public List<String> getBeneficiaries() {
        return beneficiaries;
    }

    public void setBeneficiaries(List<String> beneficiaries) {
        this.beneficiaries = beneficiaries;
    }
}
