/*
 * Static helpers that build a titled alert dialog, with or without an OK button, and a centred
 * long-duration toast with a custom layout. Each helper returns the dialog or toast without
 * showing it, so the caller must call show.
 */
package com.android.passengertrainclient.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylanix.leshan.buyticket.R;

/**
 * view relation util.
 * 
 */
public class ViewUtil {

    /**
     * create dialog.
     * 
     * @param activity
     *            activity.
     * @param content
     *            message.
     * @return a dialog.
     */
    public static Dialog createDialog(Activity activity, String content) {
        return new AlertDialog.Builder(activity).setTitle("提示")
                .setMessage(content).setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {
                            // Tapping OK only cancels the dialog and triggers no other action.
                            dialog.cancel();
                        }
                    }).create();
    }
    public static Dialog createDialogNoText(Context cnx, String content) {
        // Without buttons, this dialog can only be closed by the default cancel actions or by the
        // caller.
        return new AlertDialog.Builder(cnx).setTitle("提示")
                .setMessage(content).create();
    }

    /**
     * create a toast for app.
     * 
     * @param activity
     *            activity.
     * @param content
     *            content message.
     * @return a toast.
     */
    public static Toast createToast(Activity activity, String content) {
        // The layout is inflated from the activity, but the toast itself is built on the
        // application context.
        View layout = activity.getLayoutInflater().inflate(
                R.layout.default_toast, null);

        TextView title = (TextView) layout.findViewById(R.id.toast_text);

        title.setText(content);

        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        return toast;
    }
}
