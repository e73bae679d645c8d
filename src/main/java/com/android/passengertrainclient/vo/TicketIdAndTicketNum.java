/*
 * Mutable pair of a ticket id and its pickup code, filled through setters. Only the pickup code
 * has a getter.
 */
package com.android.passengertrainclient.vo;

/**
 * 车票ID与取票码
 * 
 */
public class TicketIdAndTicketNum {
	private String ticketId;// 车票ID
	private String ticketNum;// 取票码

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getTicketNum() {
		return ticketNum;
	}

	public void setTicketNum(String ticketNum) {
		this.ticketNum = ticketNum;
	}
}
