/*
 * Carries the details of one passenger order returned by an order query: route and places, prices,
 * ticket count, boarding place, order time, state, a ride code, a validity flag and a ticket ID.
 * Every field is a plain mutable value filled through the all-args constructor or the setters.
 * Nothing here derives or validates one field from another. The class is Serializable, and
 * toString prints every field.
 */
package com.android.passengertrainclient.vo;

import java.io.Serializable;

/**
 * 乘客订单查询返回值
 * 
 */
public class PassengerQueryOrderDetailData implements Serializable{
	/**
	 * This fixed ID keeps Java serialization matching across builds. Changing the fields without
	 * care can make data serialized earlier fail to read back.
	 */
	private static final long serialVersionUID = 1527749620674459474L;
	private String orderId;// 订单号
	private String priPlace;// 出发地
	private String tarPlace;// 目的地
	private String lineName;// 线路名称
	private String priSite;// 出发点
	private String tarSite;// 终点
	private int price;// 单价
	/**
	 * This is stored apart from price and ticketNum and is never multiplied out here. With price 5
	 * and ticketNum 3, the total is whatever the source supplied, not necessarily 15.
	 */
	private int totalPrice;// 订单总价
	private int ticketNum;// 购票数量
	private String goSite;// 乘车地点
	private String time;// 下单时间
	/**
	 * This is a raw int code, and no constants or checks in this class limit its range.
	 */
	private int orderState;// 订单状态
	private String rideCode;// 乘车码
	/**
	 * This defaults to false, so an instance built with the no-arg constructor counts as not valid
	 * until setEff(true) is called.
	 */
	private boolean isEff = false;// 是否是有效订单
	private String tId;// 车票ID

	public PassengerQueryOrderDetailData() {
		super();
	}

	/**
	 * Argument order matters because neighbours share types: six Strings come first, then three
	 * ints. Swapping priPlace and tarPlace, or price and totalPrice, still compiles without any
	 * error.
	 */
	public PassengerQueryOrderDetailData(String orderId, String priPlace,
			String tarPlace, String lineName, String priSite, String tarSite,
			int price, int totalPrice, int ticketNum, String goSite,
			String time, int orderState, String rideCode, boolean isEff,
			String tId) {
		super();
		this.orderId = orderId;
		this.priPlace = priPlace;
		this.tarPlace = tarPlace;
		this.lineName = lineName;
		this.priSite = priSite;
		this.tarSite = tarSite;
		this.price = price;
		this.totalPrice = totalPrice;
		this.ticketNum = ticketNum;
		this.goSite = goSite;
		this.time = time;
		this.orderState = orderState;
		this.rideCode = rideCode;
		this.isEff = isEff;
		this.tId = tId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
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

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getPriSite() {
		return priSite;
	}

	public void setPriSite(String priSite) {
		this.priSite = priSite;
	}

	public String getTarSite() {
		return tarSite;
	}

	public void setTarSite(String tarSite) {
		this.tarSite = tarSite;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getTicketNum() {
		return ticketNum;
	}

	public void setTicketNum(int ticketNum) {
		this.ticketNum = ticketNum;
	}

	public String getGoSite() {
		return goSite;
	}

	public void setGoSite(String goSite) {
		this.goSite = goSite;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public String getRideCode() {
		return rideCode;
	}

	public void setRideCode(String rideCode) {
		this.rideCode = rideCode;
	}

	/**
	 * The boolean accessor pair drops the "is" prefix from the field name, so JavaBeans
	 * introspection sees a property named eff.
	 */
	public boolean isEff() {
		return isEff;
	}

	public void setEff(boolean isEff) {
		this.isEff = isEff;
	}

	public String gettId() {
		return tId;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	@Override
	public String toString() {
		return "PassengerQueryOrderDetailData [orderId=" + orderId
				+ ", priPlace=" + priPlace + ", tarPlace=" + tarPlace
				+ ", lineName=" + lineName + ", priSite=" + priSite
				+ ", tarSite=" + tarSite + ", price=" + price + ", totalPrice="
				+ totalPrice + ", ticketNum=" + ticketNum + ", goSite="
				+ goSite + ", time=" + time + ", orderState=" + orderState
				+ ", rideCode=" + rideCode + ", isEff=" + isEff + ", tId="
				+ tId + "]";
	}

}
