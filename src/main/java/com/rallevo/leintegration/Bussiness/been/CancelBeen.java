/*
 * Holds the order-withdrawal reply, whose single field is an integer resultCode that stays 0 if
 * never set.
 */
package com.rallevo.leintegration.Bussiness.been;

/**
 * 撤单（ExchWithdrawOrder）的返回
 */
public class CancelBeen {

	/**
	 * resultCode : 0
	 */

	private int resultCode;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
}
