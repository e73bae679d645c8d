/*
 * Resets a forgotten password: the passenger types the new password twice, and the screen checks
 * that both are non-empty, of valid length and equal, then sends a reset request for the phone
 * number given in the launching intent's telStr extra. On success it stores the phone number and
 * an MD5 hash of the new password in the default SharedPreferences, closes the earlier login and
 * recovery screens through ActivityUtil, and starts MainActivity again. telStr and pwSource are
 * fields because the success callback runs later and needs the values used in the request.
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

import com.android.passengertrainclient.utils.ActivityUtil;
import com.android.passengertrainclient.utils.ErrorCodeTranUtil;
import com.android.passengertrainclient.utils.StringUtil;
import com.sylanix.android.passtrain.entity.request.ResetPwdRq;
import com.sylanix.android.passtrain.httpservice.HttpResponseIf;
import com.sylanix.android.passtrain.httpservice.RequestQuery;
import com.sylanix.android.passtrain.response.Result;
import com.sylanix.android.passtrain.util.MD5Util;
import com.sylanix.leshan.buyticket.R;

/**
 * @describe: 乘客端用户忘记密码重置密码界面
 */
public class PassengerResetPwActivity extends BaseActivity implements OnClickListener,HttpResponseIf{
	private LinearLayout toLeft;
	private EditText pw;
	private EditText pwQr;
	private Button btnOk;
	private String telStr;
	/**
	 * Holds the text as entered; the request sends it as is, and only the copy saved on success is
	 * MD5 hashed.
	 */
	private String pwSource;//密码原始数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.passenger_reset_pw);
		this.findViewId();
		this.setListener();
	}
	

	/**
	 * 通过ID找到界面的相对应控件
	 */
	private void findViewId(){		
		this.toLeft = (LinearLayout) findViewById(R.id.reset_pw_toLeft);
		this.pw=(EditText) this.findViewById(R.id.reset_pw_input_pw);
		this.pwQr=(EditText) this.findViewById(R.id.reset_pw_input_qr);
		this.btnOk=(Button) this.findViewById(R.id.reset_pw_ok);
	}
	
	
	/**
	 * 为控件设置监听器
	 */
	private void setListener(){
		this.toLeft.setOnClickListener(this);
		this.btnOk.setOnClickListener(this);
	}
	/**
	 * 监听单击事件
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.reset_pw_toLeft:{
			this.finish();
			break;
		}
		case R.id.reset_pw_ok:{
			// 两次输入密码后的原始数据
            String pwStr = pw.getText().toString();
            String pwQrStr = pwQr.getText().toString();
            if(!TextUtils.isEmpty(pwStr) && !TextUtils.isEmpty(pwQrStr)){
            	// The two fields are length-checked one after the other so focus moves to the
            	// first one that fails.
            	if(!StringUtil.pwdLengthIsOK(pwStr)){
            		Toast.makeText(this, R.string.pwd_length, Toast.LENGTH_SHORT).show();
            		pw.requestFocus();
            		break;
            	}
            	if(!StringUtil.pwdLengthIsOK(pwQrStr)){
            		Toast.makeText(this, R.string.pwd_length, Toast.LENGTH_SHORT).show();
            		pwQr.requestFocus();
            		break;
            	}
            	// Equality is tested only after both lengths pass; a mismatch shows a toast and
            	// sends nothing.
            	if(pwStr.equals(pwQrStr)){
            		pwSource = pwStr;
            		
            		// Read at click time from the launching intent, so the previous screen must
            		// supply telStr.
            		telStr = this.getIntent().getStringExtra("telStr");
            		
            		if(this.netIsUseable(true)){
            			this.showLoadingWithNetReq(this, "appResetPwd");
    					ResetPwdRq request = new ResetPwdRq();						
    					request.phoneNum = telStr;
    					request.newPwd = pwSource;
    					new RequestQuery().asynRequest(this, "appResetPwd", request, this);
    				}			
            	} else {
				    Toast.makeText(this, this.getString(R.string.pw_qr_fail_text), Toast.LENGTH_LONG).show();
				    break;
                }
            } else {
            	Toast.makeText(this, this.getString(R.string.text_empty_text), Toast.LENGTH_LONG).show();
        		break;
            }
            break;
		}
		}
	}
	/**
	 * 返回结果成功后的操作
	 * @param result
	 * @param tag
	 */
	@Override
	public void doSomeThingAfterReqSuccess(Result<?> result, String tag) {
		this.closeLoading();
		if(result != null){
			if (result.isSuccess()) {
				SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(this);// 获取默认的配置文件, 只能被本包访问, 若该文件不存在,就会生成该文件
                SharedPreferences.Editor mEditor = mPerferences.edit();
                mEditor.putString("user_tel",telStr);
				mEditor.putString("user_pw",MD5Util.md5(pwSource));
				// commit writes synchronously, so the stored phone and hash are in place before
				// the next screen starts.
				mEditor.commit();
				// The listed screens, including any running MainActivity, are closed first so that
				// the new MainActivity started next replaces them.
				ActivityUtil.getInstance().finishActivity(PassengerLoginActivity.class,
						PassengerFindPwActivity.class,
						PassengerSubmitValidateActivity.class,
						MainActivity.class);
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				// This screen finishes too, so back does not return to the reset form.
				finish();
			} else {
				Toast.makeText(this, result.getMsg() , Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, this.getString(R.string.net_data_get_fail_text), Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * 返回结果失败后的操作
	 * @param errCode
	 * @param tag
	 */
	@Override
	public void doSomeThingAfterReqFail(int errCode, String tag) {
		// Closes the loading indicator before showing the translated error text.
		this.closeLoading();
		Toast.makeText(this, ErrorCodeTranUtil.tranErrorCodeToString(this, errCode), Toast.LENGTH_LONG).show();
	}

}
