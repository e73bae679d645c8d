package com.android.passengertrainclient.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.passengertrainclient.utils.StringUtil;
import com.sylanix.android.passtrain.entity.response.QueryBcInfoRs;
import com.sylanix.leshan.buyticket.R;

import java.util.ArrayList;

/**
 * Lists QueryBcInfoRs results; tapping a row's site area sends its site names to the handler
 * passed in.
 */
public class PassengerSelectBcListAdapter extends BaseAdapter{
	private Activity mActivity;
	private ArrayList<QueryBcInfoRs> bcResultList;
    private Handler mHandler;
	
	public PassengerSelectBcListAdapter(Activity mActivity,Handler handler, ArrayList<QueryBcInfoRs> bcResultList) {
		super();
		this.mActivity = mActivity;
		this.mHandler = handler;
		this.bcResultList = bcResultList;
	}

	public int getCount() {
		return bcResultList.size();
	}

	public Object getItem(int position) {
		return bcResultList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = mActivity.getLayoutInflater().inflate(R.layout.select_bc_list_item,null);
			holder = new ViewHolder();
			holder.goTime = (TextView) convertView.findViewById(R.id.select_bc_list_item_gotime);
			holder.lineName = (TextView) convertView.findViewById(R.id.select_bc_list_item_line_name);
			holder.priSite = (TextView) convertView.findViewById(R.id.select_bc_list_item_prisite);
			holder.tarSite = (TextView) convertView.findViewById(R.id.select_bc_list_item_tarsite);
			holder.ticketMoney = (TextView) convertView.findViewById(R.id.select_bc_list_item_ticketmoney);
			holder.ticketNum = (TextView) convertView.findViewById(R.id.select_bc_list_item_ticketnum);
			holder.lay = (LinearLayout) convertView.findViewById(R.id.select_bc_list_item_sites_lay);
			holder.sites = (TextView) convertView.findViewById(R.id.select_bc_list_item_sites);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final QueryBcInfoRs bcData = bcResultList.get(position);
		// A departure time without hours and minutes yields null, and the recycled row keeps its
		// old time text.
		String gTime = getHM(bcData.getDeparturetime());
		if(!TextUtils.isEmpty(gTime)){
			holder.goTime.setText(gTime);
		}
		holder.lineName.setText(bcData.getClasslineName());
		holder.ticketMoney.setText("￥"+ bcData.getTicketfacevalue());
		String countStr = bcData.getTicketcount();
		final String sitesName = bcData.getSiteNames();
		// An empty or non-numeric count shows as sold out, as the screen books no such trip.
		int count = 0;
		if(!TextUtils.isEmpty(countStr) && !countStr.equals("") && StringUtil.isNumeric(countStr)){
			count = Integer.valueOf(countStr);
		}
		// Zero or negative counts mark the row sold out and grey out its text.
		if(count < 1){
			holder.lay.setBackgroundResource(R.drawable.bg_sites_num_over);
			holder.ticketNum.setTextColor(mActivity.getResources().getColor(R.color.red));
			holder.ticketNum.setText("售罄");
			holder.goTime.setTextColor(mActivity.getResources().getColor(R.color.gray2));
			holder.lineName.setTextColor(mActivity.getResources().getColor(R.color.gray2));
			holder.ticketMoney.setTextColor(mActivity.getResources().getColor(R.color.gray2));
			// This overrides the red set above, so the sold-out label ends up grey.
			holder.ticketNum.setTextColor(mActivity.getResources().getColor(R.color.gray2));
		}else{
			holder.lay.setBackgroundResource(R.drawable.bg_sites_num);
			holder.ticketNum.setTextColor(mActivity.getResources().getColor(R.color.black));
			holder.ticketNum.setText(count + " 张");
			holder.goTime.setTextColor(mActivity.getResources().getColor(R.color.black));
			holder.lineName.setTextColor(mActivity.getResources().getColor(R.color.black));
			holder.ticketMoney.setTextColor(mActivity.getResources().getColor(R.color.black));
		}
		// A single site with no comma is shown as both start and end.
		if(!TextUtils.isEmpty(sitesName)){
			final String[] sites = sitesName.split(",");
			if(sites != null){
				final int len = sites.length;
				if(len > 0){
					// Split never returns null, and trailing empty parts are dropped, so a
					// value like "A" or "A," yields one site, shown as both start and end.
					if(len == 1){
						holder.priSite.setTextColor(mActivity.getResources().getColor(R.color.gray2));
						holder.priSite.setText("始 " + sites[0]);
						holder.tarSite.setTextColor(mActivity.getResources().getColor(R.color.gray2));
						holder.tarSite.setText("终 " + sites[0]);
					}else{
						holder.priSite.setTextColor(mActivity.getResources().getColor(R.color.gray2));
						holder.priSite.setText("始 " + sites[0]);
						holder.tarSite.setTextColor(mActivity.getResources().getColor(R.color.gray2));
						holder.tarSite.setText("终 " + sites[len-1]);
					}
					// The count is of all sites, e.g. "A,B,C" shows "3站" with start A and end
					// C.
					holder.sites.setText(len + "站");
					// The listener is replaced on each bind, so a recycled row sends the
					// current item's sites; a row without sites keeps its old listener.
					holder.lay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putStringArray("sites_content", sites);
							msg.setData(b);
							mHandler.sendMessage(msg);
						}
					});
				}
			}
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView goTime;
		TextView lineName;
		TextView priSite;
		TextView tarSite;
		TextView ticketMoney;
		TextView ticketNum;
		LinearLayout lay;
		TextView sites;
	}

	
	/**
	 * Returns hours and minutes from a time with or without seconds, e.g. "08:30:00" and "08:30"
	 * give "08:30".
	 */
	private String getHM(String source){
				if(!TextUtils.isEmpty(source) && source.contains(":")){
					String[] times = source.split(":");
					if(times != null){
						int length = times.length;
						if(length > 1){
							return times[0] + ":" + times[1];
						}
					}
				}
		return null;
	}
	
}
