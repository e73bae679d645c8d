/*
 * Keeps process-wide session state on the Application object: departure and arrival city ids and
 * names, a phone number, and three flags. Any code can reach it through the static accessor, which
 * onCreate fills in. Fields are read and written only through plain getters and setters, and
 * nothing here is persisted, so the values last only as long as the process does.
 */
package com.android.passengertrainclient;

import android.app.Application;

public class MyApplication extends Application {
	
	/**
	 * Stays null until the framework runs onCreate, so getInstance returns null if it is called
	 * before the Application is created.
	 */
	private static MyApplication instance = null;
	private String priCityId;
	private String priCityName;
	private String tarCityId;
	private String tarCityName;
	private String tel;
	/**
	 * Explicitly false; the other two booleans also start false by Java's default.
	 */
	private boolean paySucImm = false;
	private boolean isUpdating;
	private boolean isShowedSetPwdDialog;

	public static MyApplication getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set after super.onCreate so the singleton points at the live Application for the rest of
		// the process.
		instance = this;
	}
	
	public String getPriCityName() {
		return priCityName;
	}
	public String getPriCityId() {
		return priCityId;
	}
	public void setPriCityId(String priCityId) {
		this.priCityId = priCityId;
	}
	public String getTarCityId() {
		return tarCityId;
	}
	public void setTarCityId(String tarCityId) {
		this.tarCityId = tarCityId;
	}
	public void setPriCityName(String priCityName) {
		this.priCityName = priCityName;
	}
	public String getTarCityName() {
		return tarCityName;
	}
	public void setTarCityName(String tarCityName) {
		this.tarCityName = tarCityName;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public boolean isPaySucImm() {
		return paySucImm;
	}
	public void setPaySucImm(boolean paySucImm) {
		this.paySucImm = paySucImm;
	}
	public boolean isUpdating() {
		return isUpdating;
	}
	public void setUpdating(boolean isUpdating) {
		this.isUpdating = isUpdating;
	}
	
	public boolean isShowedSetPwdDialog() {
		return isShowedSetPwdDialog;
	}
	public void setShowedSetPwdDialog(boolean isShowedSetPwdDialog) {
		this.isShowedSetPwdDialog = isShowedSetPwdDialog;
	}
	
}
