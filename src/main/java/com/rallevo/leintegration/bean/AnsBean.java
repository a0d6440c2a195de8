/*
 * Response bean that adds a single integer, rewardAmount, to BaseBean.
 */
package com.rallevo.leintegration.bean;

public class AnsBean extends BaseBean {
    private int rewardAmount;

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
}
