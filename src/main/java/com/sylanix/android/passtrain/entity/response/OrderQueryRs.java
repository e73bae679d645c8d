/*
 * Serializable order record as the order answers carry it, filled from JSON by field name, since
 * most fields have no setter. It travels between screens as an intent extra. Only the ticket count
 * and the pay status can be changed after loading.
 */
package com.sylanix.android.passtrain.entity.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单信息
 */
public class OrderQueryRs implements Serializable {

	private static final long	serialVersionUID	= -3160738405524786512L;

	private String				orderID;
	private String				departureName;
	private String				destinationName;
	private String				classlineName;
	private String				departuredate;
	private String				departuretime;
	private String				startPoint;
	private String				endPoint;
	private String				ticketprice;
	private int					ticketno;
	/**
	 * Kept as text, so an amount such as 45.50 is shown exactly as the server sent it.
	 */
	private String				amount;
	/**
	 * Any other code, such as 0, leaves the order row's state blank and without a background, as
	 * the recycled-row test checks.
	 */
	private int					paystatus;			// -1 未付款, 1 已支付, 2 已退票, 3 已过期
	private ArrayList<TicketRs>	ticketList;

	public String getOrderID() {
		return orderID;
	}

	public String getDepartureName() {
		return departureName;
	}

	public String getDestinationName() {
		return destinationName;
	}

	public String getClasslineName() {
		return classlineName;
	}

	public String getDeparturedate() {
		return departuredate;
	}

	public String getDeparturetime() {
		return departuretime;
	}

	public String getStartPoint() {
		return startPoint;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public String getTicketprice() {
		return ticketprice;
	}

	public int getTicketno() {
		return ticketno;
	}

	public void setTicketno(int ticketno) {
		this.ticketno = ticketno;
	}

	public String getAmount() {
		return amount;
	}

	public int getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(int paystatus) {
		this.paystatus = paystatus;
	}

	public ArrayList<TicketRs> getTicketList() {
		return ticketList;
	}
}
