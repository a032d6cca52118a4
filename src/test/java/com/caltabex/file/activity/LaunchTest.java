/*
 * Checks the launch chain and the home screen's entry points under Robolectric. The splash starts
 * the ad screen after a second of looper time, and the ad screen starts main during setup; each
 * finishes itself. Main's type tiles, found by the tag strings "1" to "5", start the fast scan
 * with that type, and main hosts the more-tools fragment.
 */
package com.caltabex.file.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;
import com.ralvanix.cleaner.fragment.MoreToolsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The launch and the home tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * When nothing was started, next is null and the check fails with a NullPointerException
     * instead of an assertion message.
     */
    private static void assertStarted(Activity from, Class<?> target) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashLeadsThroughMainAdToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainAdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainAdActivity ad = Robolectric.buildActivity(MainAdActivity.class, next).setup().get();
        assertStarted(ad, MainActivity.class);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void mainTilesOpenScansAndHostMoreTools() {
        // Granted first, so the taps below lead directly to the screens that are checked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.findViewById(android.R.id.content);
        for (int type = 1; type <= 5; type++) {
            // A tile carries its type as a string tag, so findViewWithTag finds it.
            root.findViewWithTag(String.valueOf(type)).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(FastAnimationActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(type, next.getIntExtra("type", 0));
        }
        main.findViewById(R.id.tv_scan_all).performClick();
        assertStarted(main, ScanAnimationActivity.class);
        // The fragment from the tools package must be hosted in main's layout.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_more_tools)
                instanceof MoreToolsFragment);
    }
}
