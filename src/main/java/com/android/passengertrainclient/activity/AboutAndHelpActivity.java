/*
 * About screen that shows the installed version and routes taps. Back closes the screen, notice
 * shows a toast, and help and rule both open HelpAndRuleActivity with a "which" extra. Update
 * starts an asynchronous version query tagged "appQueryAndroidVersion". The activity itself is the
 * HttpResponseIf callback, so the reply arrives in doSomeThingAfterReqSuccess or
 * doSomeThingAfterReqFail. Both of these first close the loading dialog that was opened just
 * before the request.
 */
package com.android.passengertrainclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.passengertrainclient.utils.ToastUtil;
import com.android.passengertrainclient.utils.VersionCheckUtil;
import com.android.passengertrainclient.vo.VersionInfo;
import com.sylanix.android.passtrain.entity.response.UpdateVersionRs;
import com.sylanix.android.passtrain.httpservice.HttpResponseIf;
import com.sylanix.android.passtrain.httpservice.RequestQuery;
import com.sylanix.android.passtrain.response.Result;
import com.sylanix.leshan.buyticket.R;

public class AboutAndHelpActivity extends BaseActivity implements OnClickListener, HttpResponseIf {
	
	private LinearLayout toLeft;
	private TextView edi;
	private TextView notice;
	private TextView help;
	private TextView vUpdate;
	private TextView rule;
	/**
	 * These values must match what HelpAndRuleActivity tests for "which": 1 shows the help page
	 * and 2 shows the service agreement.
	 */
	private final static int TAG_HELP = 1;
	private final static int TAG_RULE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_and_help);
		// Must run before setData and setListener, because both use the view fields it fills.
		findViewId();
		setData();
		setListener();
	}
	
	private void findViewId() {
		toLeft = (LinearLayout) findViewById(R.id.about_and_help_toLeft);
		edi = (TextView) findViewById(R.id.about_and_help_v);
		notice = (TextView) findViewById(R.id.about_and_help_notice);
		help = (TextView) findViewById(R.id.about_and_help_text);
		vUpdate = (TextView) findViewById(R.id.about_and_help_update);
		rule = (TextView) findViewById(R.id.about_and_help_rule);
	}
	
	private void setData() {
		// Label becomes "版本 " followed by the version string from VersionCheckUtil.
		edi.setText("版本 " + VersionCheckUtil.getCurrrentVersion(AboutAndHelpActivity.this));
	}
	
	private void setListener() {
		toLeft.setOnClickListener(this);
		help.setOnClickListener(this);
		rule.setOnClickListener(this);
		vUpdate.setOnClickListener(this);
		notice.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()) {
			case R.id.about_and_help_toLeft:
				finish();
				break;
			case R.id.about_and_help_notice:
				// The notice entry has no content and always just toasts "暂无公告".
				ToastUtil.show(AboutAndHelpActivity.this, "暂无公告");
				break;
			case R.id.about_and_help_text:
				intent = new Intent(AboutAndHelpActivity.this, HelpAndRuleActivity.class);
				intent.putExtra("which", TAG_HELP);
				startActivity(intent);
				break;
			case R.id.about_and_help_update:
				versionUpdateCheck();
				break;
			case R.id.about_and_help_rule:
				intent = new Intent(AboutAndHelpActivity.this, HelpAndRuleActivity.class);
				intent.putExtra("which", TAG_RULE);
				startActivity(intent);
				break;
		}
	}
	
	private void versionUpdateCheck() {
		// Passing false suppresses the no-network toast, so with no network the tap silently does
		// nothing.
		if (!netIsUseable(false)) return;
		// The dialog uses the same tag as the request, so cancelling the dialog cancels this
		// pending request through HttpManager.
		showLoadingWithNetReq(AboutAndHelpActivity.this, "appQueryAndroidVersion");
		new RequestQuery().asynRequest(this, "appQueryAndroidVersion", null, this);
	}

	@Override
	public void doSomeThingAfterReqSuccess(Result<?> result, String tag) {
		closeLoading();
		// A reply with any other tag only closes the dialog. A null result, or a successful result
		// with null data, also ends here with no message.
		if (TextUtils.equals(tag, "appQueryAndroidVersion")) {
			if (result != null) {
				if (result.isSuccess()) {
					// The cast assumes a successful reply to this tag always carries an
					// UpdateVersionRs.
					UpdateVersionRs rs = (UpdateVersionRs)result.getData();
					if (null != rs) {
						VersionInfo versionInfo = new VersionInfo(rs.getAppVersion(), rs.getUrlAppDownload(), rs.getAppLog());
						// If a newer version is reported, VersionCheckUtil.updateVersion takes
						// over; otherwise the user is told they already have the latest version.
						boolean updateVersion = VersionCheckUtil.hasNewVersion(AboutAndHelpActivity.this, versionInfo);
						if (updateVersion) {
							VersionCheckUtil.updateVersion(AboutAndHelpActivity.this, versionInfo);
						} else {
							ToastUtil.show(AboutAndHelpActivity.this, R.string.already_lastest_version);
						}
					}
				} else {
					// On a server-side failure the user sees the server's own message.
					ToastUtil.show(AboutAndHelpActivity.this, result.getMsg());
				}
			}
		}
		
	}

	@Override
	public void doSomeThingAfterReqFail(int errCode, String tag) {
		// A failed request only closes the dialog; the user gets no message.
		closeLoading();
	}
	
}
