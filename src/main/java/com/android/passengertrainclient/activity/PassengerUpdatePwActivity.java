/*
 * Lets a passenger change the password. onClick checks the three fields and reads the phone number
 * stored in default SharedPreferences under "user_tel". It then sends an "appUpdatePwd" request,
 * and the reply arrives through the two HttpResponseIf callbacks. newPw carries the new password
 * from the click to the success callback, which stores its MD5 digest under "user_pw" and closes
 * the screen.
 */
package com.android.passengertrainclient.activity;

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

import com.android.passengertrainclient.utils.ErrorCodeTranUtil;
import com.android.passengertrainclient.utils.StringUtil;
import com.sylanix.android.passtrain.entity.request.UpdatePwdRq;
import com.sylanix.android.passtrain.httpservice.HttpResponseIf;
import com.sylanix.android.passtrain.httpservice.RequestQuery;
import com.sylanix.android.passtrain.response.Result;
import com.sylanix.android.passtrain.util.MD5Util;
import com.sylanix.leshan.buyticket.R;

/**
 * 乘车人修改密码界面
 */
public class PassengerUpdatePwActivity extends BaseActivity implements
		OnClickListener, HttpResponseIf {

	private LinearLayout toLeft = null;
	private EditText priPw = null;// 原密码输入框
	private EditText setPw = null;//新密码
	private EditText againPw = null;// 再次输入密码
	private Button savePw = null;// 保存密码按钮
	/**
	 * Set just before the request is sent and read in doSomeThingAfterReqSuccess; it holds the
	 * plain new password between those two calls.
	 */
	private String newPw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passenger_update_pw);
		findViewId();
		setListener();
	}

	private void findViewId() {
		toLeft = (LinearLayout) findViewById(R.id.update_pw_toLeft);
		priPw = (EditText) findViewById(R.id.update_pw_input_pri_pw);// 原密码
		setPw = (EditText) findViewById(R.id.update_pw_set_pw);//新密码
		againPw = (EditText) findViewById(R.id.update_pw_input_again_pw);// 再次输入新密码
		savePw = (Button) findViewById(R.id.update_pw_save_pw);
	}

	private void setListener() {
		toLeft.setOnClickListener(this);
		savePw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_pw_toLeft:
			finish();
			break;
		case R.id.update_pw_save_pw:
			String priPwStr = priPw.getText().toString();
			String setPwStr = setPw.getText().toString();
			String againPwStr = againPw.getText().toString();
			// All three fields must be non-empty, otherwise the empty-text toast in the outer else
			// shows.
			if (!TextUtils.isEmpty(priPwStr)
					&& !TextUtils.isEmpty(setPwStr)
					&& !TextUtils.isEmpty(againPwStr)) {
				// The fields are checked in order: old, new, repeat. The first one that fails
				// shows the length toast and takes focus, and break leaves the switch, so no later
				// check or request runs.
				if (!StringUtil.pwdLengthIsOK(priPwStr)) {
					Toast.makeText(this, R.string.pwd_length,
							Toast.LENGTH_SHORT).show();
					priPw.requestFocus();
					break;
				}
				if (!StringUtil.pwdLengthIsOK(setPwStr)) {
					Toast.makeText(this, R.string.pwd_length,
							Toast.LENGTH_SHORT).show();
					setPw.requestFocus();
					break;
				}
				if (!StringUtil.pwdLengthIsOK(againPwStr)) {
					Toast.makeText(this, R.string.pwd_length,
							Toast.LENGTH_SHORT).show();
					againPw.requestFocus();
					break;
				}
				// Only the two new entries are compared here; the old password is not checked
				// locally and goes into the request as typed.
				if (setPwStr.equals(againPwStr)) {
					String userTel = PreferenceManager
							.getDefaultSharedPreferences(this).getString(
									"user_tel", null);
					// A missing stored number, or one that fails isCellphone, ends the click with
					// only a console line and no toast.
					if(TextUtils.isEmpty(userTel) || !StringUtil.isCellphone(userTel)){
						System.out.println("修改密码处,没有获取到用户名!");
						break;
					}
					// Stored before the network check, so it is overwritten on each valid attempt
					// even when nothing is sent.
					newPw = setPwStr;
					// When netIsUseable(true) returns false, no loading indicator is shown and no
					// request is sent.
					if(netIsUseable(true)){
						showLoadingWithNetReq(this, "appUpdatePwd");
						UpdatePwdRq request = new UpdatePwdRq();
						request.phoneNum = userTel;
						request.oldPwd = priPwStr;
						request.newPwd = setPwStr;
						RequestQuery requestQuery = new RequestQuery();
						// 发送修改密码请求
						requestQuery.asynRequest(this, "appUpdatePwd", request, this);
					}
				} else {
					Toast.makeText(this, getString(R.string.pw_qr_fail_text),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, getString(R.string.text_empty_text),
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	//请求成功
	@Override
	public void doSomeThingAfterReqSuccess(Result<?> result, String tag) {
		// The loading indicator is closed before any branch, so it goes away whatever the reply
		// holds.
		closeLoading();
		if(result !=null){
			if(result.isSuccess()){
				SharedPreferences mPerferences = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = mPerferences
						.edit();
				// Only the MD5 digest of the new password is stored, not the text. commit writes
				// it synchronously before the screen finishes.
				editor.putString("user_pw", MD5Util.md5(newPw));
				editor.commit();
				Toast.makeText(this,R.string.update_pw_ok_text, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// The server message is shown and the screen stays open, so the user can edit the
				// fields and try again.
				Toast.makeText(this,result.getMsg(), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(
					this,
					getString(R.string.net_data_get_fail_text),
					Toast.LENGTH_LONG).show();
		}
	}

	//请求失败
	@Override
	public void doSomeThingAfterReqFail(int errCode, String tag) {
		closeLoading();
		// errCode is turned into readable text by ErrorCodeTranUtil; the fields keep their
		// contents.
		Toast.makeText(this, ErrorCodeTranUtil.tranErrorCodeToString(this, errCode), Toast.LENGTH_LONG).show();
	}
	
}
