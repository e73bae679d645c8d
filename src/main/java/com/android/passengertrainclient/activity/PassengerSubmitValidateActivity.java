/*
 * Checks a code the user types against the "validateCode" string extra of the launching intent. On
 * a match it opens PassengerResetPwActivity and passes the "telStr" extra along; on a mismatch it
 * shows a toast. The back area closes the screen.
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

import com.sylanix.leshan.buyticket.R;

public class PassengerSubmitValidateActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout toLeft = null;
	private EditText tel = null;// 验证码输入框
	private Button btnOk = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passenger_submit_validate);
		findViewId();
		setListener();
	}

	private void findViewId() {
		toLeft = (LinearLayout) findViewById(R.id.submitValidate_toLeft);
		tel = (EditText) findViewById(R.id.submitValidate_input_tel);
		btnOk = (Button) findViewById(R.id.submitValidate_ok);
	}

	private void setListener() {
		toLeft.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitValidate_toLeft:
			finish();
			break;
		case R.id.submitValidate_ok:
			String validateStr = tel.getText().toString();
			// Empty input never reaches the comparison and gets the empty-text toast instead.
			if (!TextUtils.isEmpty(validateStr)) {
				Intent trIntent = getIntent();
				String vCode = trIntent.getStringExtra("validateCode");
				// validateStr is never null here, so if the intent has no "validateCode" extra,
				// equals returns false and the failure toast shows.
				if (validateStr.equals(vCode)) {
					Intent intent = new Intent(this,
							PassengerResetPwActivity.class);
					intent.putExtra("telStr",
							trIntent.getStringExtra("telStr"));
					// This screen is not finished, so pressing back from the reset screen returns
					// here.
					startActivity(intent);
				} else {
					Toast.makeText(this, getString(R.string.validate_fail_text),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, getString(R.string.text_empty_text),
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
