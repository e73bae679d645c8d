/*
 * Shows a ticket order for confirmation and starts its Alipay payment, in one of two modes chosen
 * by intent extras: a new purchase built from a schedule and the chosen boarding data, or an
 * unpaid order reopened from the order list with an extra delete option. The pay button either
 * creates the order or asks the server for the unpaid order's data, and both replies go through
 * doSomeThingAfterReqSuccess. A reply carrying an order id and a time starts the payment, and its
 * outcome reaches handlerAlipay, which opens the success screen or closes. A successful delete
 * sets isCancleOrder, and finish() turns that flag into a result for the caller.
 */
package com.android.passengertrainclient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.passengertrainclient.MyApplication;
import com.android.passengertrainclient.alipay.AlipayUtil;
import com.android.passengertrainclient.alipay.PayResult;
import com.android.passengertrainclient.utils.ErrorCodeTranUtil;
import com.android.passengertrainclient.vo.PassengerBuyPicketData;
import com.sylanix.android.passtrain.entity.request.CreateOrderRq;
import com.sylanix.android.passtrain.entity.request.DeleteOrderRq;
import com.sylanix.android.passtrain.entity.request.UpdateNoPayOrderRq;
import com.sylanix.android.passtrain.entity.response.OrderQueryRs;
import com.sylanix.android.passtrain.entity.response.QueryBcInfoRs;
import com.sylanix.android.passtrain.entity.response.TicketRs;
import com.sylanix.android.passtrain.httpservice.HttpResponseIf;
import com.sylanix.android.passtrain.httpservice.RequestQuery;
import com.sylanix.android.passtrain.response.Result;
import com.sylanix.leshan.buyticket.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PassengerAffirmPaymentActivity extends BaseActivity implements View.OnClickListener, HttpResponseIf {

	private LinearLayout toLeft;

	private TextView date;
	private TextView line;
	private TextView priSite;
	private TextView tarSite;
	private TextView goSite;
	private TextView picketMoney;
	private TextView picketNum;
	private TextView moneyCount;
	private TextView contact;
	private TextView cancleOrder;
	private TextView moneyCount2;
	private TextView canclePicketKnowText;
	private Button btnOk;

	private MyApplication app;
	private String goSiteStr, goSiteID, bcId;
	/**
	 * True only in the reopened-order mode, where the button queries the existing unpaid order
	 * instead of creating a new one.
	 */
	private boolean isPayment = false;
	/**
	 * Set once an add-order reply gives a non-empty order id, so later button presses in
	 * new-purchase mode show a toast instead of creating a second order.
	 */
	private boolean isSubSucceed = false;

	private int ticketNum;
	private BigDecimal totalMoney = BigDecimal.ZERO;// 金额可带小数
	private String orderId;
	private String userTelStr;
	/**
	 * Set only after a successful delete; finish() reads it to report the deletion to the caller.
	 */
	private boolean isCancleOrder = false;
	/**
	 * Result code passed to setResult when an order was deleted; the calling screen must check for
	 * this value.
	 */
	private final static int TAG = 1100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passenger_affirm_payment);

		app = MyApplication.getInstance();

		findViewId();
		setData();
		setListener();
	}

	private void findViewId() {

		toLeft = (LinearLayout) findViewById(R.id.affirm_payment_toLeft);
		date = (TextView) findViewById(R.id.affirm_payment_date);
		line = (TextView) findViewById(R.id.affirm_payment_line);
		priSite = (TextView) findViewById(R.id.affirm_payment_prisite);
		tarSite = (TextView) findViewById(R.id.affirm_payment_tarsite);
		goSite = (TextView) findViewById(R.id.affirm_payment_gosite);
		picketMoney = (TextView) findViewById(R.id.affirm_payment_picket_money);
		picketNum = (TextView) findViewById(R.id.affirm_payment_picket_num);
		moneyCount = (TextView) findViewById(R.id.affirm_payment_money_count);
		contact = (TextView) findViewById(R.id.affirm_payment_contact);
		cancleOrder = (TextView) findViewById(R.id.affirm_payment_cancle_order);
		moneyCount2 = (TextView) findViewById(R.id.affirm_payment_money_count2);
		canclePicketKnowText = (TextView) findViewById(R.id.affirm_payment_cancle_picket_know_text);
		btnOk = (Button) findViewById(R.id.affirm_payment_btn);
	}

	private void setData() {

		Intent intent = getIntent();

		// A missing flag defaults to false, so the screen treats the intent as a new purchase.
		boolean isFromOrder = intent.getBooleanExtra("isFromOrder", false);
		if (!isFromOrder) {
			isPayment = false;
			// In this mode the intent must carry bcData and buy_picket_data, because both are used
			// without null checks.
			QueryBcInfoRs bc = (QueryBcInfoRs) intent.getSerializableExtra("bcData");
			bcId = bc.getFrequencyId();
			date.setText(bc.getDeparturedate());

			line.setText(app.getPriCityName() + "-" + app.getTarCityName() + "(" + bc.getClasslineName() + ")");
			String sitesName = bc.getSiteNames();
			if (!TextUtils.isEmpty(sitesName)) {
				// Start and end labels are set only for a comma-separated list, taken from the
				// first and last entries: "A,B,C" shows 始:A and 终:C, while a single name with no
				// comma leaves both labels unset.
				if (sitesName.contains(",")) {
					String[] sites = sitesName.split(",");
					if (sites != null) {
						String site1 = sites[0];
						if (!TextUtils.isEmpty(site1)) {
							priSite.setText("始:" + site1);
						}
						String site2 = sites[sites.length - 1];
						if (!TextUtils.isEmpty(site2)) {
							tarSite.setText("终:" + site2);
						}
					}
				}
			}

			PassengerBuyPicketData buyPicketData = (PassengerBuyPicketData) intent.getSerializableExtra("buy_picket_data");
			goSiteStr = buyPicketData.getGoSite();
			goSiteID = buyPicketData.getGoSiteID();
			if (!TextUtils.isEmpty(goSiteStr)) {
				goSite.setText("乘车站点:" + goSiteStr);
			}
			picketMoney.setText("票价:" + bc.getTicketfacevalue());
			ticketNum = buyPicketData.getPicketNum();
			picketNum.setText("数量:" + ticketNum + "张");
			// BigDecimal.valueOf uses the double's shortest decimal string, so 12.5 shows as 12.5
			// and not as a long binary expansion.
			totalMoney = BigDecimal.valueOf(buyPicketData.getPicketMoneyCount());
			moneyCount.setText("共计:￥" + totalMoney);

			userTelStr = intent.getStringExtra("tel_content");
			contact.setText(userTelStr);

			moneyCount2.setText("￥" + totalMoney);
		}
		else {
			isPayment = true;
			cancleOrder.setVisibility(View.VISIBLE);
			OrderQueryRs orderData = (OrderQueryRs) intent.getSerializableExtra("order_data");
			date.setText(orderData.getDeparturedate());

			line.setText(orderData.getDepartureName() + "-" + orderData.getDestinationName() + "(" + orderData.getClasslineName()
					+ ")");
			priSite.setText("始:" + orderData.getStartPoint());
			tarSite.setText("终:" + orderData.getEndPoint());
			// The boarding site comes from the first ticket only; with no tickets goSiteStr stays
			// null and the label is shown with an empty site.
			if (orderData.getTicketList() != null && !orderData.getTicketList().isEmpty()) {
				TicketRs ticket = orderData.getTicketList().get(0);
				if (ticket != null) {
					goSiteStr = ticket.getTicketsiteName();
					goSiteID = ticket.getTicketsite();
				}
			}
			if (!TextUtils.isEmpty(goSiteStr)) {
				goSite.setText("乘车站点:" + goSiteStr);
			}
			else {
				goSite.setText("乘车站点:");
			}
			picketMoney.setText("票价:" + orderData.getTicketprice());
			picketNum.setText("数量:" + orderData.getTicketno() + "张");

			// If the amount does not parse, totalMoney keeps its ZERO starting value, and that
			// zero is what is displayed and later passed to startPay.
			try {
				totalMoney = new BigDecimal(orderData.getAmount());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			moneyCount.setText("共计:￥" + totalMoney);
			// The phone number extra is read under the key tel_str here but tel_content in the
			// new-purchase mode.
			userTelStr = intent.getStringExtra("tel_str");
			contact.setText(userTelStr);

			moneyCount2.setText("￥" + totalMoney);

			// Needed by both the delete request and the unpaid-order query sent from this screen.
			orderId = orderData.getOrderID();

			cancleOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCancelOrderDialog();
				}
			});
		}
	}

	private void setListener() {
		toLeft.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.affirm_payment_toLeft:
				finish();
				break;
			case R.id.affirm_payment_btn:
				// The reply arrives under the tag appQueryNopayorder and is handled like an
				// add-order reply, which starts payment for the same order.
				if (isPayment) {
					this.showLoadingWithNetReq(this, "appQueryNopayorder");
					UpdateNoPayOrderRq request = new UpdateNoPayOrderRq();
					request.orderID = orderId;
					RequestQuery rq = new RequestQuery();
					rq.asynRequest(this, "appQueryNopayorder", request, this);
				}
				else {

					// Only the first successful submission creates an order; after that the order
					// id is already set and a resubmit toast is shown.
					if (!isSubSucceed) {
						if (this.netIsUseable(true)) {
							this.showLoadingWithNetReq(this, "appAddOrder");
							CreateOrderRq request = new CreateOrderRq();
							request.phoneNum = userTelStr;
							request.frequencyId = bcId;
							request.payway = 1;
							request.ticketno = ticketNum;
							request.ticketSiteCode = goSiteID;
							RequestQuery rq = new RequestQuery();
							rq.asynRequest(this, "appAddOrder", request, this);
						}
					}
					else {
						Toast.makeText(this, getString(R.string.order_resub_text), Toast.LENGTH_LONG).show();
					}
				}
				break;
		}
	}

	private void showCancelOrderDialog() {

		// Confirming sends a delete request tagged appDelOrder, whose reply closes the screen with
		// the deletion result; cancelling only dismisses the dialog.
		new AlertDialog.Builder(this).setMessage("是否要删除此订单?").setPositiveButton("删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (netIsUseable(true)) {
					showLoadingWithNetReq(PassengerAffirmPaymentActivity.this, "appDelOrder");

					DeleteOrderRq request = new DeleteOrderRq();
					request.orderID = orderId;
					RequestQuery rq = new RequestQuery();
					rq.asynRequest(PassengerAffirmPaymentActivity.this, "appDelOrder", request, PassengerAffirmPaymentActivity.this);
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Receives the payment outcome that AlipayUtil posts with the SDK_PAY_FLAG code and the raw
	 * result string in msg.obj; every outcome ends with the activity finishing.
	 */
	private Handler handlerAlipay = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case AlipayUtil.SDK_PAY_FLAG:
					PayResult payResult = new PayResult((String) msg.obj);
					String resultStatus = payResult.getResultStatus();
					Log.e("info", "支付宝返回数据状态: " + resultStatus);
					// Only status 9000 opens the success screen; 6001 is logged as a cancelled
					// payment and any other status as a failure.
					if (TextUtils.equals(resultStatus, "9000")) {
						SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(PassengerAffirmPaymentActivity.this);
						String userTel = mPerferences.getString("user_tel", "");
						String userPw = mPerferences.getString("user_pw", "");
						// With no stored phone number and no stored password the user is treated
						// as a guest, and the application flag for going straight to the success
						// page is set.
						if (TextUtils.isEmpty(userTel) && TextUtils.isEmpty(userPw)) {// 游客直接进入支付成功页
							app.setPaySucImm(true);
						}
						Intent intent = new Intent(PassengerAffirmPaymentActivity.this, PaymentSuccessActivity.class);

						intent.putExtra("orderId", orderId);
						startActivity(intent);
						finish();
						// This break skips the shared finish() below, which runs for the
						// non-success statuses.
						break;
					}
					else {
						if (TextUtils.equals(resultStatus, "6001")) {
							Log.e("TAG", "取消支付!");
						}
						else {
							Log.e("TAG", "支付失败!");
						}
					}
					finish();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Passes handlerAlipay so the payment result is delivered back to this activity as a message.
	 */
	private void startPay(String orderNum, double price, String createTime) {

		AlipayUtil.startPay(PassengerAffirmPaymentActivity.this, orderNum, price, createTime, handlerAlipay);

	}

	@Override
	public void finish() {
		if (isCancleOrder) {
			Intent intent = new Intent();
			intent.putExtra("isDelete", isCancleOrder);
			setResult(TAG, intent);
		}
		super.finish();
	}

	@Override
	public void doSomeThingAfterReqSuccess(Result<?> result, String tag) {
		this.closeLoading();
		if (result != null) {
			if (TextUtils.equals(tag, "appAddOrder") || TextUtils.equals(tag, "appQueryNopayorder")) {
				if (result.isSuccess()) {
					@SuppressWarnings("unchecked")
					ArrayList<String> data = (ArrayList<String>) result.getData();
					// The reply data is read as a list whose first entry is the order id and whose
					// second is the time passed to startPay; fewer than two entries ends the
					// request with no message.
					if (data != null && data.size() >= 2) {
						orderId = data.get(0);
						if (!TextUtils.isEmpty(orderId)) {
							isSubSucceed = true;
							// The number the order was placed with is stored in the application
							// object before payment starts.
							app.setTel(userTelStr);
							startPay(orderId, totalMoney.doubleValue(), data.get(1));
						}
						else {
							System.out.println("订单ID为空!");
						}
					}
				}
				else {
					Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			// A successful delete sets the result and closes the screen; a failed one shows the
			// server's message and keeps it open.
			if (TextUtils.equals(tag, "appDelOrder")) {
				if (result.isSuccess()) {
					isCancleOrder = true;
					Intent intent = new Intent();
					intent.putExtra("isDelete", isCancleOrder);
					setResult(TAG, intent);
					finish();
				}
				else {
					Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		else {
			Toast.makeText(this, getString(R.string.net_data_get_fail_text), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void doSomeThingAfterReqFail(int errCode, String tag) {
		this.closeLoading();

		Toast.makeText(this, ErrorCodeTranUtil.tranErrorCodeToString(this, errCode), Toast.LENGTH_LONG).show();
	}
}
