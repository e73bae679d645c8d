/*
 * Lists ride codes, one per row, each with a two-digit sequence number and a label, styled in
 * green through StringUtil.getBeautifyText. The rows are for display only, since isEnabled returns
 * false for every position.
 */
package com.android.passengertrainclient.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.passengertrainclient.utils.StringUtil;
import com.sylanix.leshan.buyticket.R;

import java.util.List;

public class RideCodeListAdapter extends BaseAdapter{
	private Activity mActivity;
	private List<String> list;
	
	public RideCodeListAdapter(Activity mActivity, List<String> list) {
		super();
		this.mActivity = mActivity;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returning false for every position makes no row clickable or selectable.
	 */
	public boolean isEnabled(int position) {
		return false;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder  = null;
		if(convertView == null){
			convertView = mActivity.getLayoutInflater().inflate(R.layout.ride_code_list_item, null);
			holder = new ViewHolder();
			holder.code = (TextView) convertView.findViewById(R.id.ride_code_item_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String codeContent = list.get(position);
		if(!TextUtils.isEmpty(codeContent)){
			// The number is the position plus one, padded with a leading zero below 10: position 0
			// gives "01乘车码   X" and position 9 gives "10乘车码   X". Position 99 and above give three
			// digits.
			int tag = position + 1;
			if(tag < 10) {
				holder.code.setText(StringUtil.getBeautifyText("0" + tag + "乘车码   " + codeContent,mActivity.getResources().getColor(R.color.green),6,mActivity));
			} else {
				holder.code.setText(StringUtil.getBeautifyText(tag + "乘车码   " + codeContent,mActivity.getResources().getColor(R.color.green),6,mActivity));
			}
		} else {
			// An empty or null code clears the text, so a recycled row does not keep an earlier
			// code.
			holder.code.setText("");
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView code;
	}

}
