/*
 * Quote data for stocks, filled from JSON by Gson. The outer class holds one set of price, range,
 * ratio and volume figures plus a list of ExchQueryHQListResponseBean entries, each repeating
 * those figures with a code, stock ID and stock name. Every market figure is stored as a String,
 * so callers parse it before doing arithmetic. The nested entries also carry beforePrice and two
 * public boolean flags that other classes set after parsing.
 */
package com.rallevo.leintegration.Bussiness.been;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 股票详情
 * 
 *
 */
public class ChildBeen {

	/**
	 * amount : 74352488
	 * buyPrice : 12.99
	 * high : 19.90
	 * lastClose : 9.56
	 * low : 9.53
	 * markValue : 1082003185
	 * new : 12.21
	 * open : 9.60
	 * PBRatio : 2.023
	 * PERatio : 21.794
	 * riseAmont : 1.70
	 * riseRange : 17.78
	 * sellPrice : 12.00
	 * volume : 6365686
	 * yearHigh : 16.09
	 * yearLow : 8.09
	 */

	private String amount;
	private String buyPrice;
	private String high;
	private String lastClose;
	private String low;
	private String markValue;
	/**
	 * The JSON key is new, a Java reserved word, so the field is named newX and this annotation
	 * tells Gson which key to read into it.
	 */
	@SerializedName("new")
	private String newX;
	private String open;
	private String pBRatio;
	private String pERatio;
	private String riseAmont;
	private String riseRange;
	private String sellPrice;
	private String volume;
	private String yearHigh;
	private String yearLow;
	/**
	 * Gson fills this from a JSON array of the same name; when the key is absent the list stays
	 * null, so callers must check before iterating.
	 */
	private List<ExchQueryHQListResponseBean> exchQueryHQListResponse;

	/**
	 * These accessors neither parse nor validate: a value such as 12.21 stays a string, and a key
	 * missing from the response leaves the field null.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(String buyPrice) {
		this.buyPrice = buyPrice;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getLastClose() {
		return lastClose;
	}

	public void setLastClose(String lastClose) {
		this.lastClose = lastClose;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getMarkValue() {
		return markValue;
	}

	public void setMarkValue(String markValue) {
		this.markValue = markValue;
	}

	public String getNewX() {
		return newX;
	}

	public void setNewX(String newX) {
		this.newX = newX;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getPBRatio() {
		return pBRatio;
	}

	public void setPBRatio(String pBRatio) {
		this.pBRatio = pBRatio;
	}

	public String getPERatio() {
		return pERatio;
	}

	public void setPERatio(String pERatio) {
		this.pERatio = pERatio;
	}

	public String getRiseAmont() {
		return riseAmont;
	}

	public void setRiseAmont(String riseAmont) {
		this.riseAmont = riseAmont;
	}

	public String getRiseRange() {
		return riseRange;
	}

	public void setRiseRange(String riseRange) {
		this.riseRange = riseRange;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getYearHigh() {
		return yearHigh;
	}

	public void setYearHigh(String yearHigh) {
		this.yearHigh = yearHigh;
	}

	public String getYearLow() {
		return yearLow;
	}

	public void setYearLow(String yearLow) {
		this.yearLow = yearLow;
	}

	public List<ExchQueryHQListResponseBean> getExchQueryHQListResponse() {
		return exchQueryHQListResponse;
	}

	public void setExchQueryHQListResponse(List<ExchQueryHQListResponseBean> exchQueryHQListResponse) {
		this.exchQueryHQListResponse = exchQueryHQListResponse;
	}

	/**
	 * Static so Gson can create instances without an enclosing ChildBeen; Serializable lets an
	 * entry be put into an Intent or Bundle, which works because every field is a String or a
	 * boolean.
	 */
	public static class ExchQueryHQListResponseBean implements java.io.Serializable {

		private String amount;
		private String buyPrice;
		private String code;
		private String high;
		private String lastClose;
		private String low;
		private String markValue;
		/**
		 * Same reserved-word mapping as in the outer class: the new key lands in newX.
		 */
		@SerializedName("new")
		private String newX;
		private String open;
		private String pBRatio;
		private String pERatio;
		private String riseAmont;
		private String riseRange;
		private String sellPrice;
		private String stockID;
		private String stockName;
		private String volume;
		private String yearHigh;
		private String yearLow;
		/**
		 * Because Gson builds the object through its implicit no-argument constructor, this
		 * initializer still applies when the response has no beforePrice key.
		 */
		private String beforePrice = "99999.999";//涨停时间之前的价格，如果没有，默认99999.999
		/**
		 * isRead and isGreen are public and have no accessors, so other classes read and write
		 * them directly; Gson would also fill them if the JSON had keys with these names.
		 */
		public boolean isRead;//行情涨跌闪烁标记，列表适配器使用
		public boolean isGreen;

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getBuyPrice() {
			return buyPrice;
		}

		public void setBuyPrice(String buyPrice) {
			this.buyPrice = buyPrice;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getHigh() {
			return high;
		}

		public void setHigh(String high) {
			this.high = high;
		}

		public String getLastClose() {
			return lastClose;
		}

		public void setLastClose(String lastClose) {
			this.lastClose = lastClose;
		}

		public String getLow() {
			return low;
		}

		public void setLow(String low) {
			this.low = low;
		}

		public String getMarkValue() {
			return markValue;
		}

		public void setMarkValue(String markValue) {
			this.markValue = markValue;
		}

		/**
		 * Returns what Gson read from the JSON key new.
		 */
		public String getNewX() {
			return newX;
		}

		public void setNewX(String newX) {
			this.newX = newX;
		}

		public String getOpen() {
			return open;
		}

		public void setOpen(String open) {
			this.open = open;
		}

		public String getPBRatio() {
			return pBRatio;
		}

		public void setPBRatio(String pBRatio) {
			this.pBRatio = pBRatio;
		}

		public String getPERatio() {
			return pERatio;
		}

		public void setPERatio(String pERatio) {
			this.pERatio = pERatio;
		}

		public String getRiseAmont() {
			return riseAmont;
		}

		public void setRiseAmont(String riseAmont) {
			this.riseAmont = riseAmont;
		}

		public String getRiseRange() {
			return riseRange;
		}

		public void setRiseRange(String riseRange) {
			this.riseRange = riseRange;
		}

		public String getSellPrice() {
			return sellPrice;
		}

		public void setSellPrice(String sellPrice) {
			this.sellPrice = sellPrice;
		}

		public String getStockID() {
			return stockID;
		}

		public void setStockID(String stockID) {
			this.stockID = stockID;
		}

		public String getStockName() {
			return stockName;
		}

		public void setStockName(String stockName) {
			this.stockName = stockName;
		}

		public String getVolume() {
			return volume;
		}

		public void setVolume(String volume) {
			this.volume = volume;
		}

		public String getYearHigh() {
			return yearHigh;
		}

		public void setYearHigh(String yearHigh) {
			this.yearHigh = yearHigh;
		}

		public String getYearLow() {
			return yearLow;
		}

		public void setYearLow(String yearLow) {
			this.yearLow = yearLow;
		}

		/**
		 * Passing null here drops the 99999.999 default, so getBeforePrice then returns null.
		 */
		public void setBeforePrice(String beforePrice) {
			this.beforePrice = beforePrice;
		}

		public String getBeforePrice() {
			return beforePrice;
		}
	}
}
