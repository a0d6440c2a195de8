/*
 * Holds the contract query reply: a text resultCode plus a list of ContractsBean entries, each
 * describing one tradable contract by id, code, name, market, category, precision and
 * pricePerPoint.
 */
package com.rallevo.leintegration.Bussiness.been;

import java.util.List;

/**
 * 合约信息（ExchQueryContract）
 */
public class ContractBeen {

	/**
	 * resultCode : 0
	 * contracts : [{"id":"1","code":"RB","name":"螺纹钢","market":"A1","category":"SC","precision":"1","pricePerPoint":"10"}]
	 */

	private String resultCode;
	/**
	 * Has no initial value, so it stays null unless the reply sets it; code iterating it needs a
	 * null check.
	 */
	private List<ContractsBean> contracts;

	/**
	 * resultCode is text here ("0" in the sample), unlike the integer codes of CancelBeen and
	 * Inbeen, so compare it as a string with equals.
	 */
	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public List<ContractsBean> getContracts() {
		return contracts;
	}

	public void setContracts(List<ContractsBean> contracts) {
		this.contracts = contracts;
	}

	public static class ContractsBean {
		/**
		 * Every value is a String; precision and pricePerPoint are parsed by the callers.
		 */
		private String id;
		private String code;
		private String name;
		private String market;
		private String category;
		private String precision;
		private String pricePerPoint;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMarket() {
			return market;
		}

		public void setMarket(String market) {
			this.market = market;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public String getPrecision() {
			return precision;
		}

		public void setPrecision(String precision) {
			this.precision = precision;
		}

		public String getPricePerPoint() {
			return pricePerPoint;
		}

		public void setPricePerPoint(String pricePerPoint) {
			this.pricePerPoint = pricePerPoint;
		}
	}
}
