/*
 * Decides whether the server offers a newer app version and offers to install it.
 * getCurrrentVersion reads the installed version name from PackageManager, and hasNewVersion
 * compares it segment by segment with the VersionInfo version. updateVersion shows a dialog whose
 * update button starts UpdateService with that VersionInfo and marks the application as updating.
 */
package com.android.passengertrainclient.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.passengertrainclient.MyApplication;
import com.android.passengertrainclient.vo.VersionInfo;
import com.sylanix.leshan.buyticket.R;

public class VersionCheckUtil {
    /**
     * get current app version.
     * 
     * @param context
     *            context
     * @return version name.
     */
    public static String getCurrrentVersion(Context context) {
        // Stays empty if the package lookup fails, which hasNewVersion then treats as no update.
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * check whether has new version.
     * 
     * @param context
     *            context.
     * @return true means has new version,false means no new version.
     */
    public static boolean hasNewVersion(Context context, VersionInfo data) {
        boolean result = false;
        String currentVersion = getCurrrentVersion(context);
        String serverVersion = data.getServerVersion();
        // Both versions must be non-empty, must differ and must contain a dot, so comparing 2 with
        // 1.5 returns false.
        if (!TextUtils.isEmpty(currentVersion) && !TextUtils.isEmpty(serverVersion)
                && !TextUtils.equals(currentVersion, serverVersion) && currentVersion.contains(".")
                && serverVersion.contains(".")) {
            String[] currentParts = currentVersion.split("[.]");
            String[] serverParts = serverVersion.split("[.]");
            if (currentParts == null || serverParts == null) {
                return result;
            }

            boolean isEqual = true;
            // Only pairs with i == j do anything, so segments at the same index are compared and
            // the first unequal pair decides. Segments are compared as integers: for 1.2.3 against
            // 1.10.0, index 1 gives 10 > 2, so the result is true. A differing segment that is not
            // a number throws NumberFormatException to the caller.
            for (int i = 0; i < currentParts.length; i++) {
                for (int j = 0; j < serverParts.length; j++) {
                    if (i == j && isEqual && !TextUtils.equals(serverParts[j], currentParts[i])) {
                        if (Integer.parseInt(serverParts[j]) > Integer.parseInt(currentParts[i])) {
                            result = true;
                            return result;
                        } else if (Integer.parseInt(serverParts[j]) < Integer
                                .parseInt(currentParts[i])) {
                            return result;
                        }
                    }
                }
            }
            // 前面各段相同时，服务器版本多出的段大于0即为新版本，如1.0与1.0.1
            for (int k = currentParts.length; k < serverParts.length; k++) {
                if (Integer.parseInt(serverParts[k]) > 0) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * alter dialog to show update version.
     * 
     * @param context
     *            context.
     */
    public static void updateVersion(final Context context, final VersionInfo data) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(
                "发现新版本,建议立即更新!\n" + data.getDescription())
                .setPositiveButton(R.string.update,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // The application context starts the service. UpdateService reads
                                // this extra with getSerializableExtra under the same key.
                                Intent updateIntent = new Intent(context
                                        .getApplicationContext(),
                                        UpdateService.class);
                                updateIntent.putExtra("versionInfo", data);
                                context.getApplicationContext().startService(updateIntent);
                                // Cleared again in UpdateService.stopDownload when the service is
                                // destroyed.
                                MyApplication.getInstance().setUpdating(true);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // A non-cancelable dialog cannot be dismissed with back, so only its two buttons close it.
        alert.setCancelable(false).create().show();
    }
}
