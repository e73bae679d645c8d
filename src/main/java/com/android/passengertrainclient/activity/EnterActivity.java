/*
 * Splash screen with no layout. It waits 3000 ms, then checks the stored login. If the default
 * preferences hold a "user_pw" and a "user_tel" that passes StringUtil.isCellphone, it starts
 * MainActivity; otherwise it starts PassengerLoginActivity. Either way it then finishes itself.
 */
package com.android.passengertrainclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Window;

import com.android.passengertrainclient.utils.StringUtil;

/**
 * 欢迎页 停留三秒钟，跳转
 * 
 *
 */
public class EnterActivity extends Activity {

	/**
	 * Delay in milliseconds passed to postDelayed.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏 必须在setContentView之前调用
		// The Handler is created in onCreate, so the runnable runs on the main thread, where
		// starting activities is allowed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {// 欢迎页已被返回键关闭
					return;
				}
				// 检查本地是否有username和pw
				SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(EnterActivity.this);
				String userTel = mPerferences.getString("user_tel", null);
				String userPw = mPerferences.getString("user_pw", null);
				// TextUtils.isEmpty treats null as empty, so missing keys fall through to the
				// login screen.
				if (!TextUtils.isEmpty(userTel) && !TextUtils.isEmpty(userPw) && StringUtil.isCellphone(userTel)) {
					// 跳转到首页
					Intent mainIntent = new Intent(EnterActivity.this, MainActivity.class);
					startActivity(mainIntent);
					EnterActivity.this.finish();
				} else {
					// 跳转到登录页面
					Intent mainIntent = new Intent(EnterActivity.this, PassengerLoginActivity.class);
					startActivity(mainIntent);
					EnterActivity.this.finish();
				}

			}
		}, SPLASH_DISPLAY_LENGHT);
	}
}
