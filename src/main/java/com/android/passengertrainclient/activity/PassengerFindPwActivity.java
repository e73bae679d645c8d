/*
 * Starts password recovery: the user types a phone number, and after it passes the empty and
 * format checks the activity requests a verification code from the server. The reply comes back
 * through the HttpResponseIf callbacks, and on success the number and the returned code are handed
 * to PassengerSubmitValidateActivity.
 */
package com.android.passengertrainclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.passengertrainclient.utils.ErrorCodeTranUtil;
import com.android.passengertrainclient.utils.StringUtil;
import com.sylanix.android.passtrain.entity.request.GetVerifyCodeRq;
import com.sylanix.android.passtrain.httpservice.HttpResponseIf;
import com.sylanix.android.passtrain.httpservice.RequestQuery;
import com.sylanix.android.passtrain.response.Result;
import com.sylanix.leshan.buyticket.R;

public class PassengerFindPwActivity extends BaseActivity implements View.OnClickListener, HttpResponseIf {

	private LinearLayout toLeft;

	private EditText tel;
	private Button btnNext;
	
	/**
	 * Holds the number that passed validation when the request was sent, so the reply handler
	 * forwards that number even if the text field changes meanwhile.
	 */
	private String userTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passenger_find_pw);

		findViewId();
		setListener();
	}

	private void findViewId() {
		toLeft = (LinearLayout) findViewById(R.id.find_pw_toLeft);
		tel = (EditText) findViewById(R.id.find_pw_input_tel);
		btnNext = (Button) findViewById(R.id.find_pw_next);
	}

	private void setListener() {
		toLeft.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_pw_toLeft:
			finish();
			break;
		case R.id.find_pw_next:

			String telStr = tel.getText().toString();
			// An empty field shows text_empty_text and a badly formed number shows tell_err_text;
			// only a valid number with a usable network sends a request.
			if (!TextUtils.isEmpty(telStr)) {

				if (StringUtil.isCellphone(telStr)) {
					userTel = telStr;
					boolean isOk = netIsUseable(true);
					if (isOk) {
						// The tag appGenValidCode links the loading view and the request to the
						// reply callbacks.
						showLoadingWithNetReq(PassengerFindPwActivity.this, "appGenValidCode");
						GetVerifyCodeRq request = new GetVerifyCodeRq();
						request.phoneNum = userTel;
						request.validCodeType = 2;
						RequestQuery rq = new RequestQuery();
						rq.asynRequest(this, "appGenValidCode", request, this);
					}
				}
				else {
					Toast.makeText(this, getString(R.string.tell_err_text), Toast.LENGTH_LONG).show();
				}
			}
			else {
				Toast.makeText(this, getString(R.string.text_empty_text), Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	public void doSomeThingAfterReqSuccess(Result<?> result, String tag) {
		this.closeLoading();
		if (result != null) {
			if (result.isSuccess()) {
				// The reply data is the verification code itself, cast to String and passed on as
				// the validateCode extra.
				String verifyCode = (String) result.getData();
				Intent intent = new Intent(this, PassengerSubmitValidateActivity.class);
				intent.putExtra("telStr", userTel);
				intent.putExtra("validateCode", verifyCode);
				startActivity(intent);
			}
			else {

				Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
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
