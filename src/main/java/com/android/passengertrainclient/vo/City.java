/*
 * Serializable city record whose id, short code, name and pinyin are set only in the constructor.
 * Only the id and the name can be read back, and the city list adapter shows the name.
 */
package com.android.passengertrainclient.vo;

import java.io.Serializable;

/**
 * 城市
 * 
 */
public class City implements Serializable {
	private static final long serialVersionUID = 5530276419208512317L;
	private String cityId;// 城市编码
	private String shortCode;// 简称
	private String cityName;// 城市名
	private String pinyin;// 拼音

	public City(String cityId, String shortCode, String cityName, String pinyin) {
		super();
		this.cityId = cityId;
		this.shortCode = shortCode;
		this.cityName = cityName;
		this.pinyin = pinyin;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}
}
