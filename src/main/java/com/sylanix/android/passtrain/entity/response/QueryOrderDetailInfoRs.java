/*
 * Holds one order's details as plain fields, each with a getter and setter: the same fields as
 * QueryOrderInfoRs plus tId. An instance is built either with the no-argument constructor followed
 * by setters, or with the full constructor in one step. Nothing is checked or derived, so
 * totalPrice is stored as given and is not computed from price and ticketNum. It implements
 * Serializable so a whole instance can be written and read back, and toString prints every field
 * for logging.
 */
package com.sylanix.android.passtrain.entity.response;

import java.io.Serializable;

public class QueryOrderDetailInfoRs implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after recompiling; changing it makes
	 * previously serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long	serialVersionUID	= 1527749620674459474L;

	private String				orderId;
	private String				priPlace;
	private String				tarPlace;
	private String				lineName;
	private String				priSite;
	private String				tarSite;
	private int				price;
	private int				totalPrice;
	private int				ticketNum;
	private String				goSite;
	private String				time;
	private int				orderState;
	private String				rideCode;
	/**
	 * Starts false, so an instance from the no-argument constructor reports false until setEff is
	 * called; the numeric fields likewise start at 0 and the strings at null.
	 */
	private boolean			isEff				= false;
	private String				tId;

	public QueryOrderDetailInfoRs() {

	}

	/**
	 * Takes all fifteen values in field order and assigns them without checks, so null strings and
	 * negative numbers are stored as given.
	 */
	public QueryOrderDetailInfoRs(String orderId, String priPlace, String tarPlace, String lineName, String priSite, String tarSite, int price, int totalPrice, int ticketNum, String goSite, String time, int orderState, String rideCode, boolean isEff, String tId) {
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
	 * Follows the bean rule for a boolean field, so bean-based tools see a property named eff, not
	 * isEff.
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
		return "QueryOrderDetailInfoRs [orderId=" + orderId + ", priPlace=" + priPlace + ", tarPlace=" + tarPlace + ", lineName=" + lineName + ", priSite=" + priSite + ", tarSite=" + tarSite + ", price=" + price + ", totalPrice=" + totalPrice + ", ticketNum=" + ticketNum + ", goSite=" + goSite + ", time=" + time + ", orderState=" + orderState + ", rideCode=" + rideCode + ", isEff=" + isEff + ", tId=" + tId + "]";
	}

}
