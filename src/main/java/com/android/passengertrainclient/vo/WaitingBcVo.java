/*
 * Describes one waiting entry: a travel date and time, a ticket-state value, and start and end
 * places. All of these are kept as Strings, without parsing or checks. This class does not
 * implement Serializable, so Java serialization cannot write it as it stands.
 */
package com.android.passengertrainclient.vo;

/**
 * 等待班车
 * 
 */
public class WaitingBcVo {
	private String carToGoDate;// 乘车日期
	private String carToGoTime;// 乘车时间
	/**
	 * This is a String rather than a flag, so callers must compare its text, and no allowed values
	 * are defined here.
	 */
	private String ticketState;//车票预定许可
	private String priPlace;// 出发地
	private String tarPlace;// 目的地

	public WaitingBcVo(String carToGoDate, String carToGoTime,
			String ticketState, String priPlace, String tarPlace) {
		super();
		this.carToGoDate = carToGoDate;
		this.carToGoTime = carToGoTime;
		this.ticketState = ticketState;
		this.priPlace = priPlace;
		this.tarPlace = tarPlace;
	}

	public WaitingBcVo() {
		super();
	}

	public String getCarToGoDate() {
		return carToGoDate;
	}

	public void setCarToGoDate(String carToGoDate) {
		this.carToGoDate = carToGoDate;
	}

	public String getCarToGoTime() {
		return carToGoTime;
	}

	public void setCarToGoTime(String carToGoTime) {
		this.carToGoTime = carToGoTime;
	}

	public String getTicketState() {
		return ticketState;
	}

	public void setTicketState(String ticketState) {
		this.ticketState = ticketState;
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

	@Override
	public String toString() {
		return "WaitingBcVo [carToGoDate=" + carToGoDate + ", carToGoTime="
				+ carToGoTime + ", ticketState=" + ticketState + ", priPlace="
				+ priPlace + ", tarPlace=" + tarPlace + "]";
	}

}
