/*
 * One integer resultCode, shared by the point transfer-in and transfer-out replies.
 */
package com.rallevo.leintegration.Bussiness.been;

/**
 * 积分转入（ExchAddPoint）、转出（ExchOutPoint）的返回
 */
public class Inbeen {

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
