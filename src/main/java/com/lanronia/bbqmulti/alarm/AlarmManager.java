/*
 * Collects alarm conditions reported for probes, grouped by AlarmType, and drives one shared
 * ring/vibrate alarm plus the single on-screen hint dialog. addMode and removeMode change the
 * per-type lists and then call refreshAlarm, which picks the last non-empty type in insertion
 * order, starts the alarm once if it is not running, and shows or updates the hint on the main
 * thread while the app is in the foreground. alarmRunning links these steps: it stops the alarm
 * from being started twice and lets removeMode stop it when the lists empty. Dismissing the dialog
 * calls back into removeMode.
 */
package com.lanronia.bbqmulti.alarm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanronia.base2home.alarm.AlarmConfig;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.bbqmulti.config.BarbecuerAlarmSwitchConfig;
import com.lanronia.bbqmulti.push.PushManager;
import com.lanronia.bbqmulti.type.AlarmType;
import com.solritor.base2app.BaseApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide singleton. It keeps active alarm modes per AlarmType, starts and stops the shared
 * alarm, and owns a single hint dialog. Methods that touch the mode lists are synchronized.
 */
public class AlarmManager {
    /**
     * Insertion-ordered so that refreshAlarm's choice of the last non-empty type does not change
     * between calls.
     */
    private final Map<AlarmType, List<AlarmMode>> modesByType = new LinkedHashMap<>();
    /**
     * True after refreshAlarm has started the alarm; it keeps later refreshes from starting it
     * again and gates the stop in removeMode.
     */
    private boolean alarmRunning;
    private AlarmHintDialog hintDialog;
    /**
     * Holds a reference to one of the lists inside modesByType, not a copy, so later changes to
     * that list show up here; refreshAlarm reassigns it only when it finds a non-empty list.
     */
    private List<AlarmMode> activeModes;
    /**
     * Used to move dialog work onto the main thread when refreshAlarm runs on another thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AlarmManager getInstance() {
        return Builder.INSTANCE;
    }

    private static class Builder {
        private static final AlarmManager INSTANCE = new AlarmManager();
    }

    /**
     * A dialog that is still showing is reused and rewritten; otherwise a new one is attached to
     * the current top activity, and nothing happens if there is no usable activity.
     */
    private void showHintDialog(AlarmType alarmType) {
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.setAlarmType(alarmType);
            hintDialog.updateDescription(activeModes);
            // An empty description means there was nothing to describe, so the dialog is not
            // shown.
            if (TextUtils.isEmpty(hintDialog.des.getText())) {
                return;
            }
            hintDialog.show();
        } else {
            Activity activity = BaseApplication.getBaseApplication().getTopActivity();
            if (activity != null && !activity.isFinishing()) {
                AlarmHintDialog dialog = AlarmHintDialog.create(activity);
                dialog.setAlarmType(alarmType);
                dialog.updateDescription(activeModes);
                // Stored before the empty check, so a created but unshown dialog is still the one
                // later calls reuse or hide.
                this.hintDialog = dialog;
                if (TextUtils.isEmpty(hintDialog.des.getText())) {
                    return;
                }
                hintDialog.show();
            }
        }
    }

    /**
     * A null mode clears every mode of the type; otherwise the first mode with an equal device
     * type and the same ProbeId reference is removed. Removing from an absent type returns early
     * and does not refresh.
     */
    public synchronized void removeMode(final AlarmType alarmType, final AlarmMode mode) {
        final List<AlarmMode> alarmModes = modesByType.get(alarmType);
        if (alarmModes == null) {
            return;
        }
        if (!alarmModes.isEmpty()) {
            if (mode != null) {
                AlarmMode remove = null;
                for (AlarmMode s : alarmModes) {
                    // ProbeId is compared by reference, so a mode built with a different ProbeId
                    // object for the same probe does not match.
                    if (s.type.equals(mode.type) && s.probeId == mode.probeId) {
                        remove = s;
                        break;
                    }
                }
                if (remove != null) {
                    alarmModes.remove(remove);
                }
            } else {
                alarmModes.clear();
            }
        }

        // The alarm is stopped only when this type has no modes left. refreshAlarm then runs with
        // alarmRunning false, so if another type still has modes, the alarm starts again with that
        // type's switches and its hint.
        if (alarmRunning && alarmModes.isEmpty()) {
            com.lanronia.base2home.alarm.AlarmManager.instance.stopAlarm("H5182", "H5182");
            if (hintDialog != null) {
                hintDialog.hide();
            }
            alarmRunning = false;
        }
        refreshAlarm();
    }

    /**
     * Drops every list and stops the alarm without touching the dialog or activeModes.
     */
    public synchronized void clearAll() {
        modesByType.clear();
        com.lanronia.base2home.alarm.AlarmManager.instance.stopAlarm("H5182", "H5182");
        alarmRunning = false;
    }

    /**
     * Picks which type to present: the loop keeps overwriting showType, so the last non-empty list
     * in insertion order wins. With Timer added before Tem300 and both non-empty, Tem300 is shown.
     */
    public synchronized void refreshAlarm() {
        AlarmType showType = null;
        Set<AlarmType> alarmNames = modesByType.keySet();
        for (AlarmType alarmType : alarmNames) {
            List<AlarmMode> modeList = modesByType.get(alarmType);
            if (modeList != null && !modeList.isEmpty()) {
                activeModes = modeList;
                showType = alarmType;
            }
        }
        // When nothing was found, activeModes still points at an earlier list, which is empty if
        // it was cleared through removeMode; an empty list means no alarm.
        if (activeModes == null || activeModes.isEmpty()) {
            alarmRunning = false;
            return;
        }
        final BarbecuerAlarmSwitchConfig config = BarbecuerAlarmSwitchConfig.read();
        boolean needRing = false;
        boolean need2Flick = false;
        // Ring or vibrate is switched on if any active mode's device type has that switch enabled
        // in the stored config.
        for (AlarmMode alarmMode : activeModes) {
            if (config.noticOpen(alarmMode.type)) {
                needRing = true;
            }
            if (config.flackerOpen(alarmMode.type)) {
                need2Flick = true;
            }
        }
        // The ring and vibrate settings are fixed when the alarm starts; modes added while it runs
        // only update the dialog, not these settings.
        if (!alarmRunning) {
            final AlarmConfig.Builder builder = new AlarmConfig.Builder("H5182", "H5182");
            builder.setDuration(-1);
            builder.setNeedRing(needRing);
            builder.setNeedShake(need2Flick);
            final AlarmConfig alarmConfig = builder.build();
            com.lanronia.base2home.alarm.AlarmManager.instance.startAlarm(alarmConfig);
        }
        // In the background no dialog is shown; addMode sends a push notification instead.
        if (!BaseApplication.getBaseApplication().isInBackground()) {
            // Dialogs must be shown on the main thread, so calls from other threads are posted;
            // the posted task runs later, outside this lock.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                AlarmType finalShowType = showType;
                mainHandler.post(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        showHintDialog(finalShowType);
                    }
                });
            } else {
                showHintDialog(showType);
            }
        }
        // Set even when the alarm was already running or the dialog was skipped, so the next
        // refresh does not start another alarm.
        alarmRunning = true;
    }

    /**
     * A null mode is ignored. A mode matching an existing one by device type and ProbeId reference
     * only updates its higherThanLimit and returns without a push or a refresh.
     */
    public synchronized void addMode(final AlarmType alarmType, final AlarmMode mode) {
        if (mode == null) {
            return;
        }

        List<AlarmMode> alarmModes = modesByType.get(alarmType);
        if (alarmModes == null) {
            alarmModes = new ArrayList<>();
            modesByType.put(alarmType, alarmModes);
        }
        if (!alarmModes.isEmpty()) {
            for (AlarmMode s : alarmModes) {
                if (s.type.equals(mode.type) && s.probeId == mode.probeId) {
                    s.higherThanLimit = mode.higherThanLimit;
                    return;
                }
            }
        }

        // Only a newly added mode triggers a push (in the background) and a refresh.
        alarmModes.add(mode);
        if (BaseApplication.getBaseApplication().isInBackground()) {
            PushManager.getInstance().notifyAlarm(alarmType, mode);
        }
        refreshAlarm();
    }
}
