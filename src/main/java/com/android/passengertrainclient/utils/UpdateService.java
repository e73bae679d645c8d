/*
 * Downloads an update package named by the VersionInfo in the start intent into a folder on
 * external storage, while a custom notification shows a progress bar. onStartCommand reads the
 * download address and registers a receiver for the retry action. initData then prepares the
 * target file and notification, and startDownload runs downloadFile on a new worker thread. That
 * thread writes the shared RemoteViews and notification directly and reports its outcome to
 * handlerUpdate. On success the handler opens the package installer; on error it turns the
 * notification into a retry button whose broadcast repeats initData and startDownload.
 */
package com.android.passengertrainclient.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.android.passengertrainclient.MyApplication;
import com.android.passengertrainclient.vo.VersionInfo;
import com.sylanix.leshan.buyticket.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载/更新服务 .
 * 
 */
public class UpdateService extends Service {

    /**
     * Resolved once when the class loads, as the external storage root plus a fixed folder name.
     */
    private static final String APK_DIR = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + "车来车往";
    // 进度条与通知ui刷新的handler和msg常量
    private static final int DOWNLOAD_CANCEL = -2;
    /**
     * These values are the Message.what codes that handlerUpdate switches on.
     */
    private static final int DOWNLOAD_ERROR = -1;
    private static final int DOWNLOAD_SUCCESS = 1;
    private String downloadUrl;
    private File downloadFile;
    /**
     * Volatile because stopDownload clears it on the main thread while the copy loop in
     * downloadFile reads it on the worker thread.
     */
    private volatile boolean isDownloading;

    private DownloadThread mDownloadThread;
    private RetryBroadcast mRetryBroadcast;
    private static final String TAG_RETRY = "Tag_Retry";
    // 下载包文件名
    private String APK_NAME;
    private Notification notification;
    private PendingIntent pi;
    private NotificationManager nm;
    private Intent updateIntent;
    private RemoteViews contentView;

    private VersionInfo versionInfo;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** 初始化下载设置 */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a killed service, so there is nothing
        // to download; START_NOT_STICKY asks it not to restart the service again.
        if (intent == null) {// 进程被杀后系统重启服务时没有下载信息
            stopSelf();
            return START_NOT_STICKY;
        }
        versionInfo = (VersionInfo) intent
                .getSerializableExtra("versionInfo");
        // Without versionInfo, downloadUrl keeps whatever value it held before.
        if (versionInfo != null) {
            downloadUrl = versionInfo.getServerApkDownloadAddr();
        }
        // The error notification sends a TAG_RETRY broadcast, and this receiver starts the
        // download again when it arrives.
        mRetryBroadcast = new RetryBroadcast();
        IntentFilter filter = new IntentFilter(TAG_RETRY);
        registerReceiver(mRetryBroadcast, filter);
        initData();
        startDownload();
        // The restart policy is left to the base Service default.
        return super.onStartCommand(intent, flags, startId);
    }

    private void initData() {
        // 初始化安装路径
        if (versionInfo != null) {
            APK_NAME = "chelaichewang_" + versionInfo.getServerVersion()
                    + ".apk";
        }
        downloadFile = new File(APK_DIR + File.separator + APK_NAME);
        File dir = downloadFile.getParentFile();
        try {
            // The file is only deleted and recreated when its folder was missing. Otherwise an
            // existing file stays, and downloadFile overwrites it because its stream is opened
            // without append.
            if (!dir.exists()) {
                dir.mkdirs();
                if (downloadFile.exists()) {
                    downloadFile.delete();
                }
                downloadFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 自定义通知布局
        nm = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.drawable.ic_app_logo;
        notification.tickerText = getString(R.string.start_download);
        contentView = new RemoteViews(getPackageName(),R.layout.notification_item);
        contentView.setTextViewText(R.id.notificationTitle,
                getString(R.string.updating));
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = contentView;
        nm.notify(0, notification);

    }

    private void startDownload() {
        mDownloadThread = new DownloadThread();
        mDownloadThread.start();
    }

    private void stopDownload() {
        MyApplication.getInstance().setUpdating(false);
        // isDownloading is cleared only while the worker is alive; its loop then exits, and
        // downloadFile sends no message.
        if (mDownloadThread != null && mDownloadThread.isAlive()) {
            isDownloading = false;
            nm.cancel(0);
        }
        if (mRetryBroadcast != null) {
            unregisterReceiver(mRetryBroadcast);
        }
    }

    /** 从服务器下载最新更新文件 */
    public long downloadFile(String down_url, String file) throws Exception {
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        long downloadCount = 0;// 保存下载完成度的数量
        int updateCount = 0;// 每次通知改变的%
        int down_step = 1;// 提示step

        try {

            isDownloading = true;
            httpURLConnection = (HttpURLConnection) new URL(down_url)
                    .openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            // getContentLength gives -1 when the length is unknown, which leaves totalSize at or
            // below zero and the progress bar at 0%.
            long totalSize = httpURLConnection.getContentLength();
            final int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == 404) {

                throw new Exception("fail!");
            }
            inputStream = httpURLConnection.getInputStream();
            outputStream = new FileOutputStream(file, false);
            byte buffer[] = new byte[8192];
            int readsize = 0;
            // The read comes before the flag check, so after cancellation one more chunk is read
            // but not written.
            while ((readsize = inputStream.read(buffer)) != -1
                    && isDownloading) {

                outputStream.write(buffer, 0, readsize);

                downloadCount += readsize;// 时时获取下载到的大小
                /**
                 * 每增加down_step%更新一次通知进度
                 **/

                if (totalSize > 0 && downloadCount * 100 / totalSize
                        - down_step >= updateCount) {
                    updateCount = (int) (downloadCount * 100 / totalSize);

                    contentView.setTextViewText(R.id.notificationPercent,
                            updateCount + "%");
                    contentView.setProgressBar(R.id.notificationProgress, 100,
                            updateCount, false);
                    nm.notify(0, notification);
                }

            }
            // After a cancellation readsize still holds the last positive count and isDownloading
            // is false, so neither message is sent.
            if (readsize == -1) {// 读到文件末尾即下载完成
                handlerUpdate.sendEmptyMessage(DOWNLOAD_SUCCESS);
            } else if (isDownloading) {
                handlerUpdate.sendEmptyMessage(DOWNLOAD_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();

            handlerUpdate.sendEmptyMessage(DOWNLOAD_ERROR);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }

            // An IOException from closing a stream escapes to DownloadThread.run, which also sends
            // DOWNLOAD_ERROR.
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return downloadCount;

    }

    /**
     * The no-argument Handler binds to the Looper of the thread constructing the service, so
     * messages from the worker are handled there.
     */
    private Handler handlerUpdate = new Handler() {

        /** 通知ui刷新：安装或网络错误 */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DOWNLOAD_SUCCESS:
                Uri uri = Uri.fromFile(downloadFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri,
                        "application/vnd.android.package-archive");
                // A Service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UpdateService.this.startActivity(intent);
                // The same installer intent becomes the notification's tap action, and
                // FLAG_AUTO_CANCEL removes the notification once it is tapped.
                pi = PendingIntent.getActivity(UpdateService.this,0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setLatestEventInfo(UpdateService.this,
                        "安标",
                        getString(R.string.click_to_install), pi);
                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                nm.notify(0, notification);
                // stopSelf leads to onDestroy, which clears the updating flag and unregisters the
                // retry receiver.
                stopSelf();
                break;
            case DOWNLOAD_ERROR:

                Log.e("update", "下载失败!");
                notification.setLatestEventInfo(UpdateService.this,
                        "安标",
                        getString(R.string.download_fail), pi);
                nm.notify(0, notification);

                // This local pi shadows the field. Tapping the notification now sends TAG_RETRY to
                // RetryBroadcast instead of opening an activity.
                Intent i = new Intent(TAG_RETRY);
                PendingIntent pi = PendingIntent.getBroadcast(
                        UpdateService.this, 0, i, Intent.FLAG_ACTIVITY_NEW_TASK);
                contentView.setTextViewText(R.id.notificationTitle,
                        getString(R.string.download_fail_click_to_retry));
                notification.contentView = contentView;
                notification.contentIntent = pi;
                nm.notify(0, notification);
                break;
             case DOWNLOAD_CANCEL:
                 nm.cancel(0);
                 break;
            default:

            }
        };
    };

    /** 服务关闭时停止下载 */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopDownload();

    }
    class RetryBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Retrying rebuilds the notification at 0% through initData before starting a fresh
            // worker thread.
            if (TAG_RETRY.equals(intent.getAction())) {
                initData();
                startDownload();
            }

        }

    }

    /**
     * A new thread is created for every start or retry.
     */
    private class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                downloadFile(downloadUrl, downloadFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                handlerUpdate.sendEmptyMessage(DOWNLOAD_ERROR);
            }
        }
    }
}
