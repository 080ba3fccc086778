/*
 * Turns raw device-rotation angles into three orientation codes and reports a code only after it
 * has been seen in five samples in a row. When the constructor flag is true, reports also require
 * the system auto-rotate setting to be on. The sensor listener starts disabled, so resume must be
 * called to receive samples; pause stops it and release drops both listeners for good.
 */
package com.lanronia.base2home.shopping.video;

import android.provider.Settings;
import android.view.OrientationEventListener;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;

public class GravitySensorManager {
    private OnOrientationChange orientationChangeListener;
    private OrientationEventListener orientationListener;
    private boolean autoRotateEnabled;

    public GravitySensorManager(OnOrientationChange listener) {
        this(listener, true);
    }

    //检测的方向
    private int orientation = -1;
    //连续几次都检测到同一个方向就回调
    private int stableCount = 0;
    /**
     * Last code delivered to the callback. Starting at -1 means the first stable orientation is
     * always reported.
     */
    private int reportedOrientation = -1;

    /**
     * With the flag off, reports are always allowed. With it on, the system setting is read again
     * for each sample.
     */
    private boolean canReportOrientation() {
        if (autoRotateEnabled) {
            return isAutoRotateOn();
        }
        return true;
    }

    /**
     * 检测旋转方向
     */
    private void onOrientationDetected(int orientation) {
        if (this.orientation != orientation) {
            this.stableCount = 0;
        }

        this.orientation = orientation;
        stableCount++;

        if (this.orientationChangeListener != null && canReportOrientation()) {
            if (this.stableCount / 5 < 1) {
                return;
            }

            if (orientation != this.reportedOrientation) {
                LogInfra.Log.i("GravitySensorManager", "orientationChange:" + orientation);
                reportedOrientation = orientation;
                this.orientationChangeListener.onOrientationChange(orientation);
            }

        }
    }

    /**
     * * 这个没启动不能启动的
     *
     * @return true 开启了
     */
    public static boolean isAutoRotateOn() {
        int autoRotateOn = 0;
        try {
            autoRotateOn = Settings.System.getInt(
                    BaseApplication.getContext().getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (1 == autoRotateOn);
    }

    /**
     * After release, pause and resume do nothing and no further callbacks can be delivered.
     */
    public void release() {
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }

        this.orientationListener = null;
        this.orientationChangeListener = null;
    }

    public void pause() {
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
    }

    public void resume() {
        if (this.orientationListener != null) {
            this.orientationListener.enable();
        }
    }

    public interface OnOrientationChange {
        void onOrientationChange(int orientation);
    }

    /**
     * The rate argument 3 equals SensorManager.SENSOR_DELAY_NORMAL. The codes 8, 0 and 1 equal
     * ActivityInfo's reverse-landscape, landscape and portrait constants. Bounds are exclusive, so
     * exactly 0, 45, 135, 225 or 315, the 135 to 225 upside-down band and ORIENTATION_UNKNOWN are
     * all ignored.
     */
    public GravitySensorManager(OnOrientationChange listener, boolean gravitySensorEnabled) {
        this.orientationChangeListener = listener;
        this.autoRotateEnabled = gravitySensorEnabled;
        this.orientationListener = new OrientationEventListener(BaseApplication.getContext(), 3) {
            public void onOrientationChanged(int rotation) {
                if (rotation > 45 && rotation < 135) {
                    onOrientationDetected(8);
                } else if (rotation > 225 && rotation < 315) {
                    onOrientationDetected(0);
                } else if ((rotation > 315 && rotation < 360) || (rotation > 0 && rotation < 45)) {
                    onOrientationDetected(1);
                }

            }
        };
        this.orientationListener.disable();
    }
}
