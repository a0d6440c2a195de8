/*
 * Holds one stock quote as a flat set of int prices and counts plus a string id and name, laid out
 * for Gson, whose SerializedName annotation it uses. Gson matches JSON keys to fields by field
 * name, so each field name is the key it reads, except newX. toString prints every field.
 */
package com.rallevo.leintegration.Bussiness.been;

import com.google.gson.annotations.SerializedName;

public class SelfBeen {

    /**
     * All numbers are ints, so a JSON value with a fraction such as 12.5 can't be held in these
     * fields; a key missing from the JSON leaves its field at 0.
     */
    private int amount;
    private int buyPrice;
    private int high;
    private int lastClose;
    private int low;
    private int markValue;
    /**
     * new is a Java keyword and can't name a field, so the field is newX, and the annotation makes
     * Gson read and write it under the JSON key new.
     */
    @SerializedName("new")
    private int newX;
    private int open;
    /**
     * pBRatio and pERatio begin with a lowercase p while their accessors are getPBRatio and
     * getPERatio; Gson goes by the field, so the JSON keys are pBRatio and pERatio.
     */
    private int pBRatio;
    private int pERatio;
    private int resultCode;
    /**
     * Renaming riseAmont changes the key Gson matches, unless a SerializedName annotation keeps
     * the current name.
     */
    private int riseAmont;
    private int riseRange;
    private int sellPrice;
    /**
     * stockID and stockName are the only string fields, and they stay null if absent.
     */
    private String stockID;
    private String stockName;
    private int volume;
    private int yearHigh;
    private int yearLow;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(int buyPrice) {
        this.buyPrice = buyPrice;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public int getLastClose() {
        return lastClose;
    }

    public void setLastClose(int lastClose) {
        this.lastClose = lastClose;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public int getMarkValue() {
        return markValue;
    }

    public void setMarkValue(int markValue) {
        this.markValue = markValue;
    }

    public int getNewX() {
        return newX;
    }

    public void setNewX(int newX) {
        this.newX = newX;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getPBRatio() {
        return pBRatio;
    }

    public void setPBRatio(int pBRatio) {
        this.pBRatio = pBRatio;
    }

    public int getPERatio() {
        return pERatio;
    }

    public void setPERatio(int pERatio) {
        this.pERatio = pERatio;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getRiseAmont() {
        return riseAmont;
    }

    public void setRiseAmont(int riseAmont) {
        this.riseAmont = riseAmont;
    }

    public int getRiseRange() {
        return riseRange;
    }

    public void setRiseRange(int riseRange) {
        this.riseRange = riseRange;
    }

    public int getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(int sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getStockID() {
        return stockID;
    }

    public void setStockID(String stockID) {
        this.stockID = stockID;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getYearHigh() {
        return yearHigh;
    }

    public void setYearHigh(int yearHigh) {
        this.yearHigh = yearHigh;
    }

    public int getYearLow() {
        return yearLow;
    }

    public void setYearLow(int yearLow) {
        this.yearLow = yearLow;
    }

    /**
     * Builds the text from all 19 fields in declaration order; the two strings are wrapped in
     * single quotes, and a null one prints as the word null, for example stockName='null'.
     */
    @Override
    public String toString() {
        return "SelfBeen{" +
                "amount=" + amount +
                ", buyPrice=" + buyPrice +
                ", high=" + high +
                ", lastClose=" + lastClose +
                ", low=" + low +
                ", markValue=" + markValue +
                ", newX=" + newX +
                ", open=" + open +
                ", pBRatio=" + pBRatio +
                ", pERatio=" + pERatio +
                ", resultCode=" + resultCode +
                ", riseAmont=" + riseAmont +
                ", riseRange=" + riseRange +
                ", sellPrice=" + sellPrice +
                ", stockID='" + stockID + '\'' +
                ", stockName='" + stockName + '\'' +
                ", volume=" + volume +
                ", yearHigh=" + yearHigh +
                ", yearLow=" + yearLow +
                '}';
    }
}
