/*
 * Plays a scanning animation while ScanManager scans files on a worker thread. When the scan
 * finishes, it finds duplicates for the requested type, clears the scanning flag, and then, on the
 * UI thread, stops the animations, opens DuplicateResultActivity and finishes. There are three
 * animations: a view orbiting a small circle, a view spinning and a view pulsing. They are created
 * on window focus and cancelled before each restart and before leaving.
 */
package com.caltabex.file.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.caltabex.file.binding.FastAnimationBinding;
import com.ralvanix.cleaner.util.DebugLog;
import com.caltabex.file.helper.Navigator;
import com.caltabex.file.helper.ScanManager;
import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;
import com.caltabex.file.listener.OnScanFinishedListener;

public class FastAnimationActivity extends BaseToolsActivity<FastAnimationBinding> {

    private ValueAnimator orbitAnimator;
    private ObjectAnimator rotationAnimator;
    private AnimatorSet animatorSet;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private ObjectAnimator alphaAnimator;

    private int fileType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fast_animation;
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void readIntent() {
        // Defaults to 0 when absent. It is passed unchanged to findDuplicates and to the result
        // screen.
        fileType = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        startScan();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The view bounds read in startAnimations are only valid after layout, so the animations
        // start on window focus rather than in initViews. Each focus gain restarts them.
        if (hasFocus) {
            startAnimations();
        }
    }

    private void startScan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is set before scanning and cleared only after findDuplicates, so it
                // covers both phases.
                ScanManager.getInstance().setScanning(true);
                ScanManager.getInstance().asyncScanFiles(new OnScanFinishedListener() {
                    @Override
                    public void onScanFinished() {
                        ScanManager.getInstance().findDuplicates(fileType);
                        ScanManager.getInstance().setScanning(false);

                        // The callback's thread is not assumed, so the view and navigation work is
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DebugLog.logDebug("ScanFile asyncScanFiles finish");
                                stopAnimations();
                                Navigator.startDuplicateResult(FastAnimationActivity.this, fileType);
                                finish();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void startAnimations() {
        // A new set of animators is built on each focus gain, so the previous set is cancelled
        // first. Otherwise the old animators would keep running alongside the new ones.
        stopAnimations();
        int l = binding.orbitView.getLeft();
        int t = binding.orbitView.getTop();
        int r = binding.orbitView.getRight();
        int b = binding.orbitView.getBottom();
        int width = binding.orbitView.getLayoutParams().width;
        int height = binding.orbitView.getLayoutParams().height;
        // The rectangle always ends up about 30 px across, because right minus left is (r - l) -
        // 2v = 30. For example, with l=100, r=300 and layout width 200, v=85, left=85 and
        // right=115. When the layout width equals the measured width, the view's top-left corner
        // circles its laid-out position with a radius of 15 px.
        int v = (r - l) / 2 - 15;
        RectF value = new RectF((l - width / 2 + v), // left
                (t - height / 2 + v), // top
                (r - width / 2 - v), // right
                (b - height / 2 - v)); // bottom

        final Path path = new Path();
        path.arcTo(value, 0, 359); // 圆形路径
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(3000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float[] position = new float[2]; // 当前坐标位置

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                float value = valueAnimator.getAnimatedFraction();
                // The closed PathMeasure bridges the 1-degree gap left by arcTo. A fraction of
                // 0.25 places the view a quarter of the way around the circle.
                PathMeasure pathMeasure = new PathMeasure(path, true);
                pathMeasure.getPosTan(pathMeasure.getLength() * value, position, null);
                binding.orbitView.setX(position[0]);
                binding.orbitView.setY(position[1]);
            }
        });
        valueAnimator.start();
        orbitAnimator = valueAnimator;

        // One full turn every 3000 ms at constant speed, the same period as the orbit.
        rotationAnimator = ObjectAnimator.ofFloat(binding.rotateView, "rotation", 0, 360);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setDuration(3000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
        scaleXAnimator = ObjectAnimator.ofFloat(binding.pulseView, "scaleX", 1f, 1.8f);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator = ObjectAnimator.ofFloat(binding.pulseView, "scaleY", 1f, 1.8f);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator = ObjectAnimator.ofFloat(binding.pulseView, "alpha", 1f, 0);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet = new AnimatorSet();
        // The set's duration applies to each child. Because each child repeats forever, the pulse
        // view grows to 1.8 times its size while fading out, once every second.
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        animatorSet.start();
    }

    private void stopAnimations() {
        // All the animator fields are assigned in the same startAnimations call, so a null
        // rotationAnimator means no animation has been started yet.
        if (rotationAnimator == null) {
            return;
        }

        try {
            orbitAnimator.cancel();
            rotationAnimator.cancel();
            animatorSet.cancel();
            scaleXAnimator.cancel();
            scaleYAnimator.cancel();
            alphaAnimator.cancel();
        } catch (Exception e) {
            DebugLog.logDebug(Log.getStackTraceString(e));
        }
    }
}
