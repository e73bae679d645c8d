/*
 * Shows an array of site names, one per row. The adapter holds the caller's array, and getView
 * reuses each inflated row through a ViewHolder kept as the view's tag, writing the name found at
 * that position.
 */
package com.android.passengertrainclient.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylanix.leshan.buyticket.R;

public class PassengerSelectSiteListAdapter extends BaseAdapter{
	private Activity mActivity;
	private String[] sitesArr;
	
	public PassengerSelectSiteListAdapter(Activity mActivity, String[] sitesArr) {
		super();
		this.mActivity = mActivity;
		this.sitesArr = sitesArr;
	}

	public int getCount() {
		// The row count is the array length, so an empty array gives an empty list.
		return sitesArr.length;
	}

	public Object getItem(int position) {
		return sitesArr[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is passed in.
		if(convertView == null){
			convertView = mActivity.getLayoutInflater().inflate(R.layout.select_site_list_item, null);
			holder = new ViewHolder();
			holder.site = (TextView) convertView.findViewById(R.id.select_site_item_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String temp = sitesArr[position];
		// An empty or null site shows an empty row.
		if(!TextUtils.isEmpty(temp)){
			holder.site.setText(temp);
		} else {
			holder.site.setText("");
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView site;
	}

}
