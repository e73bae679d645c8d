/*
 * Holds one query result for a line: an ID, the line name, the expected use time, the start and
 * end place, the intermediate site names, a ticket count and money, and the date and time of
 * travel. Every value, counts and money included, is kept as a String, so any arithmetic needs
 * parsing by the caller. Fields are filled by the all-args constructor or the setters.
 */
package com.android.passengertrainclient.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 查询班车结果
 * 
 */
public class QueryBcResult implements Serializable {
	private static final long serialVersionUID = -6099745337021938259L;
	/**
	 * This field is capitalised unlike the others, so the constructor and setId assign it without
	 * "this.". The accessors are still named getId and setId.
	 */
	private String Id;
	private String lineName;
	private String expectUseTime;//预计使用时间
	private String priPlace;// 出发地
	private String tarPlace;// 目的地
	/**
	 * The array is stored and returned by reference, so a caller writing into the array from
	 * getSiteNames changes this object too. It is null after the no-arg constructor.
	 */
	private String[] siteNames;// 中间地
	private String ticketCount;
	private String ticketMoney;
	private String goDate;// 乘车日期
	private String goTime;// 乘车时间

	public QueryBcResult(String id, String lineName, String expectUseTime,
			String priPlace, String tarPlace, String[] siteNames,
			String ticketCount, String ticketMoney, String goDate, String goTime) {
		super();
		Id = id;
		this.lineName = lineName;
		this.expectUseTime = expectUseTime;
		this.priPlace = priPlace;
		this.tarPlace = tarPlace;
		this.siteNames = siteNames;
		this.ticketCount = ticketCount;
		this.ticketMoney = ticketMoney;
		this.goDate = goDate;
		this.goTime = goTime;
	}

	public QueryBcResult() {
		super();
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getExpectUseTime() {
		return expectUseTime;
	}

	public void setExpectUseTime(String expectUseTime) {
		this.expectUseTime = expectUseTime;
	}

	public String getPriPlace() {
		return priPlace;
	}

	public void setPriPlace(String priPlace) {
		this.priPlace = priPlace;
	}

	public String getTarPlace() {
		return tarPlace;
	}

	public void setTarPlace(String tarPlace) {
		this.tarPlace = tarPlace;
	}

	public String[] getSiteNames() {
		return siteNames;
	}

	public void setSiteNames(String[] siteNames) {
		this.siteNames = siteNames;
	}

	public String getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(String ticketCount) {
		this.ticketCount = ticketCount;
	}

	public String getTicketMoney() {
		return ticketMoney;
	}

	public void setTicketMoney(String ticketMoney) {
		this.ticketMoney = ticketMoney;
	}

	public String getGoDate() {
		return goDate;
	}

	public void setGoDate(String goDate) {
		this.goDate = goDate;
	}

	public String getGoTime() {
		return goTime;
	}

	public void setGoTime(String goTime) {
		this.goTime = goTime;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the array contents, for example [A, B], or the text null when
		// siteNames is null, rather than the array's identity hash.
		return "QueryBcResult [Id=" + Id + ", lineName=" + lineName
				+ ", expectUseTime=" + expectUseTime + ", priPlace=" + priPlace
				+ ", tarPlace=" + tarPlace + ", siteNames="
				+ Arrays.toString(siteNames) + ", ticketCount=" + ticketCount
				+ ", ticketMoney=" + ticketMoney + ", goDate=" + goDate
				+ ", goTime=" + goTime + "]";
	}

}
