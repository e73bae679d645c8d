/*
 * Logs a passenger in with a phone number and password, then opens the order list. onCreate
 * inflates the layout and wires every listener to this activity or to two text watchers. The login
 * click checks the input and sends an asynchronous "appLogon" request. The result comes back
 * through doSomeThingAfterReqSuccess or doSomeThingAfterReqFail. Success saves the phone number
 * and the password hash, then hands both to PassengerOrderActivity.
 */
package com.android.passengertrainclient.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.passengertrainclient.MyApplication;
import com.android.passengertrainclient.utils.ErrorCodeTranUtil;
import com.android.passengertrainclient.utils.StringUtil;
import com.sylanix.android.passtrain.entity.request.LoginRq;
import com.sylanix.android.passtrain.httpservice.HttpResponseIf;
import com.sylanix.android.passtrain.httpservice.RequestQuery;
import com.sylanix.android.passtrain.response.Result;
import com.sylanix.android.passtrain.util.MD5Util;
import com.sylanix.leshan.buyticket.R;

/**
 * 乘客登录
 */
public class PassengerLoginActivity extends BaseActivity implements
		OnClickListener, OnFocusChangeListener, OnTouchListener,HttpResponseIf {
	
	private LinearLayout toLeft;
	private ImageView nameImg,nameDelete;
	private EditText name;
	private ImageView pwImg,pwDelete;
	private EditText pw;
	private Button btnLogin;
	private RadioGroup radioGroup;
	private RadioButton findPw,registerUser;
	/**
	 * Phone number of the last login attempt. It is set just before the request goes out so the
	 * success callback can save it.
	 */
	private String userTel;
	/**
	 * MD5 hash of the password typed for the last attempt. It is saved and passed on in its place,
	 * never the typed text.
	 */
	private String userPw;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the window's features are fixed once content is
		// set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passenger_login);
		findViewId();
		setListener();
		
	}

	private void findViewId() {
		toLeft = (LinearLayout) findViewById(R.id.login_toLeft);
		nameImg = (ImageView) findViewById(R.id.login_input_name_img);
		name = (EditText) findViewById(R.id.login_input_name);
		nameDelete = (ImageView) findViewById(R.id.login_name_delete);
		pwImg = (ImageView) findViewById(R.id.login_input_pw_img);
		pw = (EditText) findViewById(R.id.login_input_pw);
		pwDelete = (ImageView) findViewById(R.id.login_pw_delete);
		btnLogin = (Button) findViewById(R.id.teller_login_btn);
		radioGroup = (RadioGroup) findViewById(R.id.login_radioGroup);
		findPw = (RadioButton) findViewById(R.id.login_find_pw);
		registerUser = (RadioButton) findViewById(R.id.login_register_user);
	}

	private void setListener() {
		toLeft.setOnClickListener(this);
		name.setOnFocusChangeListener(this);
		name.addTextChangedListener(nameWatcher);
		nameDelete.setOnClickListener(this);
		pw.setOnFocusChangeListener(this);
		pw.addTextChangedListener(pwWatcher);
		pwDelete.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		findPw.setOnClickListener(this);
		findPw.setOnTouchListener(this);
		registerUser.setOnTouchListener(this);
		registerUser.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login_toLeft:
			// peekDecorView returns null when the window has no decor yet, so the keyboard is
			// hidden only when there is a window token to hide it from.
			View view = getWindow().peekDecorView();
		    if (view != null) {
		        InputMethodManager inputmanger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		    }
			finish();
			break;
		case R.id.login_name_delete:
			//删除输入的帐号
			name.setText("");
			break;
		case R.id.login_pw_delete:
			//删除输入的密码
			pw.setText("");
			break;
		case R.id.teller_login_btn:
			//点击登录按钮
			String nameStr = name.getText().toString();
			String pwStr = pw.getText().toString();
			// Order of checks: both fields non-empty, then password length, then phone format;
			// each failure shows its own toast and sends nothing.
			if(!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(pwStr)){
				if(!StringUtil.pwdLengthIsOK(pwStr)){
        			Toast.makeText(PassengerLoginActivity.this, R.string.pwd_length,Toast.LENGTH_SHORT).show();
        			// Returns instead of breaking, so focus stays on the password field and the
        			// request is skipped.
        			pw.requestFocus();
        			return;
        		}
				if(StringUtil.isCellphone(nameStr)){
					userTel = nameStr;
					userPw = MD5Util.md5(pwStr);// 只保存密码的MD5值
					//联网登录
					if(netIsUseable(true)){
						showLoadingWithNetReq(this,"appLogon");
						LoginRq request = new LoginRq();
						request.phoneNum = nameStr;
						// The request carries the typed password, while userPw holds only its hash
						// for local storage.
						request.password = pwStr;
						// Asynchronous: the reply comes back to doSomeThingAfterReqSuccess or
						// doSomeThingAfterReqFail with the tag "appLogon", and those close the
						// loading indicator.
						new RequestQuery().asynRequest(this, "appLogon", request, this);
					}
				}else{
					Toast.makeText(PassengerLoginActivity.this, getString(R.string.tell_err_text), Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(PassengerLoginActivity.this, getString(R.string.text_empty_text), Toast.LENGTH_LONG).show();
			}
			break;
		
		case R.id.login_find_pw:
			//点击找回密码
			Intent intent = new Intent(this, PassengerFindPwActivity.class);
			startActivity(intent);
			break;
		case R.id.login_register_user:
			//点击注册用户按钮
			Intent intent1 = new Intent(this, PassengerRegisterActivity.class);
			startActivity(intent1);
			break;
		}
		
	}
	
	/**
	 * Shows the account clear icon only while the account field holds text; for example, typing
	 * "1" shows it and deleting back to "" hides it.
	 */
	private TextWatcher nameWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String tempStr = name.getText().toString();
			if(TextUtils.isEmpty(tempStr) || tempStr.equals("")){
				nameDelete.setVisibility(View.GONE);
			}else{
				nameDelete.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * Same rule as nameWatcher, applied to the password field and its clear icon.
	 */
	private TextWatcher pwWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String tempStr = pw.getText().toString();
			if(TextUtils.isEmpty(tempStr) || tempStr.equals("")){
				pwDelete.setVisibility(View.GONE);
			}else{
				pwDelete.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void onDestroy() {
		// Dismisses any loading indicator still shown, for example when the activity is closed
		// while the login request is pending.
		closeLoading();
		super.onDestroy();
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch(v.getId()){
		case R.id.login_input_name:
			//账号出现焦点时
			if(hasFocus){
				//获取焦点
				nameImg.setImageResource(R.drawable.ic_login_name_focus);
				// Hides the password clear icon when focus moves to the account field. pwWatcher
				// shows it again as soon as the password text changes.
				pwDelete.setVisibility(View.GONE);
				//获取输入法
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
				// showSoftInput followed by toggleSoftInput forces the keyboard up when the
				// account field gains focus.
				imm.showSoftInput(name, InputMethodManager.SHOW_FORCED);//强制显示软键盘  
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);//切换软键盘  
			}else{
				//失去焦点
				nameImg.setImageResource(R.drawable.ic_login_name_normal);
			}
			break;
		case R.id.login_input_pw:
			//密码出现焦点时
			if(hasFocus){
				//获取焦点
				nameDelete.setVisibility(View.GONE);
				pwImg.setImageResource(R.drawable.ic_login_pw_focus);
			}else{
				//失去焦点
				pwImg.setImageResource(R.drawable.ic_login_pw_normal);
			}
			break;
		// Highlights the link text in yellow on focus and returns it to gray on blur; the same
		// colors are used on touch in onTouch.
		case R.id.login_find_pw:
			if(hasFocus){
				findPw.setTextColor(getResources().getColor(R.color.yellow));
			}else{
				findPw.setTextColor(getResources().getColor(R.color.gray));
			}
			break;
		case R.id.login_register_user:
			if(hasFocus){
				registerUser.setTextColor(getResources().getColor(R.color.yellow));
			}else{
				registerUser.setTextColor(getResources().getColor(R.color.gray));
			}
			break;
		}
		
	}

	/**
	 * Gives the find-password and register links a pressed color. Yellow on ACTION_DOWN, gray on
	 * ACTION_UP or ACTION_CANCEL, so a drag off the link still resets it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
		case R.id.login_find_pw:
			int act = event.getAction();
			if(act == MotionEvent.ACTION_DOWN){
				findPw.setTextColor(getResources().getColor(R.color.yellow));
			}else if(act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL){
				findPw.setTextColor(getResources().getColor(R.color.gray));
			}
			break;
		case R.id.login_register_user:
			int act1 = event.getAction();
			if(act1 == MotionEvent.ACTION_DOWN){
				registerUser.setTextColor(getResources().getColor(R.color.yellow));
			}else if(act1 == MotionEvent.ACTION_UP || act1 == MotionEvent.ACTION_CANCEL){
				registerUser.setTextColor(getResources().getColor(R.color.gray));
			}
			break;
		}
		// Returning false leaves the touch unconsumed, so the same tap still reaches onClick and
		// starts the next screen.
		return false;
	}

	@Override
	public void doSomeThingAfterReqSuccess(Result<?> result, String tag) {
		closeLoading();
		// A null result means no usable reply, which gets the generic fetch-failure toast; a
		// non-null failure shows the server's message.
		if(result!=null){
			if(result.isSuccess()){
				// Keys "user_tel" and "user_pw" in the default shared preferences hold the phone
				// number and the password's MD5 hash. commit writes synchronously before the next
				// screen starts.
				SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
				Editor mEditor = mPerferences.edit();
				mEditor.putString("user_tel", userTel);
				mEditor.putString("user_pw", userPw);
				mEditor.commit();
				
				MyApplication.getInstance().setPaySucImm(false);//在订单页面先不弹窗
				Intent intent = new Intent(this, PassengerOrderActivity.class);
				// PassengerOrderActivity reads "tel_str" and "pw_str" and sends them as the
				// credentials of its order query, so the hash, not the typed password, is what it
				// sends.
				intent.putExtra("tel_str", userTel);
				intent.putExtra("pw_str", userPw);
				startActivity(intent);
				// Finishing removes login from the back stack, so backing out of the order list
				// does not land here.
				finish();
			}else{
				Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, getString(R.string.net_data_get_fail_text), Toast.LENGTH_LONG).show();
		}
	
	}

	@Override
	public void doSomeThingAfterReqFail(int errCode, String tag) {
		// Any request failure closes the loading indicator and shows the error code translated
		// into text.
		closeLoading();
		Toast.makeText(this, ErrorCodeTranUtil.tranErrorCodeToString(this, errCode), Toast.LENGTH_LONG).show();
	
	}

	
}
