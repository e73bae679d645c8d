/*
 * Shows one order's details and handles three requests through the same callbacks, told apart by
 * tag. "appQueryOrderDetail" runs in onCreate with the "orderID" extra. "appQueryVisitor" runs
 * once the order is shown. "appResetPwd" runs from the set-password popup. The popup appears only
 * when the visitor reply is "true", the app's pay-success flag is set, the app phone number passes
 * isCellphone, and MyApplication has not yet recorded the popup as shown. A successful reset
 * stores the phone number and password digest in default SharedPreferences and clears the
 * pay-success flag.
 */
package com.android.passengertrainclient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.passengertrainclient.MyApplication;
import com.android.passengertrainclient.adapter.RideCodeListAdapter;
import com.android.passengertrainclient.utils.ErrorCodeTranUtil;
import com.android.passengertrainclient.utils.StringUtil;
import com.android.passengertrainclient.utils.TimeUtil;
import com.sylanix.android.passtrain.entity.request.IsVisitorRq;
import com.sylanix.android.passtrain.entity.request.QueryOrderDetailRq;
import com.sylanix.android.passtrain.entity.request.ResetPwdRq;
import com.sylanix.android.passtrain.entity.response.OrderQueryRs;
import com.sylanix.android.passtrain.entity.response.TicketRs;
import com.sylanix.android.passtrain.httpservice.HttpResponseIf;
import com.sylanix.android.passtrain.httpservice.RequestQuery;
import com.sylanix.android.passtrain.response.Result;
import com.sylanix.android.passtrain.util.MD5Util;
import com.sylanix.leshan.buyticket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 票根详情界面
 */
public class TicketDetailActivity extends BaseActivity implements
		OnClickListener, HttpResponseIf {
	private static final int FLAG = 1119;
	private LinearLayout toLeft = null;

	private MyApplication app;

	private TextView title = null;// 标题
	private TextView date = null;// 日期
	private TextView line = null;// 线路
	private TextView goSite=null;
	private TextView priSite=null;
	private TextView tarSite=null;
	private TextView ticketMoney = null;// 票价
	private TextView ticketNum = null;// 数量
	private TextView moneyCount = null;// 总共多少钱
	private ListView rideTicketCodeListView = null;// 车票票根listview
	private RideCodeListAdapter rideCodeListAdapter = null;

	/**
	 * Holds the first element of the detail reply; it stays null until then, and updateShow does
	 * nothing while it is null.
	 */
	private OrderQueryRs order;
	
	/**
	 * userTel and userPw are set by the popup's save button and read when "appResetPwd" succeeds;
	 * userPw is the plain text until it is hashed there.
	 */
	private String userTel;// 用户手机号
	private String userPw;
	
	private String orderID;
	private String price;
	private int ticketNumInt;

	private boolean isFromPaySuc = false;

	private int flag = -1;

	/**
	 * One ticket number per TicketRs of the order, in list order.
	 */
	private List<String> rideCodeData = null;// 车票票根
	
	private PopupWindow setPwPopupWindow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ticket_detail);
		app = MyApplication.getInstance();
		findViewId();
		setListener();

		initData();
	}

	private void findViewId() {
		toLeft = (LinearLayout) findViewById(R.id.cancle_ticket_toLeft);
		title = (TextView) findViewById(R.id.cancle_ticket_title);// 标题
		date = (TextView) findViewById(R.id.cancle_ticket_date);// 日期
		line = (TextView) findViewById(R.id.cancle_ticket_line);// 行程
		goSite=(TextView) findViewById(R.id.cancle_ticket_gosite);//集合地点
		priSite=(TextView) findViewById(R.id.cancle_ticket_prisite);//出发地点
		tarSite=(TextView) findViewById(R.id.cancle_ticket_tarsite);//目的地点
		ticketMoney = (TextView) findViewById(R.id.cancle_ticket_picket_money);// 票价
		ticketNum = (TextView) findViewById(R.id.cancle_ticket_ticket_num);// 票数
		moneyCount = (TextView) findViewById(R.id.cancle_ticket_money_count);// 票价总价格
		rideTicketCodeListView = (ListView) findViewById(R.id.ticket_detail_list);// 乘车人票根list
	}

	private void setListener() {
		toLeft.setOnClickListener(this);
	}

	/**
	 * With no network, no request is sent and the views keep their layout defaults.
	 */
	private void initData() {
		orderID = getIntent().getStringExtra("orderID");
		if(netIsUseable(true)){
			showLoadingWithNetReq(this, "appQueryOrderDetail");
			QueryOrderDetailRq request = new QueryOrderDetailRq();
			request.orderID = orderID;
			RequestQuery requestQuery = new RequestQuery();
			requestQuery.asynRequest(this, "appQueryOrderDetail", request, this);
		}
	}

	private void updateShow() {
		if (order == null)
			return;
		title.setText(order.getDepartureName()+"-"+order.getDestinationName());
		// The departure date is formatted with its weekday by TimeUtil.
		date.setText(TimeUtil.getDateStrWithWeekday(order.getDeparturedate()));
		line.setText(order.getDepartureName()+"-"+order.getDestinationName()+" "+order.getClasslineName());
		// 车票价格
		price = order.getTicketprice();
		// 购票张数
		ticketNumInt = order.getTicketno();
		//站点的set
		if(order.getTicketList()!=null && !order.getTicketList().isEmpty()){
			// The boarding site shown comes from the first ticket in the list alone.
			TicketRs ticket = order.getTicketList().get(0);
			if(ticket != null){
				goSite.setText(StringUtil.getBeautifyText("乘车站点: "+ticket.getTicketsiteName(), this.getResources().getColor(R.color.yellow), 6, this));
			}
		}
		priSite.setText(StringUtil.getBeautifyText("起 始 站："+order.getStartPoint(), this.getResources().getColor(R.color.black), 6, this));
		tarSite.setText(StringUtil.getBeautifyText("终 点 站："+order.getEndPoint(), this.getResources().getColor(R.color.black), 6, this));
		//票价的set
		ticketMoney.setText(StringUtil.getBeautifyText("票价: ￥"+price, this.getResources().getColor(R.color.black), 3, this));
		//数量和总价的set
		ticketNum.setText(StringUtil.getBeautifyText("数量: "+ticketNumInt+"张", this.getResources().getColor(R.color.black), 4, this));
		// The total is the order's own amount, not price multiplied by count.
		moneyCount.setText(StringUtil.getBeautifyText("共计: ￥"+order.getAmount(), this.getResources().getColor(R.color.yellow), 5, this));
		//乘车人票根list
		if(order.getTicketList()!=null && !order.getTicketList().isEmpty()){
			// A new list and adapter are built on each call, so a repeated update replaces the
			// rows instead of adding to them.
			rideCodeData = new ArrayList<String>();
			for(TicketRs t:order.getTicketList()){
				rideCodeData.add(t.getTicketnumber());
			}
			rideCodeListAdapter = new RideCodeListAdapter(this, rideCodeData);
			rideTicketCodeListView.setAdapter(rideCodeListAdapter);
		}
		
		// The visitor query starts only after the order is shown and only when the app holds a
		// phone number. No loading indicator is shown for it.
		String phoneNum = app.getTel();
		if(!TextUtils.isEmpty(phoneNum)){
			if(netIsUseable(true)){
				IsVisitorRq request = new IsVisitorRq();
				request.phoneNum = phoneNum;
				RequestQuery requestQuery = new RequestQuery();
				// 发送是否是游客的请求
				requestQuery.asynRequest(this, "appQueryVisitor", request, this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_ticket_toLeft:
			finish();
			break;
		}
	}
	
	/**
	 * 关闭设置密码的pop
	 */
	private void closeSetPwPopupWindow() {
		// Does nothing when the popup was never created or is already closed.
		if (setPwPopupWindow != null && setPwPopupWindow.isShowing()) {
			setPwPopupWindow.dismiss();
		}
	}
	
	private void popupSetPwView() {
		// The popup needs all three: the pay-success flag set, a non-empty phone number, and that
		// number passing isCellphone.
		boolean isPaySucImm = app.isPaySucImm();
		final String telFromApp = app.getTel();
		if (isPaySucImm && !TextUtils.isEmpty(telFromApp) && StringUtil.isCellphone(telFromApp)) {
			if(MyApplication.getInstance().isShowedSetPwdDialog()){
				return;
			}
			// The flag is set before the popup is built, so a second visitor reply, even on a new
			// instance of this screen, does not show it again.
			MyApplication.getInstance().setShowedSetPwdDialog(true);
			View popupView = getLayoutInflater().inflate(
					R.layout.popup_set_pw, null);
			LinearLayout lay = (LinearLayout) popupView
					.findViewById(R.id.popup_set_pw_lay);
			final EditText editSetPw = (EditText) popupView.findViewById(R.id.popup_set_pw_set_pw);
			final EditText editSetPwAgain = (EditText) popupView.findViewById(R.id.popup_set_pw_input_again_pw);
			Button btnSend = (Button) popupView.findViewById(R.id.popup_set_pw_save_pw);
			btnSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String userPwStr = editSetPw.getText().toString();
					String userPwAgain = editSetPwAgain.getText().toString();
					// If either entry is empty, the tap is ignored silently.
					if(TextUtils.isEmpty(userPwStr) || TextUtils.isEmpty(userPwAgain)){
						return;
					}
					if(userPwStr.equals(userPwAgain)){
						// Kept in fields so the "appResetPwd" success branch can store what was
						// sent.
						userTel = telFromApp;
						userPw = userPwStr;
						//调用接口，设置新密码
						if(netIsUseable(true)){
							showLoadingWithNetReq(TicketDetailActivity.this, "appResetPwd");
							ResetPwdRq request = new ResetPwdRq();
							request.phoneNum = userTel;
							request.newPwd = userPw;
							RequestQuery requestQuery = new RequestQuery();
							requestQuery.asynRequest(TicketDetailActivity.this, "appResetPwd", request, TicketDetailActivity.this);
						}
					} else {
						Toast.makeText(TicketDetailActivity.this, getString(R.string.pw_qr_fail_text), Toast.LENGTH_LONG).show();
					}
				}

			});
			// Alpha 120 out of 255 leaves the backdrop partly see-through.
			lay.getBackground().setAlpha(120);
			setPwPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			setPwPopupWindow.setTouchable(true);
			setPwPopupWindow.setOutsideTouchable(true);
			// Giving the popup a background drawable, even one with no bitmap, is what lets
			// outside touches dismiss it on older platform versions.
			setPwPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
			// Tapping the dimmed backdrop closes the popup. The pay-success flag stays set, but
			// the shown flag keeps the popup from coming back.
			lay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					setPwPopupWindow.dismiss();
				}
			});
			// The list view only supplies a window to attach to; CENTER with zero offsets places
			// the full-screen popup over the whole screen.
			setPwPopupWindow.showAtLocation(rideTicketCodeListView, Gravity.CENTER, 0, 0);
		}
	}

	private void goPassengerOrderActivity(Context c) {
		Intent intent = new Intent(c, PassengerOrderActivity.class);
		intent.putExtra("tel_str", app.getTel());
		startActivity(intent);
		finish();
	}
	
	private void goPassengerOrderActivityNoamal(Context c,String tel, String pw) {
		Intent intent = new Intent(c, PassengerOrderActivity.class);
		intent.putExtra("tel_str", tel);
		intent.putExtra("pw_str", pw);
		startActivity(intent);
		finish();
	}

	@Override
	public void doSomeThingAfterReqSuccess(Result<?> result, String tag) {
		// closeLoading runs for every tag, including the visitor query, which showed no indicator.
		closeLoading();
		if(result !=null){
			if(TextUtils.equals(tag, "appQueryOrderDetail")){
				if(result.isSuccess()){
					@SuppressWarnings("unchecked")
					ArrayList<OrderQueryRs> orders = (ArrayList<OrderQueryRs>)result.getData();
					if(orders!=null && !orders.isEmpty()){
						order = orders.get(0);
						updateShow();
					}
				} else {
					// On a failed detail query, the server message shows and the fields stay
					// empty.
					Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else if(TextUtils.equals(tag, "appQueryVisitor")){
				if(result.isSuccess()){
					// Boolean.valueOf(String) is true only for "true" in any case, so null or any
					// other text means no popup. A failed visitor query is ignored silently.
					boolean isRegisted = Boolean.valueOf((String)result.getData());
					if(isRegisted){
						popupSetPwView();
					} 
				} 
			}
			else if(TextUtils.equals(tag, "appResetPwd")){
				if(result.isSuccess()){
					SharedPreferences mPerferences = PreferenceManager
							.getDefaultSharedPreferences(this);
					SharedPreferences.Editor mEditor = mPerferences
							.edit();
					// Both values are saved together with commit. Clearing the pay-success flag
					// stops later openings from prompting again, and then the popup closes.
					mEditor.putString("user_tel", userTel);
					mEditor.putString("user_pw", MD5Util.md5(userPw));
					mEditor.commit();
					app.setPaySucImm(false);
					closeSetPwPopupWindow();
				} else {
					// On failure, the popup stays open so the user can retry with the same or new
					// entries.
					Toast.makeText(this,result.getMsg(), Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(
					this,
					getString(R.string.net_data_get_fail_text),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void doSomeThingAfterReqFail(int errCode, String tag) {
		closeLoading();
		// Every tag gets the same handling: the indicator closes and the mapped error text shows,
		// while the screen and any popup stay as they are.
		Toast.makeText(this, ErrorCodeTranUtil.tranErrorCodeToString(this, errCode), Toast.LENGTH_LONG).show();
	}

}
