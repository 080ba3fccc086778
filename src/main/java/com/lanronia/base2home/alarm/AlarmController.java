/*
 * Plays one alarm at a time through a looping MediaPlayer and a repeating vibration, and stops it
 * on request or after the configured duration. startAlarm checks the config against app foreground
 * or background state and notification settings, asks PriorityManager for the audio slot, stops
 * whatever is playing, then calls playMedia. Every stop goes through stopMedia. It releases the
 * player, cancels vibration, clears pending stop messages and lets PriorityManager drop the alarm
 * if that alarm still holds the slot. currentConfig marks an active alarm; null means nothing is
 * playing.
 */
package com.lanronia.base2home.alarm;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.NotifyUtil;

public class AlarmController implements IAlarmManager {
    private static final String logTag = AlarmController.class.getSimpleName();

    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private AlarmConfig currentConfig;
    /**
     * Runs on the main looper. The MSG_STOP that playMedia posts ends playback once the duration
     * has passed.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            if (MSG_STOP == msg.what) {
                stopMedia();
            }
        }
    };

    private static final int MSG_STOP = 1;

    public AlarmController() {
        vibrator = (Vibrator) BaseApplication.getBaseApplication()
                .getSystemService(BaseApplication.getBaseApplication().VIBRATOR_SERVICE);
    }

    private void playMedia(AlarmConfig config) {
        LogInfra.Log.w(logTag, "playMedia:" + config.toString());
        // Set before anything can throw, so the catch block's stopMedia still finds a config and
        // cleans up.
        this.currentConfig = config;
        try {
            if (config.isNeedRing()) {
                mediaPlayer = new MediaPlayer();
                if (RingType.RINGTONE.equals(config.getRingType())) {
                    mediaPlayer.setDataSource(BaseApplication.getContext(), Settings.System.DEFAULT_RINGTONE_URI);
                } else {
                    mediaPlayer.setDataSource(BaseApplication.getContext(), Settings.System.DEFAULT_NOTIFICATION_URI);
                }
                // prepare() is synchronous. If it throws, the catch below releases the player and
                // clears currentConfig.
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Looping runs until stopMedia. Only the delayed MSG_STOP or an explicit stop ends
                // it.
                mediaPlayer.setLooping(true);
            }

            if (config.isNeedShake() && vibrator.hasVibrator()) {
                // 震荡动效
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect vibrationEffect = VibrationEffect.createWaveform(
                            new long[]{1000, 1000, 1000, 1000}, 0);
                    AudioAttributes ua = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build();
                    vibrator.vibrate(vibrationEffect, ua);
                } else {
                    long pattern[] = {1000, 1000, 1000, 1000};
                    vibrator.vibrate(pattern, 0);
                }
            }
            if (config.getDuration() > 0) {
                // Drops any earlier pending stop, so only this alarm's duration applies.
                handler.removeMessages(MSG_STOP);
                handler.sendEmptyMessageDelayed(MSG_STOP, config.getDuration());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != mediaPlayer) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            stopMedia();
        }
    }

    synchronized private void stopMedia() {
        try {
            if (null != currentConfig) {
                LogInfra.Log.w(logTag, "stopMedia:" + currentConfig.getKey());
                // Removes the delayed MSG_STOP so it cannot stop a later alarm.
                handler.removeCallbacksAndMessages(null);
                if (null != mediaPlayer) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (null != vibrator) {
                    vibrator.cancel();
                }
                // Clears PriorityManager only when its alarm has the same key and priority, so a
                // different alarm it already holds is kept.
                PriorityManager.instance.clearIfMatches(currentConfig);
                currentConfig = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void cancelAllAlarm() {
        if (null != currentConfig) stopMedia();
    }


    @Override
    public void cancelAllBackgroundAlarm() {
        // Alarms without the background flag keep playing.
        if (null != currentConfig && currentConfig.isBackgroundRing()) stopMedia();
    }

    @Override
    public void startAlarm(AlarmConfig config) {
        if (null == config || !config.isValid()) return;
        // In the background with app notifications turned off, the alarm neither rings nor
        // vibrates.
        if (BaseApplication.getBaseApplication().isInBackground() && !NotifyUtil.isNotificationEnable()) {
            //后台，且app 通知为关，不允许响铃震动
            LogInfra.Log.w(logTag, "处于后台，且app 通知为关，不允许响铃震动");
            return;
        }

        if (!config.isForegroundPlay() && !BaseApplication.getBaseApplication().isInBackground()) {
            LogInfra.Log.w(logTag, "处于前台，不需要响铃震动" + config.toString());
            return;
        }


        if (!config.isNeedRing() && !config.isNeedShake()) {
            LogInfra.Log.w(logTag, "不需要响铃和震动");
            return;
        }

        LogInfra.Log.w(logTag, config.toString());
        // requestAudio refuses when an alarm of strictly higher priority holds the slot. On
        // success it has already stopped the previous holder through AlarmManager.
        boolean request = PriorityManager.instance.requestAudio(config);
        if (!request) return;
        // Ends any playback still active before the new config starts, so two players never
        // overlap.
        stopMedia();
        playMedia(config);
    }

    @Override
    public void stopAlarm(String sku, String device) {
        // Stops the current alarm only when both its sku and its device match; otherwise it keeps
        // playing.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) return;
        if (null != currentConfig && currentConfig.getSku().equals(sku) &&
                currentConfig.getDevice().equals(device)) {
            stopMedia();
        }
    }
}
