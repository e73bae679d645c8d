/*
 * Final step of registration. The phone number and password chosen on an earlier screen arrive as
 * the "telStr" and "pwd" extras, and the user must type the password again into the field named
 * tel. A match sends an "appRegist" request through RequestQuery, and the reply lands in the
 * HttpResponseIf callbacks. On success, the phone and an MD5 hash of the password are saved in the
 * default SharedPreferences, where PassengerSubmitOrderActivity later reads them. The isPaySucImm
 * flag in MyApplication is then cleared, the login and register screens are closed, and
 * MainActivity starts.
 */
package com.android.passengertrainclient.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.passengertrainclient.MyApplication;
import com.android.passengertrainclient.utils.ActivityUtil;
import com.android.passengertrainclient.utils.ErrorCodeTranUtil;
import com.sylanix.android.passtrain.entity.request.RegistRq;
import com.sylanix.android.passtrain.httpservice.HttpResponseIf;
import com.sylanix.android.passtrain.httpservice.RequestQuery;
import com.sylanix.android.passtrain.response.Result;
import com.sylanix.android.passtrain.util.MD5Util;
import com.sylanix.leshan.buyticket.R;

/**
 * 提交密码Activity
 * 
 */
public class PassengerSubmitPwActivity extends BaseActivity implements OnClickListener, HttpResponseIf {

	/**
	 * This field is where the password is typed a second time.
	 */
	private EditText tel;
	private LinearLayout toLeft;
	private Button btnOk;

	/**
	 * 前一个界面所传递过来的 手机号 密码
	 */
	private String userTel, userPw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passenger_submit_pw);

		findViewId();
		setListener();
		initData();
	}

	private void findViewId() {
		toLeft = (LinearLayout) findViewById(R.id.submitPw_toLeft);
		tel = (EditText) findViewById(R.id.submit_input_tel);
		btnOk = (Button) findViewById(R.id.submit_ok);
	}

	private void setListener() {
		toLeft.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		// If the pwd extra is absent, TextUtils.equals fails for any non-empty input, so no
		// request can be sent.
		userTel = intent.getStringExtra("telStr");
		userPw = intent.getStringExtra("pwd");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.submitPw_toLeft:
			finish();
			break;

		case R.id.submit_ok:

			String pwStr = tel.getText().toString();
			if (!TextUtils.isEmpty(pwStr)) {

				// The comparison is exact with no trimming, so a trailing space counts as a
				// mismatch.
				if (TextUtils.equals(pwStr, userPw)) {

					if (netIsUseable(true)) {
						showLoadingWithNetReq(this, "appRegist");

						RegistRq request = new RegistRq();
						request.phoneNum = userTel;
						// The request carries the password as passed in; only the copy saved to
						// preferences is hashed.
						request.password = userPw;
						new RequestQuery().asynRequest(this, "appRegist", request, this);
					}
				} else {
					Toast.makeText(this, getString(R.string.pwd_incorrect), Toast.LENGTH_LONG).show();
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

				SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor mEditor = mPerferences.edit();
				mEditor.putString("user_tel", userTel);
				mEditor.putString("user_pw", MD5Util.md5(userPw));
				// commit writes synchronously, so the saved login exists before MainActivity
				// starts.
				mEditor.commit();

				// Clearing the flag switches off the held-phone route in
				// PassengerSubmitOrderActivity, which checks the saved login first anyway.
				MyApplication.getInstance().setPaySucImm(false);

				// The earlier login and registration screens are closed before MainActivity
				// starts, and this screen finishes right after.
				ActivityUtil.getInstance().finishActivity(PassengerLoginActivity.class,
						PassengerRegisterActivity.class);
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, getString(R.string.net_data_get_fail_text), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void doSomeThingAfterReqFail(int errCode, String tag) {

		// On a transport failure nothing is saved, and the user stays here with the translated
		// error text.
		closeLoading();
		Toast.makeText(this, ErrorCodeTranUtil.tranErrorCodeToString(this, errCode), Toast.LENGTH_LONG).show();
	}
}
