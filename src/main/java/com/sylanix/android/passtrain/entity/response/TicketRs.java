/*
 * Holds one ticket's fields, each with a getter and setter, and a toString that prints them all.
 * An instance is built either empty and filled by setters, or in one step by the full constructor.
 */
package com.sylanix.android.passtrain.entity.response;

import java.io.Serializable;

public class TicketRs implements Serializable {

	/**
	 * Fixed so that serialized instances stay compatible across recompiles; changing it breaks
	 * reading back instances serialized earlier.
	 */
	private static final long	serialVersionUID		= -2075035021331588902L;

	private String				ticketID;
	private String				ticketnumber;
	private String				ticketsite;
	private String				ticketsiteName;
	/**
	 * Kept apart from checkingStatusName; nothing here keeps the boolean and the text in
	 * agreement, so set both together.
	 */
	private boolean			checkingstatus;
	private String				checkingStatusName;

	public TicketRs() {

	}

	/**
	 * Assigns all six values in field order without checks.
	 */
	public TicketRs(String ticketID, String ticketnumber, String ticketsite, String ticketsiteName, boolean checkingstatus, String checkingStatusName) {
		super();
		this.ticketID = ticketID;
		this.ticketnumber = ticketnumber;
		this.ticketsite = ticketsite;
		this.ticketsiteName = ticketsiteName;
		this.checkingstatus = checkingstatus;
		this.checkingStatusName = checkingStatusName;
	}

	public String getTicketID() {
		return ticketID;
	}

	public void setTicketID(String ticketID) {
		this.ticketID = ticketID;
	}

	public String getTicketnumber() {
		return ticketnumber;
	}

	public void setTicketnumber(String ticketnumber) {
		this.ticketnumber = ticketnumber;
	}

	public String getTicketsite() {
		return ticketsite;
	}

	public void setTicketsite(String ticketsite) {
		this.ticketsite = ticketsite;
	}

	public String getTicketsiteName() {
		return ticketsiteName;
	}

	public void setTicketsiteName(String ticketsiteName) {
		this.ticketsiteName = ticketsiteName;
	}

	/**
	 * A boolean getter named with is, so bean-based tools see the property as checkingstatus.
	 */
	public boolean isCheckingstatus() {
		return checkingstatus;
	}

	public void setCheckingstatus(boolean checkingstatus) {
		this.checkingstatus = checkingstatus;
	}

	public String getCheckingStatusName() {
		return checkingStatusName;
	}

	public void setCheckingStatusName(String checkingStatusName) {
		this.checkingStatusName = checkingStatusName;
	}

	@Override
	public String toString() {
		return "TicketRs [ticketID=" + ticketID + ", ticketnumber=" + ticketnumber + ", ticketsite=" + ticketsite + ", ticketsiteName=" + ticketsiteName + ", checkingstatus=" + checkingstatus + ", checkingStatusName=" + checkingStatusName + "]";
	}

}
