/*
 * Collects a phone number, checks that it is not empty and passes StringUtil.isCellphone, then
 * asks the server through RequestQuery for a verification code of type 4 under the tag
 * "appGenValidCode". The reply arrives later in one of the HttpResponseIf callbacks. On success,
 * the code from the result data and the phone number go to
 * PassengerSettleValidatePhoneNextActivity, together with the bcData and buy_picket_data extras
 * this screen was started with. telSource is the state shared between the click handler and the
 * callback, so it is set before the request goes out.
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
import android.widget.Toast;

import com.android.passengertrainclient.utils.ErrorCodeTranUtil;
import com.android.passengertrainclient.utils.StringUtil;
import com.android.passengertrainclient.vo.PassengerBuyPicketData;
import com.sylanix.android.passtrain.entity.request.GetVerifyCodeRq;
import com.sylanix.android.passtrain.entity.response.QueryBcInfoRs;
import com.sylanix.android.passtrain.httpservice.HttpResponseIf;
import com.sylanix.android.passtrain.httpservice.RequestQuery;
import com.sylanix.android.passtrain.response.Result;
import com.sylanix.leshan.buyticket.R;

/**
 * 途乘过程中跳转到购买车票流程——第一步（输入手机号）
 * 
 */
public class PassengerSettleValidatePhoneActivity extends BaseActivity implements OnClickListener, HttpResponseIf {

	private LinearLayout toLeft; // 返回
	private EditText tel; // 输入手机号
	private Button btnNext; // 下一步确定提交
	/**
	 * Number sent with the last request; the success callback forwards this value rather than
	 * rereading the field, so edits made while the request is pending do not change what is
	 * forwarded.
	 */
	private String telSource; // 手机号原文内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passenger_settle_validate_phone);
		findViewId();
		setListener();
	}

	private void findViewId() {

		toLeft = (LinearLayout) findViewById(R.id.settle_validate_phone_toLeft);
		tel = (EditText) findViewById(R.id.settle_validate_phone_input);
		btnNext = (Button) findViewById(R.id.settle_validate_phone_next);
	}

	private void setListener() {

		toLeft.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.settle_validate_phone_toLeft:
			finish();
			break;

		case R.id.settle_validate_phone_next:

			String telStr = tel.getText().toString();
			// Empty input and a malformed number each get their own toast, and neither sends a
			// request.
			if (!TextUtils.isEmpty(telStr)) {

				if (StringUtil.isCellphone(telStr)) {

					telSource = telStr;
					// When netIsUseable(true) returns false, nothing is sent and no loading
					// indicator is shown by this handler.
					if (netIsUseable(true)) {
						// Loading is shown under the same tag as the request, and both callbacks
						// close it.
						showLoadingWithNetReq(this, "appGenValidCode");

						GetVerifyCodeRq request = new GetVerifyCodeRq();
						request.phoneNum = telSource;
						request.validCodeType = 4;
						new RequestQuery().asynRequest(this, "appGenValidCode", request, this);
					}
				} else {
					Toast.makeText(this, getString(R.string.tell_err_text), Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(this, getString(R.string.text_empty_text), Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	/*********** HttpResponseIf implements **********************/

	@Override
	public void doSomeThingAfterReqSuccess(Result<?> result, String tag) {

		closeLoading();
		if (result != null) {

			if (result.isSuccess()) {

				// The data payload is taken as the verification code string; the next screen
				// compares the user's input against it.
				String verifyCode = (String) result.getData();

				Intent intent = new Intent(PassengerSettleValidatePhoneActivity.this,
						PassengerSettleValidatePhoneNextActivity.class);
				intent.putExtra("tel_content", telSource);
				intent.putExtra("validateCode", verifyCode);

				// This screen never reads the trip and purchase data itself; it passes them from
				// its own intent to the next step.
				QueryBcInfoRs bcResult = (QueryBcInfoRs) getIntent().getSerializableExtra("bcData");
				intent.putExtra("bcData", bcResult);

				PassengerBuyPicketData picketData = (PassengerBuyPicketData) getIntent().getSerializableExtra(
						"buy_picket_data");
				intent.putExtra("buy_picket_data", picketData);
				startActivity(intent);

			} else {
				// A result that arrives but reports failure shows the server's message, while a
				// null result shows a generic fetch-failure text.
				Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, getString(R.string.net_data_get_fail_text), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void doSomeThingAfterReqFail(int errCode, String tag) {
		// Transport-level failures are turned into text by ErrorCodeTranUtil from the numeric
		// error code, and the user stays on this screen.
		closeLoading();
		Toast.makeText(PassengerSettleValidatePhoneActivity.this, ErrorCodeTranUtil.tranErrorCodeToString(this, errCode),
				Toast.LENGTH_LONG).show();
	}

}
