/*
 * Two-field model pairing an integer result code with a stock name string, set through setters or
 * a JSON mapper; a missing value stays 0 or null.
 */
package com.rallevo.leintegration.Bussiness.been;

/** 
 * 
 * 自选添加股票
 *
 */
public class AddselfBean {

	/**
	 * resultCode : 1
	 * StockName : 万 ALSFDPD
	 */

	private int resultCode;
	private String stockName;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
}
