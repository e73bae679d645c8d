/*
 * Account settings screen. Back closes it, and the password row opens PassengerUpdatePwActivity.
 * Exit asks for confirmation first. Confirming logs out: it wipes the default SharedPreferences,
 * finishes any open PassengerOrderActivity through ActivityUtil, starts the login screen and
 * finishes this one.
 */
package com.android.passengertrainclient.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.passengertrainclient.utils.ActivityUtil;
import com.sylanix.leshan.buyticket.R;

public class AccountSetActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout toLeft;
	private LinearLayout pwSet;
	private Button btnExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_set);
		findViewId();
		setListener();
	}

	private void findViewId() {
		toLeft = (LinearLayout) findViewById(R.id.account_set_toLeft);
		pwSet = (LinearLayout) findViewById(R.id.account_set_pw_set);
		btnExit = (Button) findViewById(R.id.account_set_exit);
	}
	
	private void setListener() {
		toLeft.setOnClickListener(this);
		pwSet.setOnClickListener(this);
		btnExit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()) {
			case R.id.account_set_toLeft:
				finish();
				break;
			case R.id.account_set_pw_set:
				intent = new Intent(AccountSetActivity.this, PassengerUpdatePwActivity.class);
				startActivity(intent);
				break;
			case R.id.account_set_exit:
				Dialog dialog = new AlertDialog.Builder(AccountSetActivity.this)
					.setMessage("您确定要退出当前登录账户?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//把保存的username和pw键值对清除
							SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(AccountSetActivity.this);
							SharedPreferences.Editor editor = mPerferences.edit();
							// clear() removes every key in the default preferences, not only the
							// login pair. EnterActivity reads "user_tel" and "user_pw" from this
							// same store, so the next launch goes to the login screen. commit
							// writes synchronously before navigation continues.
							editor.clear();
							editor.commit();
							//关闭订单页面,跳转到登录页面
							ActivityUtil.getInstance().finishActivity(PassengerOrderActivity.class);
							Intent intent = new Intent(AccountSetActivity.this, PassengerLoginActivity.class);
							startActivity(intent);
							dialog.cancel();
							AccountSetActivity.this.finish();
						}
					}).setNegativeButton("取消", null).create();
				dialog.show();
				break;
		}
	}

}
