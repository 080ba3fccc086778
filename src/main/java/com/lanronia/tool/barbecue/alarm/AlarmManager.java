/*
 * Singleton that tracks active alarm modes per AlarmType and drives one shared ring/shake alarm
 * plus a hint dialog. addAlarmMode inserts a new mode, or only updates enabled for an existing
 * name and probe pair, pushes a notification when the app is in background, and calls
 * refreshAlarm. refreshAlarm chooses the list to show, works out ring and shake from the stored
 * switch config, starts the shared "H5055" alarm once, and shows the dialog on the main thread
 * while in foreground. removeAlarmMode drops one or all modes of a type and stops the alarm when
 * that list empties, while stopAllAlarms clears everything at once.
 */
package com.lanronia.tool.barbecue.alarm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2home.alarm.AlarmConfig;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.tool.barbecue.config.BarbecuerAlarmSwitchConfig;
import com.lanronia.tool.barbecue.custom.AlarmHintDialog;
import com.lanronia.tool.barbecue.push.PushManager;
import com.lanronia.tool.barbecue.type.AlarmType;
import com.solritor.base2app.BaseApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: com.lanronia.tool.barbecue.alarm.AlarmManager
 * @Description: 管理报警的新增与停止，以及报警提示弹窗
 */
public class AlarmManager {
    /**
     * Kept between calls so a showing dialog is updated in place instead of a second one being
     * opened.
     */
    private AlarmHintDialog hintDialog;
    /**
     * Insertion order matters: refreshAlarm takes the last type, in this order, whose list is
     * non-empty.
     */
    private Map<AlarmType, List<AlarmMode>> alarmModes = new LinkedHashMap<>();
    /**
     * Refers to one of the lists inside alarmModes, not a copy, so changes made through
     * removeAlarmMode show here too.
     */
    private List<AlarmMode> currentModes;
    /**
     * True once refreshAlarm has run past its empty check; it keeps startAlarm from being called
     * again while already ringing.
     */
    private boolean alarmRunning;
    /**
     * Bound to the main looper so refreshAlarm can move dialog work onto the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AlarmManager getInstance() {
        return Builder.instance;
    }

    /**
     * Must run on the main thread. A showing dialog gets the new type and currentModes; otherwise
     * a new one is built on the top activity, and nothing is shown if there is no activity or it
     * is finishing.
     */
    private void showHintDialog(AlarmType type) {
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.setAlarmType(type);
            hintDialog.showAlarmModes(currentModes);
            return;
        }
        Activity activity = BaseApplication.getBaseApplication().getTopActivity();
        if (null == activity || activity.isFinishing()) {
            return;
        }
        AlarmHintDialog dialog = AlarmHintDialog.newInstance(activity);
        dialog.setAlarmType(type);
        dialog.showAlarmModes(currentModes);
        hintDialog = dialog;
        hintDialog.show();
    }

    /**
     * A null mode clears every mode of the type; otherwise only the first entry with an equal name
     * and the same probeId (compared with ==) is removed. An unknown type returns at once.
     */
    public void removeAlarmMode(AlarmType type, AlarmMode mode) {
        List<AlarmMode> modes = alarmModes.get(type);
        if (modes == null) {
            return;
        }
        if (!modes.isEmpty()) {
            if (null != mode) {
                Iterator<AlarmMode> iterable = modes.iterator();
                while (iterable.hasNext()) {
                    AlarmMode item = iterable.next();
                    if (item.name.equals(mode.name) && item.probeId == mode.probeId) {//且温度探头相同
                        // Removing through the list inside the iterator loop works only because
                        // the loop breaks right after.
                        modes.remove(item);
                        break;
                    }
                }
            } else {
                modes.clear();
            }
        }
        // Example: a type holding two modes removed one by one; the first call leaves one and
        // nothing stops, the second empties it, stops the ring, hides the dialog and reruns
        // refreshAlarm, which starts again if another type still has modes.
        if (alarmRunning && modes.isEmpty()) {
            com.lanronia.base2home.alarm.AlarmManager.instance.stopAlarm("H5055", "H5055");
            if (null != hintDialog) {
                hintDialog.hide();
            }
            alarmRunning = false;
            refreshAlarm();
        }
    }

    /**
     * Drops every type and mode and stops the shared alarm, so the next addAlarmMode starts it
     * afresh.
     */
    public void stopAllAlarms() {
        alarmModes.clear();
        com.lanronia.base2home.alarm.AlarmManager.instance.stopAlarm("H5055", "H5055");
        alarmRunning = false;
    }

    /**
     * Example: types A then B were added; if only B has modes, B's list is chosen, and if both
     * have modes B still wins because the loop keeps overwriting.
     */
    public void refreshAlarm() {
        AlarmType type = null;
        for (AlarmType t : alarmModes.keySet()) {
            List<AlarmMode> modes = alarmModes.get(t);
            if (modes == null) {
                continue;
            }
            if (!modes.isEmpty()) {
                currentModes = modes;
                type = t;
            }
        }
        // When no non-empty list is found, currentModes stays as it was, so an emptied list also
        // ends up here and leaves the alarm marked stopped.
        if (currentModes == null || currentModes.isEmpty()) {
            alarmRunning = false;
            return;
        }
        List<AlarmMode> modes = currentModes;
        boolean needRing = false;
        boolean needShake = false;
        BarbecuerAlarmSwitchConfig config = BarbecuerAlarmSwitchConfig.read();
        // Ring or shake turns on if any mode in the chosen list has that switch open in the stored
        // config.
        for (AlarmMode m : modes) {
            if (config.noticOpen(m.name)) {
                needRing = true;
            }
            if(config.flackerOpen(m.name)){
                needShake = true;
            }
        }
        // Only the first refresh after a stop starts the alarm, so later refreshes do not change
        // the ring or shake of one already running.
        if (!alarmRunning) {
            AlarmConfig.Builder builder = new AlarmConfig.Builder("H5055", "H5055");
            builder.setDuration(-1);
            builder.setNeedRing(needRing);
            builder.setNeedShake(needShake);
            AlarmConfig config1 = builder.build();
            com.lanronia.base2home.alarm.AlarmManager.instance.startAlarm(config1);
        }
        // The dialog is shown only in foreground; off the main thread it is posted, which is why
        // type is copied into a final local.
        if (!BaseApplication.getBaseApplication().isInBackground()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                AlarmType finalType = type;
                mainHandler.post(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        showHintDialog(finalType);
                    }
                });
            } else {
                showHintDialog(type);
            }
        }
        // Set even in background, so a later add does not start the alarm a second time.
        alarmRunning = true;
    }

    /**
     * A null mode is ignored. A mode already present with the same name and probeId only has
     * enabled overwritten, with no push and no refresh; a new one is appended, pushed when in
     * background, then refreshAlarm runs.
     */
    public void addAlarmMode(AlarmType type, AlarmMode mode) {
        if (null == mode) {
            return;
        }
        List<AlarmMode> modes = alarmModes.get(type);
        if (modes == null) {
            modes = new ArrayList<>();
            alarmModes.put(type, modes);
        }
        //判断是否已存在
        if (!modes.isEmpty()) {
            Iterator<AlarmMode> iterable = modes.iterator();
            while (iterable.hasNext()) {
                AlarmMode item = iterable.next();
                if (item.name.equals(mode.name) && item.probeId == mode.probeId) {//且同一探头
                    item.enabled = mode.enabled;
                    return;
                }
            }
        }
        modes.add(mode);
        if (BaseApplication.getBaseApplication().isInBackground()) {
            PushManager.getInstance().showAlarm(type, mode);
        }
        refreshAlarm();
    }

    /**
     * Holder class: the instance is created when getInstance first touches Builder, and the JVM's
     * class initialisation makes that happen once.
     */
    private static class Builder {
        private static AlarmManager instance = new AlarmManager();
    }

}
