/*
 * Holds account session data: a token and key pair, login and device fields, an account name, two
 * integer amounts and a trade-password flag, each behind a getter and setter that do no
 * validation.
 */
package com.rallevo.leintegration.Bussiness.been;

public class JsDuoBaoBean {
    /**
     * accessToken and secretKey are independent fields; nothing here keeps them in step, so a
     * caller replacing one must set the other itself.
     */
    private String accessToken;
    private String secretKey;
    private int loginState;
    private int mobileType;
    private String mobileId;
    private String accountName;
    /**
     * jfAmount and totalJfAmount are separate ints with no rule tying them together; for example,
     * nothing keeps the first at or below the second.
     */
    private int jfAmount;
    private int totalJfAmount;
    /**
     * Defaults to false; the getter follows the boolean is-prefix form, which gives
     * isHasTradePassword.
     */
    private boolean hasTradePassword;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public int getMobileType() {
        return mobileType;
    }

    public void setMobileType(int mobileType) {
        this.mobileType = mobileType;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getJfAmount() {
        return jfAmount;
    }

    public void setJfAmount(int jfAmount) {
        this.jfAmount = jfAmount;
    }

    public int getTotalJfAmount() {
        return totalJfAmount;
    }

    public void setTotalJfAmount(int totalJfAmount) {
        this.totalJfAmount = totalJfAmount;
    }

    public boolean isHasTradePassword() {
        return hasTradePassword;
    }

    public void setHasTradePassword(boolean hasTradePassword) {
        this.hasTradePassword = hasTradePassword;
    }
}
