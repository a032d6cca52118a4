/*
 * Tests the background duplicate scan notification. Before each test, three files with equal
 * content are written and the stored scan time is reset to 0. A test sets the process importance
 * if needed, runs scanAndNotify and polls for a notification.
 */
package com.caltabex.file.helper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The background scan notification, and that the app in the foreground does not scan.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void writeDuplicateImages() throws Exception {
        for (String name : new String[]{"a.jpg", "b.jpg", "c.png"}) {
            Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), "same".getBytes());
        }
        // A zero scan time lets the first scan in each test pass the five-hour check.
        Preferences.getInstance().putDefaultLong("scan_time", 0L);
    }

    private void scanAndWait() throws Exception {
        NotificationHelper.getInstance().scanAndNotify();
        // Waits up to about one second; if no notification comes, it just returns and the caller
        // checks the count.
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void backgroundScanNotifiesDuplicateImagesOncePerFiveHours() throws Exception {
        // Reports this app's process as cached, not in the foreground, so the helper takes the
        // background path.
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(context.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        scanAndWait();
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Inflates the custom RemoteViews into a new parent so its text can be read.
        View view = notification.contentView.apply(context, new FrameLayout(context));
        // All three files count, across the jpg and png extensions.
        assertEquals("3 " + context.getString(R.string.notify_new_files),
                ((TextView) view.findViewById(R.id.tv_notification_file)).getText().toString());

        manager.cancelAll();
        // The first scan stored its time, so a second scan within five hours posts nothing.
        scanAndWait();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void appInForegroundDoesNotScan() throws Exception {
        // Without setProcesses the app counts as in the foreground, so no notification appears and
        // the scan time stays 0.
        scanAndWait();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertEquals(0L, Preferences.getInstance().getDefaultLong("scan_time", -1L));
    }
}
