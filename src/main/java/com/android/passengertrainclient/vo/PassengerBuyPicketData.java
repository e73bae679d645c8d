/*
 * Holds one passenger ticket-buying request: a ticket count, an amount, and a boarding place with
 * its ID. The fields are plain mutable values, set through either constructor or the setters and
 * read back through getters. The class is Serializable, so it can be passed as a whole, and
 * toString prints all four fields.
 */
package com.android.passengertrainclient.vo;

import java.io.Serializable;

/**
 * 乘客选票购票请求
 * 
 */
public class PassengerBuyPicketData implements Serializable {
	private static final long serialVersionUID = -8450811702059866010L;
	private int picketNum;// 购票张数
	/**
	 * This is an int that the class never computes or checks against picketNum, so any relation
	 * between the count and the amount is up to the code that fills it.
	 */
	private int picketMoneyCount;// 购票金额
	private String goSite;// 乘车地点
	private String goSiteID;// 乘车地点ID

	public PassengerBuyPicketData() {
	}

	public PassengerBuyPicketData(int picketNum, int picketMoneyCount, String goSite,
			String goSiteID) {
		super();
		this.picketNum = picketNum;
		this.picketMoneyCount = picketMoneyCount;
		this.goSite = goSite;
		this.goSiteID = goSiteID;
	}

	public int getPicketNum() {
		return picketNum;
	}

	public void setPicketNum(int picketNum) {
		this.picketNum = picketNum;
	}

	public int getPicketMoneyCount() {
		return picketMoneyCount;
	}

	public void setPicketMoneyCount(int picketMoneyCount) {
		this.picketMoneyCount = picketMoneyCount;
	}

	public String getGoSite() {
		return goSite;
	}

	public void setGoSite(String goSite) {
		this.goSite = goSite;
	}

	public String getGoSiteID() {
		return goSiteID;
	}

	public void setGoSiteID(String goSiteID) {
		this.goSiteID = goSiteID;
	}

	@Override
	public String toString() {
		return "PassengerBuyPicketData [picketNum=" + picketNum
				+ ", picketMoneyCount=" + picketMoneyCount + ", goSite="
				+ goSite + ", goSiteID=" + goSiteID + "]";
	}

}
