package com.android.passengertrainclient.adapter;

import android.app.Activity;

import com.android.passengertrainclient.vo.City;

import java.util.List;

/**
 * Shows one row per city, with its name, as the site list shows its sites.
 */
public class CitySelectListAdapter extends PassengerSelectSiteListAdapter{
	
	public CitySelectListAdapter(Activity mActivity, List<City> cities) {
		super(mActivity, names(cities));
	}

	/**
	 * One name per city, in list order, so row i shows cities.get(i); an empty list gives an empty
	 * list of rows.
	 */
	private static String[] names(List<City> cities) {
		String[] names = new String[cities.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = cities.get(i).getCityName();
		}
		return names;
	}

}
