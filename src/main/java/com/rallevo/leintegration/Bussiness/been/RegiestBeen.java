/*
 * Holds the registration reply's resultCode as text, so callers compare it with the string "-5",
 * as the agreement dialog does.
 */
package com.rallevo.leintegration.Bussiness.been;

/**
 * 模拟账户开户（ExchRegister）的返回，调用方以 -5 作为开户成功
 */
public class RegiestBeen {

	/**
	 * resultCode : -5
	 */

	private String resultCode;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}
