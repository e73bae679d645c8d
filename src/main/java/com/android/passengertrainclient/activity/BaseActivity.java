/*
 * Base class for the app's screens. Each instance is registered with ActivityUtil in onCreate and
 * removed in onDestroy, so other screens can find and finish it by class. It owns one
 * loading-dialog field that every showLoading variant and closeLoading share. Each show overwrites
 * that field, so closeLoading dismisses only the most recently created dialog. netIsUseable checks
 * connectivity and can optionally show a toast.
 */
package com.android.passengertrainclient.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.passengertrainclient.utils.ActivityUtil;
import com.android.passengertrainclient.utils.NetworkUtil;
import com.android.passengertrainclient.utils.ToastUtil;
import com.android.passengertrainclient.widget.LoadingDialog;
import com.sylanix.android.passtrain.httpservice.HttpManager;
import com.sylanix.leshan.buyticket.R;

public abstract class BaseActivity extends FragmentActivity {
	
	private LoadingDialog dialog;

	protected void showLoading(Context mContext, String content) {
		// With a null context nothing is shown and the field keeps its previous dialog.
		if (mContext != null) {
			dialog = new LoadingDialog(mContext, content);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			dialog.show();
		}
	}
	
	/**
	 * Uses this activity as the context and lets the caller decide whether the back key can cancel
	 * the dialog.
	 */
	protected void showLoading(int StringRid, boolean cancelable) {
		dialog = new LoadingDialog(this, getString(StringRid));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(cancelable);
		dialog.show();
	}
	
	protected void showLoadingWithNetReq(final Context mContext, int resId, final String tag) {
		if (mContext != null) {
			dialog = new LoadingDialog(mContext, getString(resId));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			// Touch-outside is disabled, so cancellation comes from the back key. It dismisses the
			// dialog and cancels pending HTTP requests carrying the same tag, which ties the
			// dialog to its request.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					HttpManager.getInstance(mContext).cancelPendingRequests(tag);
				}
			});
			dialog.show();
		}
	}
	
	protected void showLoadingWithNetReq(Context mContext, String tag) {
		// Same as the resource-id variant, using R.string.loading_text as the message.
		showLoadingWithNetReq(mContext, R.string.loading_text, tag);
	}
	
	protected void closeLoading() {
		// The guard makes repeated calls, or a call before any show, harmless.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public void startActivity(Class<?> activity) {
		startActivity(new Intent(this, activity));
	}
	
	public boolean netIsUseable(boolean isShowToast) {
		boolean isUseable = NetworkUtil.isNetUseable(this);
		// A toast appears only when the network is down and the caller asked for one.
		if (!isUseable && isShowToast) {
			ToastUtil.show(this, R.string.no_net_error);
		}
		return isUseable;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityUtil.getInstance().removeActivity(this);
	}
	
}
