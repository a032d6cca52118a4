/*
 * Runs a background duplicate scan at most once every five hours while the app is not in the
 * foreground, and posts a status bar notification when at least two items are found. scanAndNotify
 * checks ScanManager state and the stored "scan_time", then starts a thread. That thread's scan
 * callback counts the results and calls sendNotification, which fills a custom RemoteViews layout
 * and hands it to postNotification. The single instance comes from a lazily loaded holder class.
 */
package com.caltabex.file.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.RemoteViews;

import com.caltabex.file.DuplicateApplication;
import com.caltabex.file.activity.MainActivity;
import com.caltabex.file.listener.OnScanFinishedListener;
import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;
import com.umeng.analytics.MobclickAgent;
import com.ralvanix.cleaner.util.DebugLog;

import java.util.ArrayList;

public class NotificationHelper {

    /**
     * Reassigned on every postNotification call and read nowhere else.
     */
    private NotificationManager notificationManager;

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return SingletonHolder.instance;
    }

    public void scanAndNotify() {  //后台扫描并通知栏通知
        if(ScanManager.getInstance().isScanning()){
            return;
        }
        DebugLog.logDebug("ScanNoticeService starAsyncScanFiles");
        long lastScanTime = Preferences.getInstance().getDefaultLong("scan_time",0L);
        // 5 * 60 * 60 * 1000 is 18,000,000 ms, which is five hours. The default of 0 on a first
        // run never trips the time check, so only the foreground test can stop that scan.
        if (System.currentTimeMillis() - lastScanTime < 5 * 60 * 60 * 1000
                || DisplayUtils.isAppForeground())
        {   //如果5小时内扫描过，不进行扫描  前台时也不进行扫描
            DebugLog.logDebug("ScanNoticeService below 5h or app foreground");
            return;
        }
        // The time is stored, as "default_scan_time", before the scan starts. A scan that is still
        // running or never finishes therefore still blocks another attempt for five hours.
        Preferences.getInstance().putDefaultLong("scan_time",System.currentTimeMillis());
        new Thread(new Runnable() {
            @Override
            public void run() {
                DebugLog.logDebug("ScanNoticeService start scan");
                ScanManager.getInstance().asyncScanFiles(new OnScanFinishedListener() {
                    @Override
                    public void onScanFinished() {
                        // Called with the same argument as getDuplicates just below, and before
                        // the list is read.
                        ScanManager.getInstance().findDuplicates(1);
                        ArrayList<Object> photos = ScanManager.getInstance().getDuplicates(1);
                        // Integer entries are counted and left out of the reported size. For
                        // [Integer, a, b, Integer, c, d] the size sent is 6 - 2 = 4.
                        int headers=0;
                        for (Object o:photos){
                            if(o instanceof Integer){
                                headers++;
                            }
                        }
                        DebugLog.logDebug("ScanNoticeService duplicate file found: "+(photos.size()-headers));
                        sendNotification(photos.size()-headers);
                    }
                });
            }
        }).start();
    }

    private void sendNotification( int size){   //发送通知
        // A count below 2 posts nothing.
        if(size<2){
            return;
        }
       // Any exception while building or posting is logged and swallowed. The scan thread does not
       // die, and no analytics event is sent for a failed post.
       try {
            DebugLog.logDebug("ScanNoticeService sendNotification");
            RemoteViews remoteViews = new RemoteViews(DuplicateApplication.getContext().getPackageName(),
                   R.layout.view_notification_layout);
           String contentTitle = DuplicateApplication.getContext().getString(R.string.app_name);
           remoteViews.setTextViewText(R.id.tv_title_notification,contentTitle);
           int largeIcon = R.drawable.ic_launcher;
           remoteViews.setImageViewResource(R.id.iv_notification,largeIcon);
           setNewFilesText(remoteViews,size);
           postNotification(remoteViews);

           MobclickAgent.onEvent(DuplicateApplication.getContext(), "scan_notify_show");

        }catch (Exception e){
            DebugLog.logDebug(Log.getStackTraceString(e));
        }
    }

    private void setNewFilesText(RemoteViews remoteViews,int size) {   //通知栏内容
        // The text is the count, a space, then the localized suffix. The three spans below cover
        // only the count's digits, so for size 12 they span indices 0 to 2 and make that part
        // bold, 17dp and the dark primary colour.
        SpannableString spannableString = new SpannableString(size + " " +
               DuplicateApplication.getContext().getString(R.string.notify_new_files));

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(DuplicateApplication.getContext(),
               R.color.colorPrimaryDark)), 0, String.valueOf(size).length(),
               Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dp2px(DuplicateApplication.getContext(), 17.0F)),
                0, String.valueOf(size).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(size).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        remoteViews.setTextViewText(R.id.tv_notification_file, spannableString);
    }

    private void postNotification(RemoteViews remoteViews) {
        notificationManager = (NotificationManager) DuplicateApplication.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O. Creating a channel again with the same ID leaves the
        // existing one in place, which is why this can run on every post.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel("Channel1", "Duplicate File Remover",
                    NotificationManager.IMPORTANCE_DEFAULT);

            channel.enableLights(true);//是否开启指示灯
            channel.setLightColor(Color.RED);//指示灯颜色
            channel.setShowBadge(true);//是否在久按桌面图标时显示此渠道的通知

            notificationManager.createNotificationChannel(channel);
        }

        Intent intent=new Intent(DuplicateApplication.getContext(),MainActivity.class);
        // The uptime-based request code differs between posts, so each PendingIntent is distinct.
        // FLAG_UPDATE_CURRENT refreshes the intent if a code repeats.
        int requestCode=(int)SystemClock.uptimeMillis();
        PendingIntent pendingIntent= PendingIntent.getActivity(DuplicateApplication.getContext(),requestCode,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder= new NotificationCompat.Builder(DuplicateApplication.getContext());
        mBuilder.setContent(remoteViews);
        mBuilder.setSmallIcon(R.drawable.ic_launcher); //小图标
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);

        // From O, the builder must name the channel created above, or the notification is not
        // shown.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mBuilder.setChannelId("Channel1");
        }

        Notification notification=mBuilder.build();
        // The fixed ID 0 means a new post replaces any earlier one that is still showing.
        notificationManager.notify(0,notification);
    }

    private static class SingletonHolder {
        private static NotificationHelper instance = new NotificationHelper();
    }
}
