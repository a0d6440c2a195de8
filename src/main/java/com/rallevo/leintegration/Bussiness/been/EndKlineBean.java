/*
 * Response model read by Gson holding a stock code and name, a message, an integer result code,
 * and the total_PL, total_PL_ratio and last_PL_ratio figures.
 */
package com.rallevo.leintegration.Bussiness.been;

import java.io.Serializable;

/**
 * Serializable so a whole response can be stored in an Intent or Bundle; all its fields are
 * strings or primitives.
 */
public class EndKlineBean implements Serializable {

	/**
	 * code : 00001
	 * last_PL_ratio : 100
	 * message : 获取结束游戏点击查看k线图信息成功
	 * resultCode : 1000
	 * stockName : 平安银行
	 * total_PL : 13000000
	 * total_PL_ratio : 29.12
	 */

	private String code;
	/**
	 * Field names keep the underscores of the JSON keys because Gson matches keys to field names
	 * exactly unless a naming policy is set.
	 */
	private double last_PL_ratio;
	private String message;
	private int resultCode;
	private String stockName;
	private int total_PL;
	private double total_PL_ratio;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public double getLast_PL_ratio() {
		return last_PL_ratio;
	}

	public void setLast_PL_ratio(double last_PL_ratio) {
		this.last_PL_ratio = last_PL_ratio;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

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

	public int getTotal_PL() {
		return total_PL;
	}

	public void setTotal_PL(int total_PL) {
		this.total_PL = total_PL;
	}

	public double getTotal_PL_ratio() {
		return total_PL_ratio;
	}

	public void setTotal_PL_ratio(double total_PL_ratio) {
		this.total_PL_ratio = total_PL_ratio;
	}
}
