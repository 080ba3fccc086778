/*
 * Tracks the active alarm modes for each alarm type and drives the device ring and shake and the
 * alert dialog from them. addMode and removeMode change the per-type lists and then call
 * refreshAlarm. refreshAlarm picks one type to show, starts the base alarm once per ringing
 * period, and shows the dialog on the main thread when the app is in the foreground. hasAlarmRing
 * and currentAlarmModes are shared between these synchronized calls and the dialog.
 */
package com.lanronia.pact_bbqv1.alarm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanronia.base2home.alarm.AlarmConfig;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.pact_bbqv1.config.BarbecuerAlarmSwitchConfig;
import com.lanronia.pact_bbqv1.push.PushManager;
import com.lanronia.pact_bbqv1.type.AlarmType;
import com.solritor.base2app.BaseApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlarmManager {
    /**
     * Keys keep first-insertion order, and refreshAlarm takes the last non-empty list in that
     * order.
     */
    private final Map<AlarmType, List<AlarmMode>> map = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlarmHintDialog alarmHintDialog;
    /**
     * Points at the same list object that is stored in the map, so removals through removeMode
     * change what the dialog was bound to.
     */
    private List<AlarmMode> currentAlarmModes;
    /**
     * True once startAlarm has been issued. It stops refreshAlarm from starting the base alarm
     * again while one is already ringing.
     */
    private boolean hasAlarmRing;

    /**
     * The holder class Builder creates the single instance the first time it is accessed.
     */
    public static AlarmManager getInstance() {
        return Builder.instance;
    }

    private void showDialog(AlarmType alarmType) {
        // An open dialog is reused and rebound to the new type and modes instead of opening a
        // second one.
        if (alarmHintDialog != null && alarmHintDialog.isShowing()) {
            alarmHintDialog.setAlarmType(alarmType);
            alarmHintDialog.bindModes(currentAlarmModes);
            // Nothing is shown when binding left the description empty.
            if (TextUtils.isEmpty(alarmHintDialog.des.getText())) {
                return;
            }
            alarmHintDialog.show();
        } else {
            Activity activity = BaseApplication.getBaseApplication().getTopActivity();
            // Without a live top activity no dialog is created, but the ring started by
            // refreshAlarm keeps going.
            if (activity != null && !activity.isFinishing()) {
                alarmHintDialog = AlarmHintDialog.create(activity);
                alarmHintDialog.setAlarmType(alarmType);
                alarmHintDialog.bindModes(currentAlarmModes);
                if (TextUtils.isEmpty(alarmHintDialog.des.getText())) {
                    return;
                }
                alarmHintDialog.show();
            }
        }
    }

    /**
     * A null mode clears every mode of the type. Otherwise only the first mode with an equal
     * modeName is removed. An unknown type returns before any refresh.
     */
    public synchronized void removeMode(AlarmType alarmType, AlarmMode inputAlarmMode) {
        List<AlarmMode> alarmModes = this.map.get(alarmType);
        if (alarmModes == null) return;
        if (!alarmModes.isEmpty()) {
            if (inputAlarmMode != null) {
                Iterator<AlarmMode> iterator = alarmModes.iterator();
                while (iterator.hasNext()) {
                    AlarmMode alarmMode = iterator.next();
                    if (alarmMode.modeName.equals(inputAlarmMode.modeName)) {
                        alarmModes.remove(alarmMode);
                        // The break right after the list removal keeps the iterator from advancing
                        // over a changed list.
                        break;
                    }
                }
            } else {
                alarmModes.clear();
            }
        }
        // Only this type's list is checked. If it empties while ringing, the ring stops and the
        // dialog hides. refreshAlarm then starts a new ring if another type still holds modes,
        // because hasAlarmRing is now false.
        boolean hasAlarm = !alarmModes.isEmpty();
        if (hasAlarmRing && !hasAlarm) {
            // The key pair must match the one used in startAlarm.
            com.lanronia.base2home.alarm.AlarmManager.instance.stopAlarm("H5181", "H5181");
            if (alarmHintDialog != null) {
                alarmHintDialog.hide();
            }
            hasAlarmRing = false;
        }
        refreshAlarm();
    }

    /**
     * Empties all lists and stops the ring without refreshing, so the dialog and currentAlarmModes
     * are left as they are.
     */
    public synchronized void clearAll() {
        map.clear();
        com.lanronia.base2home.alarm.AlarmManager.instance.stopAlarm("H5181", "H5181");
        hasAlarmRing = false;
    }

    public synchronized void refreshAlarm() {
        boolean needNotice = false;
        boolean flash = false;
        AlarmType alarmType = null;
        // The loop keeps overwriting, so the last non-empty entry in key order wins. For example,
        // with Timer inserted before Tem300 and both non-empty, Tem300 is shown.
        Iterator<Map.Entry<AlarmType, List<AlarmMode>>> iterator = this.map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<AlarmType, List<AlarmMode>> entry = iterator.next();
            AlarmType aType = entry.getKey();
            List<AlarmMode> value = entry.getValue();
            if (value == null || value.isEmpty()) continue;
            alarmType = aType;
            currentAlarmModes = value;
        }
        // If every list is empty, the loop leaves currentAlarmModes at its old value. Its
        // emptiness is checked here.
        boolean hasAlarm = currentAlarmModes != null && !currentAlarmModes.isEmpty();
        if (hasAlarm) {
            // Ring and shake are ORed over all current modes, so one mode with notice on is enough
            // to ring.
            BarbecuerAlarmSwitchConfig alarmSwitchConfig = BarbecuerAlarmSwitchConfig.read();
            for (AlarmMode mode : currentAlarmModes) {
                if (alarmSwitchConfig.noticOpen(mode.modeName)) {
                    needNotice = true;
                }
                if (alarmSwitchConfig.flackerOpen(mode.modeName)) {
                    flash = true;
                }
            }
            // The flags are fixed when the ring starts. Modes added later do not change ring or
            // shake until it has stopped.
            if (!hasAlarmRing) {
                AlarmConfig.Builder builder = new AlarmConfig.Builder("H5181", "H5181");
                builder.setDuration(-1);
                builder.setNeedRing(needNotice);
                builder.setNeedShake(flash);
                AlarmConfig config = builder.build();
                com.lanronia.base2home.alarm.AlarmManager.instance.startAlarm(config);
            }
            if (!BaseApplication.getBaseApplication().isInBackground()) {
                // Dialog work must run on the main looper. Calls from other threads are posted,
                // with the type copied into a final local for the runnable.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    AlarmType finalAlarmType = alarmType;
                    handler.post(new CaughtRunnable() {
                        @Override
                        protected void execute() {
                            showDialog(finalAlarmType);
                        }
                    });
                } else {
                    showDialog(alarmType);
                }
            }
            // Set even in the background, so a ring started there is not started again.
            hasAlarmRing = true;
        } else {
            hasAlarmRing = false;
        }
    }

    /**
     * A null mode is ignored. A mode whose name already exists in this type only has its enabled
     * flag copied and returns without a push or a refresh.
     */
    public synchronized void addMode(AlarmType type, AlarmMode inputAlarmMode) {
        if (inputAlarmMode == null) return;
        List<AlarmMode> modes = map.get(type);
        if (modes == null) {
            modes = new ArrayList<>();
            map.put(type, modes);
        }
        if (!modes.isEmpty()) {
            for (AlarmMode mode : modes) {
                if (mode.modeName.equals(inputAlarmMode.modeName)) {
                    mode.enabled = inputAlarmMode.enabled;
                    return;
                }
            }
        }
        modes.add(inputAlarmMode);
        // A new mode is pushed as a notification only while the app is in the background.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            PushManager.getInstance().sendAlarm(type, inputAlarmMode);
        }
        refreshAlarm();
    }

    private static class Builder {
        private static final AlarmManager instance = new AlarmManager();
    }
}
