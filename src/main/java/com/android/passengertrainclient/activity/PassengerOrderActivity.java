/*
 * Shows the passenger's orders and reacts to taps on them. It may also prompt the passenger to set
 * a new password after a purchase. Every network reply arrives in one success callback that
 * dispatches on the request tag. "appQueryOrderList" fills the list and, when the application
 * holds a phone number, chains "appQueryVisitor". A "true" reply to that opens the password popup,
 * whose save button sends "appResetPwd". Unpaid and queued orders open other screens for a result,
 * and onActivityResult removes or updates the tapped row in place; onRestart re-queries the list
 * without the loading indicator.
 */
package com.android.passengertrainclient.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.passengertrainclient.MyApplication;
import com.android.passengertrainclient.adapter.PassengerOrderListAdapter;
import com.android.passengertrainclient.utils.ErrorCodeTranUtil;
import com.android.passengertrainclient.utils.StringUtil;
import com.sylanix.android.passtrain.entity.request.IsVisitorRq;
import com.sylanix.android.passtrain.entity.request.QueryOrderListRq;
import com.sylanix.android.passtrain.entity.request.ResetPwdRq;
import com.sylanix.android.passtrain.entity.response.OrderQueryRs;
import com.sylanix.android.passtrain.httpservice.HttpResponseIf;
import com.sylanix.android.passtrain.httpservice.RequestQuery;
import com.sylanix.android.passtrain.response.Result;
import com.sylanix.android.passtrain.util.MD5Util;
import com.sylanix.leshan.buyticket.R;

import java.util.List;

/**
 * 乘客订单列表
 */
public class PassengerOrderActivity extends BaseActivity implements
		OnClickListener,OnItemClickListener,HttpResponseIf {

	/**
	 * Application-wide state: the stored phone number, the just-paid flag and the once-only popup
	 * flag.
	 */
	private MyApplication app;
	private LinearLayout toLeft, about, setting;
	private TextView tel;
	private ListView orderList;
	private PassengerOrderListAdapter adapter;
	private String userTel;
	private String userPw;
	/**
	 * Current order rows, shared by the adapter. It is replaced on every successful list query and
	 * edited in place by onActivityResult.
	 */
	private List<OrderQueryRs> datas;
	
	/**
	 * Code 1100 opens the payment screen and 1119 opens ticket details; onActivityResult matches
	 * the returned result code against the same two values.
	 */
	private static final int TAG = 1100;
	private static final int FLAG = 1119;//请求码
	/**
	 * Position of the unpaid order last opened for payment, or -1 if none, so a deletion removes
	 * the right row.
	 */
	private int index =-1;
	/**
	 * Order last tapped. Its ticket number and status are updated in place when ticket details
	 * return.
	 */
	private OrderQueryRs orderData;
	private PopupWindow setPwPopupWindow = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passenger_order);
		app = MyApplication.getInstance();
		findViewId();
		// The order query starts before setListener, but its reply arrives asynchronously.
		queryOrders(true);
		setListener();
	}

	private void findViewId() {
		toLeft = (LinearLayout) findViewById(R.id.order_toLeft);
		tel = (TextView) findViewById(R.id.order_tel);
		about = (LinearLayout) findViewById(R.id.order_about);
		setting = (LinearLayout) findViewById(R.id.order_setting);
		orderList = (ListView) findViewById(R.id.order_list);
		// Divider height in pixels between order rows.
		orderList.setDividerHeight(16);
	}
	
	/**
	 * isShowLoging chooses whether a loading indicator is shown. It is true on first creation and
	 * false on the background refresh from onRestart.
	 */
	private void queryOrders(boolean isShowLoging) {
		Intent intent = getIntent();
		// Re-read from the launching intent on each call, so a refresh always uses the credentials
		// passed in, not a password reset here.
		userTel = intent.getStringExtra("tel_str");
		userPw = intent.getStringExtra("pw_str");
		tel.setText(userTel);
		
		if (netIsUseable(true)) {
			if(isShowLoging){
				showLoadingWithNetReq(this, "appQueryOrderList");
			}
			QueryOrderListRq request = new QueryOrderListRq();
			request.phoneNum = userTel;
			request.password = userPw;
			new RequestQuery().asynRequest(this, "appQueryOrderList", request,this);
		}

	}
	
	private void setListener() {
		toLeft.setOnClickListener(this);
		about.setOnClickListener(this);
		setting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 退出
		case R.id.order_toLeft:
			finish();
			break;
		// 关于
		case R.id.order_about:
			Intent intent = new Intent(this, AboutAndHelpActivity.class);
			startActivity(intent);
			break;
		case R.id.order_setting:
			Intent intent1 = new Intent(this, AccountSetActivity.class);
			startActivity(intent1);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (datas != null) {
			orderData = datas.get(position);
			if (orderData != null) {
				//订单状态 -1 未购票，0 已购票未排队，1 已排队未发车，2 已发车已结束
				int stateInt = orderData.getPaystatus();
				if (stateInt == -1) {
					//点击未缴费的订单项
					index = position;
					Intent intent = new Intent(this, PassengerAffirmPaymentActivity.class);
					intent.putExtra("tel_str", userTel);
					intent.putExtra("isFromOrder", true);
					intent.putExtra("order_data", orderData);
					startActivityForResult(intent, TAG);
				} else if (stateInt == 1) {
					//点击已排队订单，门票详情
					Intent intent = new Intent(this, TicketDetailActivity.class);
					intent.putExtra("tel_str", userTel);
					intent.putExtra("orderID", orderData.getOrderID());
					startActivityForResult(intent, FLAG);
				}
			}
		}

	}
	
/****************************跳转到其他页面的数据处理****************************/
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the result code the child screen returns, not on the request code.
		switch (resultCode) {
		case TAG:
			boolean bBoolean = data.getBooleanExtra("isDelete", false);
			if (bBoolean) {
				if (index != -1 && datas != null && adapter != null) {
					// Bounds check so a stale index from a refreshed or shorter list is ignored,
					// for example index 3 when only 2 rows remain.
					if (index >= 0 && index < datas.size()) {
						datas.remove(index);
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		case FLAG:
			// A missing extra gives 0, which the next branch treats as a finished order and sets
			// to status 2.
			int ticketNumInt = data.getIntExtra("ticket_num", 0);
			if (orderData != null) {
				orderData.setTicketno(ticketNumInt);
				if(0 == ticketNumInt){
					//如果车票号为0 更新订单状态
					orderData.setPaystatus(2); 
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
/*************************************************************
 * 界面点击返回键的数据处理
 **************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	private void goMain(Context c) {
		Intent intent = new Intent(c, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void popupSetPwView() {
		// Both values are read once, so the save handler uses the phone number captured when the
		// popup was built.
		final boolean isPaySucImm = app.isPaySucImm();
		final String telFromApp = app.getTel();
		//如果刚完成订单购票时，且手机号不为游客 且当前未弹出过密码修改页面时，才显示密码修改页面
		if(isPaySucImm && !TextUtils.isEmpty(telFromApp) && StringUtil.isCellphone(telFromApp) && !MyApplication.getInstance().isShowedSetPwdDialog()){
			// The flag is set before the popup is built, so later visitor replies in the same
			// application run cannot open a second one.
			MyApplication.getInstance().setShowedSetPwdDialog(true);
	
			@SuppressLint("InflateParams")
			View popupView = this.getLayoutInflater().inflate(R.layout.popup_set_pw, null);
			LinearLayout lay = (LinearLayout) popupView.findViewById(R.id.popup_set_pw_lay);
			final EditText editSetPw = (EditText)popupView.findViewById(R.id.popup_set_pw_set_pw);
			final EditText editSetPwAgain = (EditText)popupView.findViewById(R.id.popup_set_pw_input_again_pw);
			Button btnSend = (Button) popupView.findViewById(R.id.popup_set_pw_save_pw);
			btnSend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					String userPwStr = editSetPw.getText().toString();
					String userPwAgain = editSetPwAgain.getText().toString();
	
					// If either field is empty, the tap does nothing and no message is shown.
					if (!TextUtils.isEmpty(userPwStr)
							&& !TextUtils.isEmpty(userPwAgain)) {
						if (userPwStr.equals(userPwAgain)) {
							// Overwrites the activity's credentials with the application phone
							// number and the new plain password. The "appResetPwd" reply hashes
							// userPw before saving it.
							userTel = telFromApp;
							userPw = userPwStr;
							if (netIsUseable(true)) {
								showLoadingWithNetReq(PassengerOrderActivity.this, "appResetPwd");
								ResetPwdRq request = new ResetPwdRq();
								request.phoneNum = userTel;
								request.newPwd = userPw;
								RequestQuery query = new RequestQuery();
								query.asynRequest(PassengerOrderActivity.this, "appResetPwd",request, PassengerOrderActivity.this);
							}
						} else {
							// 2.输入密码再次确认密码错误,提示重新输入，等待用户
							Toast.makeText(PassengerOrderActivity.this, getString(R.string.pw_qr_fail_text), Toast.LENGTH_LONG).show();
						}
					}
				}
			});
			// Alpha 120 of 255 makes the backdrop about 47% opaque, so the order list shows
			// through.
			lay.getBackground().setAlpha(120);
			//创建
			setPwPopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, true);
			//设置PopupWindow可触摸
			setPwPopupWindow.setTouchable(true);
			//设置PopupWindow可点击屏幕外关闭
			setPwPopupWindow.setOutsideTouchable(true);
			// PopupWindow needs a background drawable, even an empty one, for outside touches to
			// dismiss it.
			setPwPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			lay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping the dimmed backdrop closes the popup without saving. The once-only
					// flag stays set.
					setPwPopupWindow.dismiss();
				}
			});
			// Anchored to the order list only to obtain a window token; it is centered on screen
			// with no offset.
			setPwPopupWindow.showAtLocation(orderList, Gravity.CENTER, 0, 0);
		}
	}
	
	private void closeSetPwPopupWindow(){
		if (setPwPopupWindow != null && setPwPopupWindow.isShowing())
			setPwPopupWindow.dismiss();
	}
	
	//刷进订单状态
	@Override
	public void doSomeThingAfterReqSuccess(Result<?> result, String tag) {
		// closeLoading runs for every tag, including "appQueryVisitor", which never showed an
		// indicator.
		closeLoading();
		if (result != null) {
			if (TextUtils.equals(tag, "appQueryOrderList")) {

				if(result.isSuccess()){
				//请求成功
					datas = (List<OrderQueryRs>) result.getData();
					if (datas == null || datas.isEmpty()) {
						// The early return also skips the visitor query, so the password popup
						// never appears when there are no orders.
						orderList.setAdapter(null);//刷新后没有订单时不再显示旧的列表
						return;
					}
					// A fresh adapter is built on each refresh because datas now points to a new
					// list.
					adapter = new PassengerOrderListAdapter(this, datas);
					orderList.setAdapter(adapter);
					orderList.setOnItemClickListener(this);
					
					// The visitor check uses the phone number held by the application, not the
					// intent's "tel_str".
					String phoneNum = app.getTel();
					if(!TextUtils.isEmpty(phoneNum)){
						//联网查询是否是游客
						if(!netIsUseable(true))
							return;
						IsVisitorRq request1 = new IsVisitorRq();
						request1.phoneNum = phoneNum;
						new RequestQuery().asynRequest(this, "appQueryVisitor", request1, this);
					}
				}else{
					Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			if (TextUtils.equals(tag, "appQueryVisitor")) {
				if(result.isSuccess()){
					// Boolean.valueOf yields true only for the text "true" in any case; null or
					// anything else gives false.
					boolean isRegisted = Boolean.valueOf((String) result.getData());//是否注册过 true 注册过
					if(isRegisted){
						//如果注册过，弹窗要相应
						popupSetPwView();
					}
				}
			}
			if (TextUtils.equals(tag, "appResetPwd")) {
				if(result.isSuccess()){
					SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
					Editor mEditor = mPerferences.edit();
					mEditor.putString("user_tel", userTel);
					// Stored hashed, in the same form the login screen saves under "user_pw".
					mEditor.putString("user_pw", MD5Util.md5(userPw));
					mEditor.commit();
					
					// Clearing the just-paid flag together with the once-only flag keeps the popup
					// from returning.
					app.setPaySucImm(false);
					closeSetPwPopupWindow();
				}else{
					Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(this, getString(R.string.net_data_get_fail_text), Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void doSomeThingAfterReqFail(int errCode, String tag) {
		closeLoading();
		// Applies to all three tags: any failure closes the loading indicator and shows the error
		// code translated into text.
		Toast.makeText(this, ErrorCodeTranUtil.tranErrorCodeToString(this, errCode), Toast.LENGTH_LONG).show();
		
	}

	@Override
	protected void onRestart() {
		// Called when returning from another screen, so order statuses are refreshed quietly in
		// the background.
		super.onRestart();
		//刷新列表
		queryOrders(false);
	}
	
}
