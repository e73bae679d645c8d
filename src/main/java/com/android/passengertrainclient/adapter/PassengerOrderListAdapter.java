/*
 * Builds the rows of the passenger's order list, each showing the route with its line name, the
 * ticket count, the departure site, the departure time and a payment-state badge. getView inflates
 * order_list_item only when no recycled view is given and caches its five text views in a
 * ViewHolder kept as the view's tag. On every bind it overwrites all five views from the
 * OrderQueryRs at that position, so a recycled row keeps no values from its earlier item.
 */
package com.android.passengertrainclient.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.passengertrainclient.utils.TimeUtil;
import com.sylanix.android.passtrain.entity.response.OrderQueryRs;
import com.sylanix.leshan.buyticket.R;

import java.util.List;

public class PassengerOrderListAdapter extends BaseAdapter{
	private Activity mActivity;
	private List<OrderQueryRs> orderResultList;
	
	public PassengerOrderListAdapter(Activity mActivity, List<OrderQueryRs> orderResultList) {
		super();
		this.mActivity = mActivity;
		this.orderResultList = orderResultList;
	}

	public int getCount() {
		return orderResultList.size();
	}

	public Object getItem(int position) {
		return orderResultList.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
	    if(convertView == null){
	    	convertView = mActivity.getLayoutInflater().inflate(R.layout.order_list_item, null);
	    	holder = new ViewHolder();
	    	holder.lineName = (TextView) convertView.findViewById(R.id.order_list_item_line);
	    	holder.ticketNum = (TextView) convertView.findViewById(R.id.order_list_item_count);
	    	holder.goSite = (TextView) convertView.findViewById(R.id.order_list_item_gosite);
	    	holder.time = (TextView) convertView.findViewById(R.id.order_list_item_time);
	    	holder.orderState = (TextView) convertView.findViewById(R.id.order_list_item_state);
	    	convertView.setTag(holder);
	    }else{
	    	holder  = (ViewHolder)convertView.getTag();
	    }
	    OrderQueryRs orderData = orderResultList.get(position);
	    // A null part is shown as "null".
	    String name = orderData.getDepartureName()
	    	+ "-" + orderData.getDestinationName() + "(" + orderData.getClasslineName() + ")";
		holder.lineName.setText(name);
		holder.ticketNum.setText("购票张数:"+orderData.getTicketno());
		// The site comes from the first ticket only; with a null or empty ticket list the label is
		// shown with an empty site.
		String siteGo = "";
		if(orderData.getTicketList() != null && !orderData.getTicketList().isEmpty()) {
			siteGo = orderData.getTicketList().get(0).getTicketsiteName();
		}
		holder.goSite.setText("出发站点:"+siteGo);
		// Departure date and time are joined with one space into a single string before TimeUtil
		// formats it.
		holder.time.setText("发车时间:"+TimeUtil.getDateStrWithWeekdayChinese(orderData.getDeparturedate() + " " + orderData.getDeparturetime()));
		
		int stateInt = orderData.getPaystatus();
		// Prints the pay status to standard output on every bind.
		System.out.println("支付状态=="+stateInt);
		// Pay status -1, 1, 2 and 3 each get a colour and label; any other value shows none.
		if(stateInt == -1) {
			holder.orderState.setBackgroundResource(R.drawable.btn_red);
			holder.orderState.setText("未付款");
		} else if(stateInt == 1) {
			holder.orderState.setBackgroundResource(R.drawable.btn_green);
			holder.orderState.setText("已支付");
		} else if(stateInt == 2) {
			holder.orderState.setBackgroundResource(R.drawable.btn_gray);
			holder.orderState.setText("已退票");
		} else if(stateInt == 3) {
			holder.orderState.setBackgroundResource(R.drawable.btn_gray);
			holder.orderState.setText("已过期");
		} else {
			// Resource id 0 removes the background, so a recycled row with an unknown status drops
			// the colour of its earlier status.
			holder.orderState.setBackgroundResource(0);
			holder.orderState.setText("");
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView lineName;
		TextView ticketNum;
		TextView goSite;
		TextView time;
		TextView orderState;
	}
	
}
