/*
 * Holds the maximum-tradeable-quantity reply with message, quantity and resultCode all kept as
 * text, so the quantity ("10" in the sample) needs parsing before any arithmetic and resultCode is
 * compared as a string.
 */
package com.rallevo.leintegration.Bussiness.been;

/**
 * 最大可交易数量查询（ExchQueryMaxTradeQty）的返回
 */
public class BigBean {

	/**
	 * message : 非交易时间段
	 * quantity : 10
	 * resultCode : 0
	 */

	private String message;
	private String quantity;
	private String resultCode;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}
