/*
 * Holds the points channel reply: a result code, a message and a list of channels. Each channel
 * carries an id, a logo, a bound-account flag, its points type and the bound account details. The
 * points type holds an exchange amount, separate in and out fee rates and flags for which
 * directions are allowed. All nested types are static and are filled and read only through getters
 * and setters.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * QueryLejfChannel 的返回：积分转入/转出渠道
 */
public class CoreChannelBean {

    private int resultCode;
    private String message;
    /**
     * Null until set; each entry describes one channel.
     */
    private List<ChannelListBean> channelList;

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

    public List<ChannelListBean> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ChannelListBean> channelList) {
        this.channelList = channelList;
    }

    public static class ChannelListBean {
        /**
         * Kept as a string, so compare ids with equals rather than ==.
         */
        private String id;
        private String logo;
        /**
         * Only a flag; nothing here ties it to the account field, which may be null or filled
         * independently of it.
         */
        private boolean hasBindAccount;
        /**
         * Null until set, and then shared by reference with whoever set it.
         */
        private JfTypeBean jfType;
        /**
         * Details of the bound account; no check keeps it in step with hasBindAccount.
         */
        private AccountBean account;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public boolean isHasBindAccount() {
            return hasBindAccount;
        }

        public void setHasBindAccount(boolean hasBindAccount) {
            this.hasBindAccount = hasBindAccount;
        }

        public JfTypeBean getJfType() {
            return jfType;
        }

        public void setJfType(JfTypeBean jfType) {
            this.jfType = jfType;
        }

        public AccountBean getAccount() {
            return account;
        }

        public void setAccount(AccountBean account) {
            this.account = account;
        }
    }

    /**
     * 积分类型：每100积分可换 exchangeAmount 乐积分，转入/转出各有手续费率
     */
    public static class JfTypeBean {
        /**
         * The code is a string, so comparisons must use equals.
         */
        private String code;
        private String name;
        /**
         * An int, so only whole amounts per hundred points can be stored, and 0 when it was never
         * set.
         */
        private int exchangeAmount;
        /**
         * The fee rates are doubles with no range check here, so any value set is kept as given.
         */
        private double inRate;
        private double outRate;
        /**
         * The two direction flags are independent, so a type may allow transfer in, out, both or
         * neither; both read false when unset.
         */
        private boolean inAble;
        private boolean outAble;
        /**
         * Separate from inAble, and false when unset.
         */
        private boolean noCheckWhenIn;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getExchangeAmount() {
            return exchangeAmount;
        }

        public void setExchangeAmount(int exchangeAmount) {
            this.exchangeAmount = exchangeAmount;
        }

        public double getInRate() {
            return inRate;
        }

        public void setInRate(double inRate) {
            this.inRate = inRate;
        }

        public double getOutRate() {
            return outRate;
        }

        public void setOutRate(double outRate) {
            this.outRate = outRate;
        }

        public boolean isInAble() {
            return inAble;
        }

        public void setInAble(boolean inAble) {
            this.inAble = inAble;
        }

        public boolean isOutAble() {
            return outAble;
        }

        public void setOutAble(boolean outAble) {
            this.outAble = outAble;
        }

        public boolean isNoCheckWhenIn() {
            return noCheckWhenIn;
        }

        public void setNoCheckWhenIn(boolean noCheckWhenIn) {
            this.noCheckWhenIn = noCheckWhenIn;
        }
    }

    /**
     * 渠道上绑定的账户
     */
    public static class AccountBean {
        private String accountName;
        /**
         * Stored as a plain string with no format check.
         */
        private String mobile;

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
