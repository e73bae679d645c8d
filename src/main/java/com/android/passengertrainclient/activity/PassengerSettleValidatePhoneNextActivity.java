/*
 * Second step of the phone check. It shows the number forwarded by
 * PassengerSettleValidatePhoneActivity and compares what the user types against the verification
 * code from the same intent, with no further network call. setData must run after findViewId
 * because it writes into the tel view. On a match, the phone-entry screen is closed through
 * ActivityUtil. The trip data, purchase data and phone number are then forwarded to
 * PassengerAffirmPaymentActivity with isFromOrder false, and this screen finishes as well.
 */
package com.android.passengertrainclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.passengertrainclient.utils.ActivityUtil;
import com.android.passengertrainclient.vo.PassengerBuyPicketData;
import com.sylanix.android.passtrain.entity.response.QueryBcInfoRs;
import com.sylanix.leshan.buyticket.R;

/**
 * 途乘过程中跳转到购买车票流程——第二步（输入验证码）
 * 
 */
public class PassengerSettleValidatePhoneNextActivity extends BaseActivity implements OnClickListener {

	private String telStr;
	private PassengerBuyPicketData buyPicketData;
	private LinearLayout toLeft;
	private QueryBcInfoRs bcResult; // 车次信息
	private EditText validateCode; // 验证码
	private TextView tel; // 手机号
	private Button btnOk; // 下一步确定提交
	private String validateCodeSource; // 验证码原文内容
	/**
	 * Kept from setData so the click handler can read the trip and purchase extras at the moment
	 * of a successful match.
	 */
	private Intent mainIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passenger_settle_validate_phone_next);

		findViewId();
		setData();
		setListener();
	}

	private void findViewId() {

		toLeft = (LinearLayout) findViewById(R.id.settle_validate_phone_next_toLeft);
		validateCode = (EditText) findViewById(R.id.settle_validate_phone_next_input);
		tel = (TextView) findViewById(R.id.settle_validate_phone_next_tel);
		btnOk = (Button) findViewById(R.id.settle_validate_phone_next_ok);
	}

	private void setData() {

		mainIntent = getIntent();

		// The phone extra is required, since trim is called on it directly; the trimmed value is
		// both displayed and forwarded.
		telStr = mainIntent.getStringExtra("tel_content").trim();
		tel.setText(telStr);

		// Expected code for the comparison; this screen never requests a new one.
		validateCodeSource = mainIntent.getStringExtra("validateCode");
	}

	private void setListener() {

		toLeft.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.settle_validate_phone_next_toLeft:
			finish();
			break;

		case R.id.settle_validate_phone_next_ok:

			String validateCodeStr = validateCode.getText().toString();

			if (!TextUtils.isEmpty(validateCodeStr) && !validateCodeStr.equals("")) {

				// Only the input is trimmed, so input " 1234 " matches an expected "1234", while
				// the expected value is compared exactly as received.
				if (validateCodeStr.trim().equals(validateCodeSource)) {

					// The extras are read only after a successful match, right before they are
					// forwarded.
					bcResult = (QueryBcInfoRs) mainIntent.getSerializableExtra("bcData"); // 获取车次信息
					buyPicketData = (PassengerBuyPicketData) mainIntent.getSerializableExtra("buy_picket_data");

					// The phone-entry step is closed before payment starts, so it is not left
					// underneath this flow.
					ActivityUtil.getInstance().finishActivity(PassengerSettleValidatePhoneActivity.class); // 关闭验证手机号的Activity

					Intent intent = new Intent(PassengerSettleValidatePhoneNextActivity.this,
							PassengerAffirmPaymentActivity.class);
					intent.putExtra("isFromOrder", false);
					intent.putExtra("bcData", bcResult);
					intent.putExtra("tel_content", telStr);
					intent.putExtra("buy_picket_data", buyPicketData);
					startActivity(intent);
					finish();

				} else {
					Toast.makeText(this, getString(R.string.validate_fail_text), Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(this, getString(R.string.text_empty_text), Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

}
