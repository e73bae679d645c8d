/*
 * Shows the runs passed from the query screen under bcData as a list, with a title built from the
 * origin and destination names stored in MyApplication. The list adapter is given mHandle; any
 * message whose data carries a sites_content string array makes the handler open a full-screen
 * popup listing the stops. Tapping a row opens PassengerSubmitOrderActivity with that run, but
 * only if its ticket count is numeric and at least 1.
 */
package com.android.passengertrainclient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.passengertrainclient.MyApplication;
import com.android.passengertrainclient.adapter.PassengerSelectBcListAdapter;
import com.android.passengertrainclient.utils.StringUtil;
import com.sylanix.android.passtrain.entity.response.QueryBcInfoRs;
import com.sylanix.leshan.buyticket.R;

import java.util.ArrayList;

/**
 * @describe:乘客端列选择班次界面
 */
public class PassengerSelectBcActivity extends BaseActivity implements OnClickListener,OnItemClickListener{
	private LinearLayout toLeft;//返回按钮
	private TextView titleContent;//界面顶部显示内容
	private ListView bcList;//要显示的班次列表
    private ArrayList<QueryBcInfoRs> bcResultList = null;//从上个页面传递过来的数据
	/**
	 * 接受站点信息消息
	 */
	private Handler mHandle=new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			String []sitesName=msg.getData().getStringArray("sites_content");
			if(sitesName!=null){
				int len=sitesName.length;
				// A missing or empty stop array shows nothing.
				if(len>0){
					 PopupWindow mPopupWindow;
					//设置路径界面内容
					View popupView = getLayoutInflater().inflate(R.layout.sites_graph, null);
					ScrollView scrollView = (ScrollView) popupView.findViewById(R.id.sites_graph_scrollview);
					LinearLayout graphLay=(LinearLayout) popupView.findViewById(R.id.sites_graph_lay);
					//设置透明度
					scrollView.getBackground().setAlpha(70);
					mPopupWindow=new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT,true);
					mPopupWindow.setTouchable(true);
					mPopupWindow.setOutsideTouchable(true);
					// A background drawable is set together with outside touchable so that a tap
					// outside the popup can close it.
					mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
					
					//站点内容
					for(int i=0; i<len; i++){
						View view = getLayoutInflater().inflate(R.layout.sites_graph_item, null);
						TextView siteText = (TextView) view.findViewById(R.id.sites_graph_item_site);
						String siteName=sitesName[i];
						if(!TextUtils.isEmpty(siteName)){
							if(!siteName.equals("")){
								if(i==0){
									View viewFirst=getLayoutInflater().inflate(R.layout.sites_graph_item_first, null);
									TextView siteFirstText=(TextView) viewFirst.findViewById(R.id.sites_graph_item_first_site);
									SpannableStringBuilder style = new SpannableStringBuilder("始 "+siteName);
									// The span covers only index 0 to 1, so just the prefix
									// character is coloured yellow.
									style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)),0,1,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									siteFirstText.setText(style);
									graphLay.addView(viewFirst);
								}else if(i==len-1){
									View viewLast=getLayoutInflater().inflate(R.layout.sites_graph_item_last, null);
									TextView siteLastText=(TextView) viewLast.findViewById(R.id.sites_graph_item_last_site);
									SpannableStringBuilder style = new SpannableStringBuilder("终 "+siteName);
									style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)),0,1,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									siteLastText.setText(style);
									graphLay.addView(viewLast);
								}else{
									siteText.setText(siteName);
									graphLay.addView(view);
								}
							}
						}
					}
					//设置关闭popupWindow事件
					graphLay.setOnClickListener(new OnClickListener() {
						

						@Override
						public void onClick(View v) {
							mPopupWindow.dismiss();
						}
					});
					// bcList serves only as the anchor for the window; the popup is centred with
					// no offset.
					mPopupWindow.showAtLocation(bcList, Gravity.CENTER, 0, 0);
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.passenger_select_bc);
		this.findViewId();
		this.setData();
		this.setListener();
	}
	/**
	 * 通过ID找到界面的相对应控件
	 */
	private void findViewId(){
		this.toLeft =(LinearLayout) this.findViewById(R.id.select_bc_toLeft);
		this.titleContent = (TextView) findViewById(R.id.select_bc_line);
		this.bcList = (ListView) findViewById(R.id.select_bc_list);
		bcList.setDividerHeight(16);
	}
	/**
	 * 设置界面数据
	 */
	private void setData(){
		MyApplication app = MyApplication.getInstance();
		titleContent.setText(app.getPriCityName()+"-"+app.getTarCityName());
		//接受从上一个页面传过来的数据
		bcResultList = (ArrayList<QueryBcInfoRs>) this.getIntent().getSerializableExtra("bcData");
		if(bcResultList != null){
			PassengerSelectBcListAdapter adapter = new PassengerSelectBcListAdapter(PassengerSelectBcActivity.this, mHandle,bcResultList);
			bcList.setAdapter(adapter);
			bcList.setOnItemClickListener(PassengerSelectBcActivity.this);
		}
	}
	/**
	 * 为控件设置监听器
	 */
	private void setListener(){
		this.toLeft.setOnClickListener(this);
	}
	/**
	 * 监听单击事件
	 */
	public void onClick(View v){
		switch(v.getId()){
		//返回按钮
		case R.id.select_bc_toLeft:
			this.finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
		if(bcResultList != null){
			// Assumes row positions match the order of bcResultList, which is the same list given
			// to the adapter.
			QueryBcInfoRs bcResult = bcResultList.get(position);
			if(bcResult != null){
				String countStr = bcResult.getTicketcount();
				// Empty or non-numeric counts do nothing at all; a count of 0 shows the sold-out
				// toast, while 3 opens the order screen.
				if(!TextUtils.isEmpty(countStr) && !countStr.equals("") && StringUtil.isNumeric(countStr)){
					int count = Integer.valueOf(countStr);
					if(count < 1){
						Toast.makeText(PassengerSelectBcActivity.this, this.getString(R.string.ticket_over_text), Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(PassengerSelectBcActivity.this,PassengerSubmitOrderActivity.class);
						// The whole selected QueryBcInfoRs is passed on under the key ticket_data.
						intent.putExtra("ticket_data", bcResult);
						startActivity(intent);
					}
				}
			}
		}
	}
	

}
