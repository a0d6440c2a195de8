/*
 * Holds the order, deal and position query reply as two nested lists: the reply has categories,
 * and each category has its own list of OrderListBean rows. The resultCode is text, unlike
 * HistoryBeen's integer code. Each row keeps every server field as a string and adds two public
 * flags that list adapters toggle for display. Reading every row means looping over categories and
 * then over each orderList.
 */
package com.rallevo.leintegration.Bussiness.been;

import java.io.Serializable;
import java.util.List;

/**
 * 委托、成交、持仓查询（ExchQueryOrder）的返回，按品类分组
 */
public class PrimaryOpenChildLiseBeen {

	/**
	 * resultCode : 0
	 * message :
	 * categoryList : [{"orderList":[{"orderSeq":"MM0620161889","code":"RB","name":"螺纹钢","buySellFlag":"1","openCloseFlag":"1","orderPrice":"3500","dealPrice":"3500","dealQty":"1","dealTime":"2017-06-03 09:23:00","fee":"3.5","orderStatus":"4","newPrice":"3510","floatPL":"100"}]}]
	 */

	private String resultCode;
	private String message;
	/**
	 * Either level can be null when the reply omits it, so a nested loop must check both
	 * categoryList and each orderList.
	 */
	private List<CategoryListBean> categoryList;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<CategoryListBean> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<CategoryListBean> categoryList) {
		this.categoryList = categoryList;
	}

	/**
	 * A category carries no name or code of its own; only its position in categoryList and the
	 * rows inside tell categories apart.
	 */
	public static class CategoryListBean {
		private List<OrderListBean> orderList;

		public List<OrderListBean> getOrderList() {
			return orderList;
		}

		public void setOrderList(List<OrderListBean> orderList) {
			this.orderList = orderList;
		}

		/**
		 * buySellFlag: 1 买入，2 卖出; openCloseFlag: 1 开仓，2 平仓.
		 * isOpen and isOver are list-row state kept by the adapters, not part of the reply.
		 * Serializable: handed to PrimaryOpenBuyUp as the "bean" extra.
		 */
		public static class OrderListBean implements Serializable {

			/**
			 * These public flags are not transient, so Java serialization copies their current
			 * values along with the row when it is handed over as the "bean" extra.
			 */
			public boolean isOpen = false;
			public boolean isOver = true;

			private String orderSeq;
			private String code;
			private String name;
			private String buySellFlag;
			private String openCloseFlag;
			private String orderPrice;
			private String dealPrice;
			private String dealQty;
			private String dealTime;
			private String fee;
			/**
			 * orderStatus is a code kept as text ("4" in the sample); its values are not defined
			 * in this class.
			 */
			private String orderStatus;
			private String newPrice;
			/**
			 * floatPL comes ready-made from the reply; nothing here derives it from newPrice,
			 * dealPrice or dealQty.
			 */
			private String floatPL;

			public String getOrderSeq() {
				return orderSeq;
			}

			public void setOrderSeq(String orderSeq) {
				this.orderSeq = orderSeq;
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

			public String getOrderPrice() {
				return orderPrice;
			}

			public void setOrderPrice(String orderPrice) {
				this.orderPrice = orderPrice;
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

			public String getOrderStatus() {
				return orderStatus;
			}

			public void setOrderStatus(String orderStatus) {
				this.orderStatus = orderStatus;
			}

			public String getNewPrice() {
				return newPrice;
			}

			public void setNewPrice(String newPrice) {
				this.newPrice = newPrice;
			}

			public String getFloatPL() {
				return floatPL;
			}

			public void setFloatPL(String floatPL) {
				this.floatPL = floatPL;
			}
		}
	}
}
