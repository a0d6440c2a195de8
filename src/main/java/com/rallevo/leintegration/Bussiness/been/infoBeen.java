/*
 * Carries one account summary as received: balances, margin, frozen funds, profit totals and rate,
 * point values, a result code and a message, plus a currency code and an exchange rate. Almost
 * every amount is kept as a String, so the text stays exactly as delivered and must be parsed
 * before any arithmetic. Only exchRate is numeric. There is no logic; each setter replaces one
 * field and each getter returns it.
 */
package com.rallevo.leintegration.Bussiness.been;

public class infoBeen {

    /**
     * String amounts start as null, not zero, when never set, so callers must check for null
     * before parsing.
     */
    private String availableAccount;
    private String currencyCode;
    /**
     * The only numeric field. An unset instance reads 0.0, so multiplying amounts by it without a
     * check yields zero.
     */
    private double exchRate;
    private String frozenFunds;
    private String initMargin;
    private String limitedPoint;
    private String message;
    private String principal;
    private String profitAndLossSum;
    private String profitSum;
    private String profitSumRate;
    private String referenceSum;
    /**
     * A String here, whereas TradeGameBean keeps its result code as an int, so comparisons must
     * use equals rather than ==.
     */
    private String resultCode;
    /**
     * Held as text, so parsing it with BigDecimal keeps every decimal digit, while parsing to
     * double may round.
     */
    private String totalAccount;
    private String transferPoint;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public double getExchRate() {
        return exchRate;
    }

    public void setExchRate(double exchRate) {
        this.exchRate = exchRate;
    }

    public String getAvailableAccount() {
        return availableAccount;
    }

    public void setAvailableAccount(String availableAccount) {
        this.availableAccount = availableAccount;
    }

    public String getFrozenFunds() {
        return frozenFunds;
    }

    public void setFrozenFunds(String frozenFunds) {
        this.frozenFunds = frozenFunds;
    }

    public String getInitMargin() {
        return initMargin;
    }

    public void setInitMargin(String initMargin) {
        this.initMargin = initMargin;
    }

    public String getLimitedPoint() {
        return limitedPoint;
    }

    public void setLimitedPoint(String limitedPoint) {
        this.limitedPoint = limitedPoint;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getProfitAndLossSum() {
        return profitAndLossSum;
    }

    public void setProfitAndLossSum(String profitAndLossSum) {
        this.profitAndLossSum = profitAndLossSum;
    }

    public String getProfitSum() {
        return profitSum;
    }

    public void setProfitSum(String profitSum) {
        this.profitSum = profitSum;
    }

    public String getProfitSumRate() {
        return profitSumRate;
    }

    public void setProfitSumRate(String profitSumRate) {
        this.profitSumRate = profitSumRate;
    }

    public String getReferenceSum() {
        return referenceSum;
    }

    public void setReferenceSum(String referenceSum) {
        this.referenceSum = referenceSum;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getTotalAccount() {
        return totalAccount;
    }

    public void setTotalAccount(String totalAccount) {
        this.totalAccount = totalAccount;
    }

    public String getTransferPoint() {
        return transferPoint;
    }

    public void setTransferPoint(String transferPoint) {
        this.transferPoint = transferPoint;
    }
}
