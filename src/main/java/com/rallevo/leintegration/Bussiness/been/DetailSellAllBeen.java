/*
 * Public-field row holder with five strings and an isCheck selection flag.
 */
package com.rallevo.leintegration.Bussiness.been;

public class DetailSellAllBeen {

	public String time1;
	public String time2;
	public String buyConut;
	public String codeName;
	public String price1;
	public boolean isCheck;

}
