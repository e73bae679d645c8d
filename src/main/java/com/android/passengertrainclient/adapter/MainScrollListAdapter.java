/*
 * Supplies the rows of a list of waiting trips, each showing the route, the departure time and
 * either a sold-out or a booking state. The adapter holds the caller's list by reference, so
 * getCount and getView read its current contents. getView inflates a row only when no recycled
 * view is given, keeps the child views in a ViewHolder stored as the view's tag, and rebinds them
 * from the item at that position.
 */
package com.android.passengertrainclient.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.passengertrainclient.vo.WaitingBcVo;
import com.sylanix.leshan.buyticket.R;

import java.util.List;

public class MainScrollListAdapter extends BaseAdapter{
	private Activity mActivity;
	private List<WaitingBcVo> data;
	
	public MainScrollListAdapter(Activity mActivity, List<WaitingBcVo> data) {
		super();
		this.mActivity = mActivity;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// convertView is null only for a brand-new row; a recycled row already carries its
		// ViewHolder in the tag, so the findViewById lookups run once per row view.
		if(convertView == null){
		  convertView = mActivity.getLayoutInflater().inflate(R.layout.main_scroll_list_item, null);
		  holder = new ViewHolder();
		  holder.lineName = (TextView) convertView.findViewById(R.id.scroll_list_item_text1);
		  holder.goTime = (TextView) convertView.findViewById(R.id.scroll_list_item_text2);
		  holder.state = (TextView) convertView.findViewById(R.id.scroll_list_item_text3);
		  holder.img = (ImageView)convertView.findViewById(R.id.scroll_list_item_img);
		  // img2 is kept as a plain View because only its visibility is ever changed.
		  holder.img2 = convertView.findViewById(R.id.scroll_list_item_img2);
		  convertView.setTag(holder);
	  }else{
		  holder =(ViewHolder) convertView.getTag();
	  }
		WaitingBcVo temp = data.get(position);
		// A null item skips all binding, so a recycled row keeps the text and state it showed
		// before.
		if(temp != null){
			String priPlace = temp.getPriPlace();
			String tarPlace = temp.getTarPlace();
			// Only the part before the first "&" of each place is shown, e.g. "A&x" and "B&y" give
			// "A—B"; a place without "&" is shown whole.
			if(!TextUtils.isEmpty(priPlace)){
				if(!TextUtils.isEmpty(tarPlace)){
					String lineText = priPlace.split("&")[0] + "—" + tarPlace.split("&")[0];
					holder.lineName.setText(lineText);
				}
			}
			holder.goTime.setText("发车" + temp.getCarToGoTime());
			// Only the exact state "售罄" counts as sold out; any other value shows the green
			// booking label. Each branch sets both images, the colour and the text, so a recycled
			// row never keeps the other state's look.
			if (temp.getTicketState().equals("售罄")) {
						holder.img.setVisibility(View.GONE);
						holder.img2.setVisibility(View.VISIBLE);
						holder.state.setTextColor(mActivity.getResources().getColor(R.color.red));
						holder.state.setText("售罄");
			} else {
						holder.img.setVisibility(View.VISIBLE);
						holder.img2.setVisibility(View.GONE);
						holder.state.setTextColor(mActivity.getResources().getColor(R.color.green));
						holder.state.setText("订票");
			}
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView lineName;
		TextView goTime;
		TextView state;
		ImageView img;
		View img2;
	}

}
