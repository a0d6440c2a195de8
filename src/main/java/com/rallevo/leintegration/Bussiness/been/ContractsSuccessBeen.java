/*
 * Response model with a message, an orderSeq string and an integer resultCode, filled by setters
 * or Gson; nothing here checks the code's value.
 */
package com.rallevo.leintegration.Bussiness.been;

public class ContractsSuccessBeen {

	/**
	 * message : 委托买入成功
	 * orderSeq : MM0620161889
	 * resultCode : 1000
	 */

	private String message;
	/**
	 * Kept as a String because its values mix letters and digits.
	 */
	private String orderSeq;
	private int resultCode;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOrderSeq() {
		return orderSeq;
	}

	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
}
