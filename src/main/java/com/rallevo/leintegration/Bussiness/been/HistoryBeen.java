/*
 * Holds the deal history reply: an integer resultCode, a message and a list of filled orders whose
 * every field, prices and flags included, is kept as text.
 */
package com.rallevo.leintegration.Bussiness.been;

import java.util.List;

/**
 * 历史成交（ExchQueryHistoryOrder）
 */
public class HistoryBeen {

	/**
	 * resultCode : 0
	 * message :
	 * historyOrderList : [{"orderSeq":"MM0620161889","name":"螺纹钢","buySellFlag":"1","openCloseFlag":"1","dealPrice":"3500","dealQty":"1","dealTime":"2017-06-03 09:23:00","fee":"3.5"}]
	 */

	private int resultCode;
	private String message;
	/**
	 * Stays null when the reply has no historyOrderList; it is not initialised to an empty list.
	 */
	private List<HistoryOrderListBean> historyOrderList;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<HistoryOrderListBean> getHistoryOrderList() {
		return historyOrderList;
	}

	public void setHistoryOrderList(List<HistoryOrderListBean> historyOrderList) {
		this.historyOrderList = historyOrderList;
	}

	/**
	 * buySellFlag: 1 买入，2 卖出; openCloseFlag: 1 开仓，2 平仓
	 */
	public static class HistoryOrderListBean {
		private String orderSeq;
		private String name;
		/**
		 * The flags are strings, so compare them with "1" or "2" as text, not as numbers.
		 */
		private String buySellFlag;
		private String openCloseFlag;
		/**
		 * dealPrice, dealQty and fee are decimal text such as "3500", "1" and "3.5"; a fee like
		 * that needs a decimal parse, not an integer one.
		 */
		private String dealPrice;
		private String dealQty;
		/**
		 * dealTime arrives as ready-made date-time text and is not parsed here.
		 */
		private String dealTime;
		private String fee;

		public String getOrderSeq() {
			return orderSeq;
		}

		public void setOrderSeq(String orderSeq) {
			this.orderSeq = orderSeq;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getBuySellFlag() {
			return buySellFlag;
		}

		public void setBuySellFlag(String buySellFlag) {
			this.buySellFlag = buySellFlag;
		}

		public String getOpenCloseFlag() {
			return openCloseFlag;
		}

		public void setOpenCloseFlag(String openCloseFlag) {
			this.openCloseFlag = openCloseFlag;
		}

		public String getDealPrice() {
			return dealPrice;
		}

		public void setDealPrice(String dealPrice) {
			this.dealPrice = dealPrice;
		}

		public String getDealQty() {
			return dealQty;
		}

		public void setDealQty(String dealQty) {
			this.dealQty = dealQty;
		}

		public String getDealTime() {
			return dealTime;
		}

		public void setDealTime(String dealTime) {
			this.dealTime = dealTime;
		}

		public String getFee() {
			return fee;
		}

		public void setFee(String fee) {
			this.fee = fee;
		}
	}
}
