package com.android.passengertrainclient.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.passengertrainclient.vo.City;
import com.sylanix.leshan.buyticket.R;

import java.util.List;

/**
 * Shows one row per city, with its name.
 */
public class CitySelectListAdapter extends BaseAdapter{
	private Activity mActivity;
	private List<City> cities;
	
	public CitySelectListAdapter(Activity mActivity, List<City> cities) {
		super();
		this.mActivity = mActivity;
		this.cities = cities;
	}

	public int getCount() {
		return cities.size();
	}

	public Object getItem(int position) {
		return cities.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = mActivity.getLayoutInflater().inflate(R.layout.select_site_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.select_site_item_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(cities.get(position).getCityName());
		return convertView;
	}
	
	static class ViewHolder{
		TextView name;
	}

}
