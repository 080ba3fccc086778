/*
 * Shows an alarm notice whose title and description depend on the alarm type. Callers create it
 * with newInstance, set the type with setAlarmType, then pass the triggered alarm modes to
 * showAlarmModes. That method builds the text from string resources: a device-name list for timer
 * alarms, probe ids grouped by device for Tem300, and probe ids split into high and low groups for
 * every other type. Pressing done removes alarm modes of the stored type through the AlarmManager
 * singleton.
 */
package com.lanronia.tool.barbecue.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.alarm.AlarmManager;
import com.lanronia.tool.barbecue.alarm.AlarmMode;
import com.lanronia.tool.barbecue.type.AlarmType;
import com.lanronia.tool.barbecue.util.DeviceUtil;
import com.lanronia.ui.dialog.DefScrollHintDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlarmHintDialog extends DefScrollHintDialog {
    /**
     * Set by setAlarmType; while it is null, showAlarmModes falls through to the high/low
     * temperature message.
     */
    private AlarmType alarmType;

    @SuppressLint("StringFormatMatches")
    private AlarmHintDialog(Context context) {
        super(context, true);
        setDoneRes(R.string.hint_done_got_it);
    }

    public static AlarmHintDialog newInstance(Context context) {
        return new AlarmHintDialog(context);
    }

    @Override
    protected boolean isDialogOutside() {
        return false;
    }

    /**
     * Sets the title again with the same choice as setAlarmType, then fills the base dialog's des
     * view. So the stored type must be set before this call for the timer or Tem300 text to be
     * picked.
     */
    public AlarmHintDialog showAlarmModes(List<AlarmMode> modes) {
        if (alarmType == AlarmType.Timer) {
            setTitleRes(R.string.new_timer_label);
            des.setText(context.getString(R.string.bbq_warning_time_des, buildDeviceNames(modes)));
        } else if (alarmType == AlarmType.Tem300) {
            setTitleRes(R.string.bbq_warning_hightem_title);
            des.setText(buildTem300Message(modes));
        }else {
            setTitleRes(R.string.bbq_warning_hightem_title);
            des.setText(buildHighTemMessage(modes));
        }
        return this;
    }

    /**
     * Joins names with ", " in list order and keeps duplicates; an empty list gives an empty
     * string.
     */
    private String buildDeviceNames(List<AlarmMode> alarmModes) {
        StringBuilder sb = new StringBuilder();
        if(alarmModes.size() == 1 ){
            sb.append(DeviceUtil.findDeviceName(alarmModes.get(0).name));
        }else {
            for (AlarmMode alarmMode : alarmModes) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(", ");
                }
                String deviceName = DeviceUtil.findDeviceName(alarmMode.name);
                sb.append(deviceName);
            }
        }

        return sb.toString();
    }

    private String buildHighTemMessage(List<AlarmMode> alarmModes) {
        // A single alarm gives one probe/device phrase. An enabled mode picks the "higher" wording
        // and a disabled mode the "lower" wording.
        if (alarmModes.size() == 1) {
            AlarmMode alarmMode = alarmModes.get(0);
            String deviceName = DeviceUtil.findDeviceName(alarmMode.name);
            String sum = context.getString(R.string.bbq_warning_tem_format, String.valueOf(alarmMode.probeId.getId()), deviceName);
            String warningTem = alarmMode.enabled ? context.getString(R.string.bbq_warning_hightem_higher) : context.getString(R.string.bbq_warning_hightem_lower);
            return context.getString(R.string.bbq_warning_hightem_des, sum, warningTem);
        } else {
            // Both flags start true and each mode clears one of them, so together they tell
            // whether the modes are all enabled, all disabled or mixed. An empty list leaves both
            // true and yields the all-high message with an empty probe list.
            boolean allHigh = true;
            boolean allLow = true;
            // Groups by the name DeviceUtil.findDeviceName returns, in first-seen order, so modes
            // whose names resolve to the same string share one group.
            Map<String, List<AlarmMode>> deviceGroup = new LinkedHashMap<>();
            for (AlarmMode alarmMode : alarmModes) {
                String deviceName = DeviceUtil.findDeviceName(alarmMode.name);
                List<AlarmMode> list = deviceGroup.get(deviceName);
                if (list == null) {
                    list = new ArrayList<>();
                    deviceGroup.put(deviceName, list);
                }
                list.add(alarmMode);
                if (!alarmMode.enabled) {
                    allHigh = false;
                } else {
                    allLow = false;
                }
            }
            StringBuilder builder = new StringBuilder();
            StringBuilder lowBuilder = new StringBuilder();
            // For each device, probe ids are split into enabled and disabled lists, and each
            // non-empty list becomes one formatted phrase. Example: device A with probe 1 enabled
            // and probe 2 disabled, plus device B with probe 3 enabled, gives high phrases for (1,
            // A) and (3, B) and a low phrase for (2, A).
            for (String name : deviceGroup.keySet()) {
                List<AlarmMode> list = deviceGroup.get(name);
                StringBuilder highSum = new StringBuilder();
                StringBuilder lowSum = new StringBuilder();
                if (list != null) {
                    for (AlarmMode alarmMode : list) {
                        if (alarmMode.enabled) {
                            if (!TextUtils.isEmpty(highSum.toString())) {
                                highSum.append(", ");
                            }
                            highSum.append(alarmMode.probeId.getId());
                        } else {
                            if (!TextUtils.isEmpty(lowSum.toString())) {
                                lowSum.append(", ");
                            }
                            lowSum.append(alarmMode.probeId.getId());
                        }
                    }
                }

                if (!TextUtils.isEmpty(highSum.toString())) {
                    String sum = context.getString(R.string.bbq_warning_tem_format, highSum.toString(), name);
                    if (!TextUtils.isEmpty(builder.toString())) {
                        builder.append(", ");
                    }
                    builder.append(sum);
                }

                if (!TextUtils.isEmpty(lowSum.toString())) {
                    String lowSumString = context.getString(R.string.bbq_warning_tem_format, lowSum.toString(), name);
                    if (!TextUtils.isEmpty(lowBuilder.toString())) {
                        lowBuilder.append(", ");
                    }
                    lowBuilder.append(lowSumString);
                }
            }
            // If every mode is enabled, only the high phrases are used; if none is enabled, only
            // the low phrases. Otherwise the mixed resource receives both joined strings, high
            // first.
            String sum = allHigh || allLow ? context.getString(allHigh ? R.string.bbq_warning_high_more : R.string.bbq_warning_low_more,
                    allHigh?builder.toString() : lowBuilder.toString()) :
                    context.getString(R.string.bbq_warning_high_low_more, builder.toString(), lowBuilder.toString());
            return sum;
        }
    }

    private String buildTem300Message(List<AlarmMode> alarmModes) {
        // Tem300 ignores enabled and lists every probe.
        if (alarmModes.size() == 1) {
            AlarmMode alarmMode = alarmModes.get(0);
            String deviceName = DeviceUtil.findDeviceName(alarmMode.name);
            String sum = context.getString(R.string.bbq_warning_tem_format, String.valueOf(alarmMode.probeId.getId()), deviceName);
            return context.getString(R.string.bbq_warning_300tem_des, sum);
        } else {
            // Same device-name grouping as the high/low message, but each device's probe ids go
            // into one comma-joined list.
            Map<String, List<AlarmMode>> deviceGroup = new LinkedHashMap<>();
            for (AlarmMode alarmMode : alarmModes) {
                String deviceName = DeviceUtil.findDeviceName(alarmMode.name);
                List<AlarmMode> list = deviceGroup.get(deviceName);
                if (list == null) {
                    list = new ArrayList<>();
                    deviceGroup.put(deviceName, list);
                }
                list.add(alarmMode);
            }
            StringBuilder builder = new StringBuilder();
            for (String name : deviceGroup.keySet()) {
                List<AlarmMode> list = deviceGroup.get(name);
                StringBuilder highSum = new StringBuilder();
                if (list != null) {
                    for (AlarmMode alarmMode : list) {
                        if (!TextUtils.isEmpty(highSum.toString())) {
                            highSum.append(", ");
                        }
                        highSum.append(alarmMode.probeId.getId());
                    }
                }
                String sum = context.getString(R.string.bbq_warning_tem_format, highSum.toString(), name);
                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.append(", ");
                }
                builder.append(sum);
            }

            return context.getString(R.string.bbq_warning_300tem_des, builder.toString());
        }
    }

    @Override
    public void onClickDone(View v) {
        super.onClickDone(v);
        // Runs after the base done handling and uses the type stored by setAlarmType, so null is
        // passed as the type when it was never set.
        AlarmManager.getInstance().removeAlarmMode(alarmType, null);
    }

    /**
     * Returns this for chaining; showAlarmModes sets the same title again.
     */
    public AlarmHintDialog setAlarmType(AlarmType alarmType) {
        this.alarmType = alarmType;

        if (alarmType == AlarmType.Timer) {
            setTitleRes(R.string.new_timer_label);
        } else if (alarmType == AlarmType.Tem300) {
            setTitleRes(R.string.bbq_warning_hightem_title);
        } else {
            setTitleRes(R.string.bbq_warning_hightem_title);
        }
        return this;
    }
}
