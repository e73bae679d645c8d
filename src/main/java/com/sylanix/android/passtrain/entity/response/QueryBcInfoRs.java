/*
 * Serializable record of one trip, as the waiting-room query returns it, filled from JSON by field
 * name. The order form receives it as its ticket_data extra. Every field is text, including the
 * seat count and the fare, so readers parse them.
 */
package com.sylanix.android.passtrain.entity.response;

import java.io.Serializable;

/**
 * 班次信息
 */
public class QueryBcInfoRs implements Serializable {

	private static final long	serialVersionUID	= 4629183306125473095L;

	/**
	 * Test helpers find a line's trip by this id starting with the line id and a dash.
	 */
	private String				frequencyId;
	private String				classlineName;
	private String				departureCode;
	private String				departure;
	private String				destinationCode;
	private String				destination;
	private String				departuredate;
	private String				departuretime;
	private String				siteNames;
	private String				departureSiteNames;
	private String				departureSiteNumbers;
	/**
	 * Seats left. The order form's counter stops at this number, for example 3 on CL03, and after
	 * a two-ticket order the tests read 38 here.
	 */
	private String				ticketcount;
	/**
	 * Price of one ticket. The form multiplies it by the count, so 3 × 50 gives 150.
	 */
	private String				ticketfacevalue;
	private String				status;
	private String				ticketState;

	public String getFrequencyId() {
		return frequencyId;
	}

	public String getClasslineName() {
		return classlineName;
	}

	public String getDepartureCode() {
		return departureCode;
	}

	public String getDeparture() {
		return departure;
	}

	public String getDestinationCode() {
		return destinationCode;
	}

	public String getDestination() {
		return destination;
	}

	public String getDeparturedate() {
		return departuredate;
	}

	public String getDeparturetime() {
		return departuretime;
	}

	public String getSiteNames() {
		return siteNames;
	}

	public String getDepartureSiteNames() {
		return departureSiteNames;
	}

	public String getDepartureSiteNumbers() {
		return departureSiteNumbers;
	}

	public String getTicketcount() {
		return ticketcount;
	}

	public String getTicketfacevalue() {
		return ticketfacevalue;
	}

	public String getStatus() {
		return status;
	}

	public String getTicketState() {
		return ticketState;
	}
}
