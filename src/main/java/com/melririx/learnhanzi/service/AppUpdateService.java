/*
 * Downloads an update package in the background while an ongoing progress notification is shown,
 * then hands the file to ApkInstall. onStartCommand builds the notification and starts
 * FileDownload with the "url" extra. The listener forwards progress through downloadHandler, which
 * updates the notification only when the percentage rises. Completion, error and cancellation each
 * remove the notification with the shared notifyId and stop the service. isRunning lets a caller
 * check whether an instance is already active.
 */
package com.melririx.learnhanzi.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.melririx.filedownload.FileDownload;
import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.utils.ApkInstall;

import java.util.List;

public class AppUpdateService extends Service {

    public AppUpdateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    /**
     * One id is used for every notify and cancel call, so progress updates replace a single
     * notification and one cancel removes it.
     */
    private final int notifyId=1000;
    private NotificationCompat.Builder notiBuilder;
    /**
     * START_REDELIVER_INTENT makes the system restart the service with the same intent if it is
     * killed, which starts the download again from that url.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {

        updateIntent=new Intent();
        // The content intent wraps an empty Intent, which the notification requires to be set.
        updatePendingIntent=PendingIntent.getActivity(this, 0,
                updateIntent, 0);
        updateNotificationManager = (NotificationManager) this
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        notiBuilder=new NotificationCompat.Builder(getApplicationContext());
        notiBuilder.setSmallIcon(R.drawable.ic_launcher);
        notiBuilder.setWhen(System.currentTimeMillis());
        notiBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // Ongoing keeps the user from swiping the notification away while the download runs; only
        // the cancel calls in the listener remove it.
        notiBuilder.setOngoing(true);
        notiBuilder.setContentTitle(this.getResources().getString(R.string.app_name)+"更新");
        notiBuilder.setContentText("正在下载新版安装包");
        notiBuilder.setContentIntent(updatePendingIntent);

        fileDownload=new FileDownload(intent.getStringExtra("url"));
        fileDownload.setDownloadFileListener(downloadFileListener);
        // The download is started before the first notify, and setProgress(0) then shows an empty
        // bar at once.
        fileDownload.downloadFile();
        setProgress(0);
        return START_REDELIVER_INTENT;
    }

    FileDownload fileDownload;
    /**
     * Highest percentage shown so far; downloadHandler compares each new value against it.
     */
    private int lastProgress=0;
    FileDownload.DownloadFileListener downloadFileListener=new FileDownload.DownloadFileListener() {
        @Override
        public void onError() {
            updateNotificationManager.cancel(notifyId);
            AppUpdateService.this.stopSelf();
        }

        @Override
        public void onDownloadProgress(int progress) {
            Message message=new Message();
            message.obj=progress;
            downloadHandler.sendMessage(message);
        }

        @Override
        public void onComplete(String filename) {
            // Reset so that a later download in the same instance begins comparing from zero
            // again.
            lastProgress=0;
            if(filename!="") {
                ApkInstall.install(AppUpdateService.this, filename);

            }
            else
            {
                // The error toast is posted to downloadHandler so that it is shown on the
                // handler's thread, not the thread the listener is called on.
                downloadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppUpdateService.this,"下载更新包出错！",Toast.LENGTH_LONG).show();
                    }
                });
            }
            // Both branches end here: the ongoing notification is removed and the service stops.
            updateNotificationManager.cancel(notifyId);
            AppUpdateService.this.stopSelf();
        }

        @Override
        public void onCancled() {
            updateNotificationManager.cancel(notifyId);
            AppUpdateService.this.stopSelf();
        }
    };

    /**
     * Draws a determinate bar out of 100; for example, progress 37 shows a bar 37% full. Notifying
     * again with notifyId replaces the existing notification instead of adding another one.
     */
    public  void  setProgress(int progress)
    {
        notiBuilder.setProgress(100, progress, false);
        updateNotificationManager.notify(notifyId,notiBuilder.build());
    }

    /**
     * Scans every running service for this class's fully qualified name and returns true on the
     * first match; the name string must be changed if the class is moved or renamed.
     */
    public  boolean  isRunning()
    {
        ActivityManager myManager=(ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService=myManager.getRunningServices(Integer.MAX_VALUE);
        for(int i=0;i<runningService.size();i++)
        {
            if(runningService.get(i).service.getClassName().equals("com.melririx.learnhanzi.service.AppUpdateService"))
            {
                return true;
            }

        }
        return  false;
    }

    // 只在进度增加时刷新通知栏
    private Handler downloadHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds the Integer boxed in onDownloadProgress. For example, values arriving
            // as 5, 5, 3, 8 refresh the notification only at 5 and at 8.
            int progress=Integer.parseInt(msg.obj.toString());
            if(progress>lastProgress) {
                setProgress(progress);
                lastProgress=progress;
            }

        }
    };
}
