/*
 * Last screen after payment. Both actions first close the query, select, submit and affirm-payment
 * screens through ActivityUtil. One then opens TicketDetailActivity for the paid order and the
 * other opens MainActivity, and both finish this screen.
 */
package com.android.passengertrainclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.passengertrainclient.utils.ActivityUtil;
import com.sylanix.leshan.buyticket.R;

public class PaymentSuccessActivity extends BaseActivity implements
		OnClickListener {
	private Button btnSeeTicketDetail = null;
	private TextView backMain = null;//返回主界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payment_success);
		findViewId();
		setListener();
	}

	private void findViewId() {
		btnSeeTicketDetail = (Button) findViewById(R.id.pay_suc_see_detail_btn);
		backMain = (TextView) findViewById(R.id.pay_suc_back_main);
	}

	private void setListener() {
		backMain.setOnClickListener(this);
		btnSeeTicketDetail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_suc_see_detail_btn:
			ActivityUtil.getInstance().finishActivity(
					PassengerQueryBcActivity.class,
					PassengerSelectBcActivity.class,
					PassengerSubmitOrderActivity.class,
					PassengerAffirmPaymentActivity.class);
			// The incoming extra is "orderId", but it is passed on as "orderID", which is the key
			// TicketDetailActivity reads.
			String orderID = getIntent().getStringExtra("orderId");// 订单id，用来获取订单详细信息
			Intent intent = new Intent(this, TicketDetailActivity.class);
			intent.putExtra("orderID", orderID);
			startActivity(intent);
			// Finishing here means pressing back from the detail screen does not return to this
			// screen or to the closed order screens.
			finish();
			break;
		case R.id.pay_suc_back_main:
			ActivityUtil.getInstance().finishActivity(
					PassengerQueryBcActivity.class,
					PassengerSelectBcActivity.class,
					PassengerSubmitOrderActivity.class,
					PassengerAffirmPaymentActivity.class);
			// Same clean-up as above, but it leads to the main screen and passes no extras.
			startActivity(MainActivity.class);
			finish();
			break;
		}
	}

}
