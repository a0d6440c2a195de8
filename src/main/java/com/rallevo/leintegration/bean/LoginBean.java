/*
 * Extends BaseBean with the logged-in user's account, contact and balance fields, each behind a
 * plain get or set method that stores and returns the value unchanged. Five flags are booleans
 * read through is-prefixed getters, while fromThirdparty, listed alongside them above, is a
 * String.
 */
package com.rallevo.leintegration.bean;

public class LoginBean extends BaseBean {
    /*accountName    用户中心登录账号名称
    canSendSM    是否可以发送验证短信(true/false)
    fromThirdparty    是否使用第三方头像(true/false)
    hasMobile    用户中心是否设置有登记手机号码(true/false)
    hasSecurityMobile    用户中心是否设置有安全手机号码(true/false)
    hasTradePassword    是否已经设置交易密码(true/false)
    headImgUrl    用户头像地址
    jfAmount    当前可用的乐积分
    lejfTradeLocked    乐游戏用户乐积分交易锁定状态(true/false)
    loginName    当前登陆账号名称
    mobile    预留手机号码
    nickName    用户昵称
    securityMobile    安全手机号码
    totalJfAmount    乐积分累计领取总额
    userId*/
    private String accountName;
    /**
     * The boolean flags default to false, so a flag never set looks the same as an explicit false.
     */
    private boolean canSendSM;
    /**
     * Unlike its neighbours this flag is a String, so a value such as "true" must be compared as
     * text or passed to Boolean.parseBoolean, which returns false for null or any other text.
     */
    private String fromThirdparty;
    private boolean hasMobile;
    private boolean hasSecurityMobile;
    private boolean hasTradePassword;
    private String headImgUrl;
    /**
     * jfAmount and totalJfAmount are ints, so they read 0 when unset and cannot hold more than
     * 2147483647; nothing here checks the current amount against the total.
     */
    private int jfAmount;
    private boolean lejfTradeLocked;
    private String loginName;
    private String mobile;
    private String nickName;
    private String securityMobile;
    private int totalJfAmount;
    /**
     * Kept as a String, so an id with leading zeros such as "007" keeps them.
     */
    private String userId;

    public String getSecurityMobile() {
        return securityMobile;
    }

    public void setSecurityMobile(String securityMobile) {
        this.securityMobile = securityMobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * JavaBeans introspection turns isHasMobile into a property named hasMobile, so renaming an
     * is-prefixed getter renames the property it exposes.
     */
    public boolean isHasMobile() {
        return hasMobile;
    }

    public void setHasMobile(boolean hasMobile) {
        this.hasMobile = hasMobile;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public boolean isHasSecurityMobile() {
        return hasSecurityMobile;
    }

    public void setHasSecurityMobile(boolean hasSecurityMobile) {
        this.hasSecurityMobile = hasSecurityMobile;
    }

    public String getFromThirdparty() {
        return fromThirdparty;
    }

    public void setFromThirdparty(String fromThirdparty) {
        this.fromThirdparty = fromThirdparty;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isCanSendSM() {
        return canSendSM;
    }

    public void setCanSendSM(boolean canSendSM) {
        this.canSendSM = canSendSM;
    }

    public boolean isLejfTradeLocked() {
        return lejfTradeLocked;
    }

    public void setLejfTradeLocked(boolean lejfTradeLocked) {
        this.lejfTradeLocked = lejfTradeLocked;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public boolean isHasTradePassword() {
        return hasTradePassword;
    }

    public void setHasTradePassword(boolean hasTradePassword) {
        this.hasTradePassword = hasTradePassword;
    }

    public int getJfAmount() {
        return jfAmount;
    }

    public void setJfAmount(int jfAmount) {
        this.jfAmount = jfAmount;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getTotalJfAmount() {
        return totalJfAmount;
    }

    public void setTotalJfAmount(int totalJfAmount) {
        this.totalJfAmount = totalJfAmount;
    }
}
