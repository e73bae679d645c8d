/*
 * Registration starts here: the passenger enters a phone number, it is checked for emptiness and
 * cellphone format, and a verification code request is sent for it. On success the screen opens
 * PassengerSubmitPwActivity with the number and the String data the server returned, so the next
 * step has both. The number is kept in the tel field because the success callback runs later and
 * needs the value that was sent. Tapping the protocol text opens HelpAndRuleActivity to show the
 * rules page.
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

import com.android.passengertrainclient.utils.ErrorCodeTranUtil;
import com.android.passengertrainclient.utils.StringUtil;
import com.sylanix.android.passtrain.entity.request.GetVerifyCodeRq;
import com.sylanix.android.passtrain.httpservice.HttpResponseIf;
import com.sylanix.android.passtrain.httpservice.RequestQuery;
import com.sylanix.android.passtrain.response.Result;
import com.sylanix.leshan.buyticket.R;

/**
 * @describe: 乘客端用户注册界面
 */
public class PassengerRegisterActivity extends BaseActivity implements OnClickListener,HttpResponseIf {
	private LinearLayout toLeft;
	private EditText registerTel;
	private Button btnNext;
	private TextView protocolText;
	/**
	 * Sent as the which extra so HelpAndRuleActivity knows to show the rules content.
	 */
	private static final int TAG_RULE = 2;
	/**
	 * Set only once the number passes both checks, just before the network check, and read back in
	 * the success callback.
	 */
	private String tel;//电话号码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.passenger_register);
		this.findViewId();
		this.setData();
		this.setListener();
	}
	/**
	 * 通过ID找到界面的相对应控件
	 */
	private void findViewId(){		
		this.toLeft = (LinearLayout) findViewById(R.id.register_toLeft);
		this.registerTel = (EditText) this.findViewById(R.id.register_input_tel);
		this.btnNext = (Button) this.findViewById(R.id.register_next);
		this.protocolText = (TextView) findViewById(R.id.register_protocol_text);
	}	
	/**
	 * 设置界面数据
	 */
	private void setData(){
		// The protocol text is styled through StringUtil with the yellow colour resource and a
		// size argument of 12.
		protocolText.setText(StringUtil.getBeautifyText(this.getString(R.string.protocol_text), 
				this.getResources().getColor(R.color.yellow), 12,this));
	}
	
	/**
	 * 为控件设置监听器
	 */
	private void setListener(){
		this.toLeft.setOnClickListener(this);
		this.btnNext.setOnClickListener(this);
		this.protocolText.setOnClickListener(this);
	}
	/**
	 * 监听单击事件
	 */
	public void onClick(View v){
		switch(v.getId()){
		//返回按钮
		case R.id.register_toLeft:{
			this.finish();
			break;
		}
		//下一步 按钮
		case R.id.register_next:{
			String phoneTextStr = registerTel.getText().toString();
            // Checks run in order: empty input, then cellphone format, then network; each failure
            // shows its own toast and sends nothing.
            if(!TextUtils.isEmpty(phoneTextStr)){
            	if (StringUtil.isCellphone(phoneTextStr)) {   
            		tel = phoneTextStr;
            		if(this.netIsUseable(true)){
            			this.showLoadingWithNetReq(this, "appGenValidCode");
    					GetVerifyCodeRq request = new GetVerifyCodeRq();						
    					request.phoneNum = phoneTextStr;
    					request.validCodeType = 1;
    					// The tag appGenValidCode is used both for the loading indicator and for
    					// the request, and the reply comes back in the two callbacks below.
    					new RequestQuery().asynRequest(this, "appGenValidCode", request, this);
    				}				
                } else {
				    Toast.makeText(this, this.getString(R.string.tell_err_text), Toast.LENGTH_LONG).show();
				    break;
                }
            } else {
            	Toast.makeText(this, this.getString(R.string.text_empty_text), Toast.LENGTH_LONG).show();
        		break;
            }
            break;
		}
		case R.id.register_protocol_text:{
			Intent intent = new Intent(PassengerRegisterActivity.this,HelpAndRuleActivity.class);
		    intent.putExtra("which", TAG_RULE);
			PassengerRegisterActivity.this.startActivity(intent);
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
				// The returned data is cast to String and passed on under the key pwd together
				// with the phone number under telStr.
				String pwd = (String) result.getData();
				Intent intent = new Intent(this, PassengerSubmitPwActivity.class);
				intent.putExtra("telStr", tel);
				intent.putExtra("pwd", pwd);
				startActivity(intent);
			} else {
				Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
			}
		} else {
			// Unlike a server error message, a null result gets the generic data-fetch failure
			// text.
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
		this.closeLoading();
		// The error code is turned into readable text by ErrorCodeTranUtil.
		Toast.makeText(this, ErrorCodeTranUtil.tranErrorCodeToString(this, errCode), Toast.LENGTH_LONG).show();
	}

}
