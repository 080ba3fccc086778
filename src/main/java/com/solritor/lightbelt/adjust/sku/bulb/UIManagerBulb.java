/*
 * Drives the bulb's control screen. It adds the mic, color and scenes modes and keeps two timer
 * areas in step with the light model: an auto-time status marker and a delay-close countdown. A
 * click on either area copies the model's time info into the MemoryUtil singleton and opens an
 * editor. An UpdateTimeInfoEvent then pulls the stored values back into the model and refreshes
 * the matching area. The countdown runs on one CountDownTimer held in a field, which is restarted
 * on each refresh and cancelled when the delay is off or the screen is destroyed; when it
 * finishes, the delay is marked disabled in the model and a DelayCloseController is queued over
 * BLE.
 */
package com.solritor.lightbelt.adjust.sku.bulb;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.base2app.ui.AbsActivity;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.BaseUIManager;
import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.event.UIEvent;
import com.solritor.lightbelt.adjust.event.UpdateTimeInfoEvent;
import com.solritor.lightbelt.adjust.event.UpdateUIByTimeEvent;
import com.solritor.lightbelt.adjust.submode.color.ColorUiMode;
import com.solritor.lightbelt.adjust.submode.mic.mode.H6001.H6001MicUiMode;
import com.solritor.lightbelt.adjust.submode.scenes.BulbScenesUiMode;
import com.solritor.lightbelt.adjust.timer.SetTimeActivity;
import com.solritor.lightbelt.adjust.view.DelayCloseDialog;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.time.AutoTimeInfo;
import com.solritor.lightbelt.light.controller.time.DelayCloseController;
import com.solritor.lightbelt.light.controller.time.DelayTimeInfo;
import com.solritor.lightbelt.util.MemoryUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIManagerBulb extends BaseUIManager {
    @BindView(R.id.lal_adjust_auto_time_container)
    protected View autoTimeContainer;
    @BindView(R.id.lal_adjust_delay_time_container)
    protected View delayTimeContainer;
    @BindView(R.id.lal_adjust_auto_time_status)
    TextView autoTimeStatus;
    @BindView(R.id.lal_adjust_delay_time_countdown)
    TextView delayTimeCountdown;
    /**
     * Only one timer is kept, and each refresh cancels the previous one before starting another,
     * so two countdowns do not write to the same label.
     */
    private CountDownTimer countDownTimer;

    public UIManagerBulb(AbsActivity activity, LightModel mLightModel) {
        super(activity, mLightModel);
    }

    /**
     * Besides registering the bulb's three mode items, this makes both timer areas visible.
     */
    @Override
    protected void initModes() {
        autoTimeContainer.setVisibility(View.VISIBLE);
        delayTimeContainer.setVisibility(View.VISIBLE);
        addModeItem(new H6001MicUiMode());
        addModeItem(new ColorUiMode(true));
        addModeItem(new BulbScenesUiMode());
    }

    @OnClick(R.id.lal_adjust_auto_time_container)
    public void onClickAutoTimeContainer(View view) {
        // Nothing happens until both the start and the end auto-time entries are present in the
        // model.
        if (lightModel.autoTimeInfo1 == null || lightModel.autoTimeInfo2 == null) {
            return;
        }
        // The entries are stored in the MemoryUtil singleton before SetTimeActivity is launched;
        // onUpdateTimeInfoEvent later reads the start and end values back from the same singleton.
        MemoryUtil.getInstance().setAutoTimeInfo(lightModel.autoTimeInfo1, lightModel.autoTimeInfo2);
        JumpUtil.jump(activity, SetTimeActivity.class);
    }

    @OnClick(R.id.lal_adjust_delay_time_container)
    public void onClickDelayTimeContainer(View view) {
        // Ignored until the delay-close info has been loaded into the model.
        if (lightModel.delayTimeInfo == null) {
            return;
        }
        // This works like the auto-time area: the info is stored in MemoryUtil before the dialog
        // opens, and onUpdateTimeInfoEvent with isAutoTimeChange false copies the stored value
        // back into the model.
        MemoryUtil.getInstance().setDelayTimeInfo(lightModel.delayTimeInfo);
        DelayCloseDialog.create(activity).show();
    }

    @Override
    public int getOffIcon() {
        return R.mipmap.lightbelt_light_title_lightball_off;
    }

    @Override
    public int getOnIcon() {
        return R.mipmap.lightbelt_light_title_lightball_on;
    }

    /**
     * Refreshes both timer areas from the model on the main thread: first the auto-time status
     * marker, then the delay countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUIByTimeEvent(UpdateUIByTimeEvent event) {
        Log.i(tag, "onUpdateUIByTimeEvent()");
        hasNewVersion();
        adjustConnectButtonMargin();
    }

    /**
     * Shows the countdown label only while the delay is enabled and restarts the minute countdown
     * from the model's remaining time; otherwise it hides the label and stops any running timer.
     */
    private void adjustConnectButtonMargin() {
        boolean isOpen;
        DelayTimeInfo delayTimeInfo = lightModel.delayTimeInfo;
        if (delayTimeInfo != null && delayTimeInfo.enabled) {
            isOpen = true;
        } else {
            isOpen = false;
        }
        Log.i(tag, "isOpen delay = " + isOpen);
        // INVISIBLE rather than GONE keeps the label's space in the layout.
        int visibility = isOpen ? View.VISIBLE : View.INVISIBLE;
        delayTimeCountdown.setVisibility(visibility);
        // The text is cleared first so that a hidden label does not keep an old count.
        delayTimeCountdown.setText("");

        if (isOpen) {
            int leftMinutes = delayTimeInfo.totalMinutes();
            Log.i(tag, "leftMinutes = " + leftMinutes);
            Log.i(tag, "delayTimeInfo.left_hour = " + delayTimeInfo.hours + " ; delayTimeInfo.left_minute = " + delayTimeInfo.minutes);
            // Writes the starting value at once instead of waiting for the timer's first tick.
            changeLightBrightness2(leftMinutes);

            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            // The timer runs for the full remaining time with one tick per minute; a
            // totalMinutes() of 90 gives 5,400,000 ms. A value of 0 leaves no time, so
            // CountDownTimer finishes at once and the delay is closed.
            countDownTimer = new CountDownTimer(leftMinutes * 60 * 1000, 60 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.i(tag, "millisUntilFinished = " + millisUntilFinished);
                    // round to the nearest whole minute
                    int leftMinutes = (int) (millisUntilFinished / (60 * 1000));
                    // Example: 119,800 ms left gives 1 whole minute with a 59,800 ms remainder,
                    // which is at least 500, so 2 is shown; only a remainder under 500 ms keeps
                    // the floored value.
                    if (millisUntilFinished % (60 * 1000) >= 500) {
                        leftMinutes++;
                    }
                    Log.i(tag, "onTick leftMinutes = " + leftMinutes);
                    changeLightBrightness2(leftMinutes);
                }

                @Override
                public void onFinish() {
                    // The time has run out: hide the countdown, mark the delay off and queue a
                    // DelayCloseController.
                    Log.i(tag, "倒计时结束,灯泡关闭");
                    refreshVersionUi();
                }
            };
            countDownTimer.start();
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    /**
     * Runs from the timer's onFinish. The delay is set disabled in the model so later refreshes
     * hide the countdown, and the result of the BLE enqueue is only logged. Any exception is
     * caught and printed so it does not escape the timer callback.
     */
    private void refreshVersionUi() {
        try {
            // The null check covers a label that has already been unbound.
            if (delayTimeCountdown != null) {
                delayTimeCountdown.setVisibility(View.INVISIBLE);
                delayTimeCountdown.setText("");
            }

            lightModel.delayTimeInfo.enabled = false;
            boolean ret = BleSingleComm.getInstance().enqueue(new DelayCloseController());
            Log.i(tag, "readDelayCloseController = " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateUiStatus(UIEvent.UIStatus connectSuc) {
        super.updateUiStatus(connectSuc);
        // After a successful connection, the auto-time marker is refreshed from the model.
        if (UIEvent.UIStatus.CONNECT_SUC.equals(connectSuc)) {
            hasNewVersion();
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before base teardown so that no later tick or finish callback
        // touches the views or the model.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the countdown label as the prefix string, then the minute count and its unit. For 5
     * this gives the prefix, a space, 5, a space and the plural unit. Counts of 0 and 1 take the
     * singular unit, and a negative count shows the prefix alone.
     */
    private void changeLightBrightness2(int leftMinutes) {
        StringBuilder sb = new StringBuilder();
        sb.append(ResUtil.getString(R.string.lightbelt_delay_close_prefix));
        if (leftMinutes >= 0) {
            sb.append(" " + leftMinutes + " " + (leftMinutes > 1 ? ResUtil.getString(R.string.lightbelt_mins) : ResUtil.getString(R.string.lightbelt_min)));
        }
        String content = sb.toString();

        if (delayTimeCountdown != null) {
            delayTimeCountdown.setText(content);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTimeInfoEvent(UpdateTimeInfoEvent event) {
        // The flag picks which area changed. For auto-time, both the start and end entries are
        // taken from MemoryUtil; otherwise the delay info is taken. A null value leaves the
        // model's current entry in place.
        boolean isAutoTimeChange = event.isAutoTimeChange;
        Log.i(tag, "onUpdateTimeInfoEvent() isAutoTimeChange = " + isAutoTimeChange);
        if (isAutoTimeChange) {
            AutoTimeInfo autoTimeInfoStart = MemoryUtil.getInstance().getAutoTimeInfoStart();
            if (autoTimeInfoStart != null) {
                lightModel.autoTimeInfo1 = autoTimeInfoStart;
            }
            AutoTimeInfo autoTimeInfoEnd = MemoryUtil.getInstance().getAutoTimeInfoEnd();
            if (autoTimeInfoEnd != null) {
                lightModel.autoTimeInfo2 = autoTimeInfoEnd;
            }
            hasNewVersion();
        } else {
            DelayTimeInfo delayTimeInfo = MemoryUtil.getInstance().getDelayTimeInfo();
            if (delayTimeInfo != null) {
                lightModel.delayTimeInfo = delayTimeInfo;
            }
            adjustConnectButtonMargin();
        }
    }

    /**
     * Shows the auto-time status marker when either the start or the end entry is enabled; a
     * missing entry counts as off.
     */
    private void hasNewVersion() {
        AutoTimeInfo autoTimeInfoStart = lightModel.autoTimeInfo1;
        AutoTimeInfo autoTimeInfoEnd = lightModel.autoTimeInfo2;
        boolean isOpen = false;
        if (autoTimeInfoStart != null && autoTimeInfoStart.enabled) {
            isOpen = true;
        } else if (autoTimeInfoEnd != null && autoTimeInfoEnd.enabled) {
            isOpen = true;
        }
        Log.i(tag, "isOpen auto = " + isOpen);
        int visibility = isOpen ? View.VISIBLE : View.INVISIBLE;
        autoTimeStatus.setVisibility(visibility);
    }

    @Override
    protected int getDefaultConnectIcon() {
        return R.mipmap.popup_pics_connect_device;
    }

    /**
     * Besides reporting support, this call makes the auto-time area visible.
     */
    @Override
    protected boolean supportsTimeSwitch() {
        autoTimeContainer.setVisibility(View.VISIBLE);
        return true;
    }

}
