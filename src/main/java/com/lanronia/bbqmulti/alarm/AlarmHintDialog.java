/*
 * Builds and shows the modal alarm hint for one alarm category, turning a list of AlarmMode
 * entries into a localized title and description. setAlarmType must run before updateDescription,
 * because updateDescription picks timer, 300-degree or high/low-temperature wording from the
 * stored alarmType. The three build methods share one approach: a single mode gets its own
 * sentence, and several modes are merged into one joined list of device names or grouped probe
 * ids. Pressing done hides the dialog and clears every pending mode of the shown category in
 * AlarmManager, which may stop the shared alarm.
 */
package com.lanronia.bbqmulti.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.type.AlarmType;
import com.lanronia.bbqmulti.util.DeviceUtil;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlarmHintDialog extends DefScrollHintDialog {

    /**
     * Category whose modes this dialog describes and clears on done; it stays null until
     * setAlarmType is called.
     */
    private AlarmType alarmType;

    @SuppressLint("StringFormatMatches")
    private AlarmHintDialog(Context context) {
        // The true flag goes to DefScrollHintDialog unchanged; only the done-button text is set
        // here, and the title waits for setAlarmType.
        super(context, true);
        setDoneRes(R.string.hint_done_got_it);
    }

    public static AlarmHintDialog create(Context context) {
        return new AlarmHintDialog(context);
    }

    /**
     * Joins the device names of all modes into one quoted list for the timer message, and returns
     * an empty string for an empty list.
     */
    private String buildTimerText(List<AlarmMode> modes) {
        final StringBuilder sb = new StringBuilder();
        // With one mode the result is just that device name in quotes, with no separator.
        if (modes.size() == 1) {
            final String type = DeviceUtil.findDeviceName(modes.get(0).type);
            sb.append(context.getString(R.string.bbqv1_double_quotes, type));
        } else {
            for (AlarmMode alarmMode : modes) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    // Separators go before every name except the first: the last name gets the
                    // localized "and" resource, the others the literal separator. For modes A, B
                    // and C this gives "A"、"B" then the and-text then "C". indexOf finds the first
                    // equal element, so this check treats the last entry by its list position.
                    if (modes.indexOf(alarmMode) == modes.size() - 1) {
                        sb.append(context.getString(R.string.bbq_and));
                    } else {
                        sb.append("、");
                    }
                }
                final String type = DeviceUtil.findDeviceName(alarmMode.type);
                sb.append(context.getString(R.string.bbqv1_double_quotes, type));
            }
        }
        return sb.toString();
    }

    /**
     * Builds the over-limit description; all modes share the unit of the first one, so the list
     * must not be empty.
     */
    private String buildTem300Message(List<AlarmMode> modes) {
        final String maxTemperFormat;
        // Only the first mode's unit decides whether the Fahrenheit or the Celsius maximum text is
        // used.
        if (TemperatureUnitType.Fahrenheit == modes.get(0).unit) {
            maxTemperFormat = ResUtil.getString(R.string.max_bbq_tem_f);
        } else {
            maxTemperFormat = ResUtil.getString(R.string.max_bbq_tem_c);
        }

        final String format;
        if (modes.size() == 1) {
            final AlarmMode alarmMode = modes.get(0);
            final String type = DeviceUtil.findDeviceName(alarmMode.type);
            final String probeId = String.valueOf(alarmMode.probeId.getId());
            final String probeDes = context.getString(R.string.bbq_warning_tem_format, probeId, type);
            format = context.getString(R.string.bbqmulti_warning_300tem_des, probeDes, maxTemperFormat);
        } else {
            // Groups modes by device name in first-seen order, so probes 1 and 2 on device X and
            // probe 3 on Y give the parts "1, 2" with X and "3" with Y, joined by ", ".
            final Map<String, List<AlarmMode>> modesByType = new LinkedHashMap<>();
            for (AlarmMode alarmMode : modes) {
                final String type = DeviceUtil.findDeviceName(alarmMode.type);
                List<AlarmMode> modeList = modesByType.get(type);
                if (modeList == null) {
                    modeList = new ArrayList<>();
                    modesByType.put(type, modeList);
                }
                modeList.add(alarmMode);
            }
            final StringBuilder sbInfo = new StringBuilder();
            final Set<String> keySet = modesByType.keySet();
            for (String type : keySet) {
                final List<AlarmMode> alarmModes = modesByType.get(type);
                final StringBuilder sbProbe = new StringBuilder();
                if (alarmModes != null) {
                    for (AlarmMode alarmMode : alarmModes) {
                        if (!TextUtils.isEmpty(sbProbe.toString())) {
                            sbProbe.append(", ");
                        }
                        final String probeId = String.valueOf(alarmMode.probeId.getId());
                        sbProbe.append(probeId);
                    }
                }
                // Each device group becomes one probe description, with its comma-joined probe ids
                // and the device name.
                final String probeDes = context.getString(R.string.bbq_warning_tem_format, sbProbe.toString(), type);
                if (!TextUtils.isEmpty(sbInfo.toString())) {
                    sbInfo.append(", ");
                }
                sbInfo.append(probeDes);
            }
            format = context.getString(R.string.bbqmulti_warning_300tem_des, sbInfo.toString(), maxTemperFormat);
        }
        return format;
    }

    /**
     * With one mode the message states higher or lower from higherThanLimit; with several, only
     * probes above their limit are listed, grouped by device name as in the 300-degree text.
     */
    private String buildHighTempMessage(List<AlarmMode> modes) {
        String alarmMessage;
        if (modes.size() == 1) {
            final AlarmMode alarmMode = modes.get(0);
            final String type = DeviceUtil.findDeviceName(alarmMode.type);
            final String probeId = String.valueOf(alarmMode.probeId.getId());
            final String probeDes = context.getString(R.string.bbq_warning_tem_format, probeId, type);
            // Only the single-mode wording says whether the reading is above or below the limit.
            final String temDes = context.getString(alarmMode.higherThanLimit ? R.string.bbq_warning_hightem_higher : R.string.bbq_warning_hightem_lower);
            alarmMessage = context.getString(R.string.bbq_warning_hightem_des, probeDes, temDes);
        } else {
            final Map<String, List<AlarmMode>> modesByType = new LinkedHashMap<>();
            for (AlarmMode alarmMode : modes) {
                final String type = DeviceUtil.findDeviceName(alarmMode.type);
                List<AlarmMode> modeList = modesByType.get(type);
                if (modeList == null) {
                    modeList = new ArrayList<>();
                    modesByType.put(type, modeList);
                }
                modeList.add(alarmMode);
            }
            final StringBuilder sbInfo = new StringBuilder();
            final Set<String> keySet = modesByType.keySet();
            for (String type : keySet) {
                final List<AlarmMode> alarmModes = modesByType.get(type);
                final StringBuilder sbProbe = new StringBuilder();
                if (alarmModes != null) {
                    for (AlarmMode alarmMode : alarmModes) {
                        // Modes below their limit are skipped in the multi-mode text, so a device
                        // whose probes are all below leaves no sbProbe text.
                        if (alarmMode.higherThanLimit) {
                            if (!TextUtils.isEmpty(sbProbe.toString())) {
                                sbProbe.append(", ");
                            }
                            final String probeId = String.valueOf(alarmMode.probeId.getId());
                            sbProbe.append(probeId);
                        }
                    }
                }
                // A device with no probe above its limit adds nothing, not even a separator; if no
                // device qualifies, bbq_warning_high_more is formatted with an empty string.
                if (!TextUtils.isEmpty(sbProbe.toString())) {
                    final String probeDes = context.getString(R.string.bbq_warning_tem_format, sbProbe.toString(),
                            type);
                    if (!TextUtils.isEmpty(sbInfo.toString())) {
                        sbInfo.append(", ");
                    }
                    sbInfo.append(probeDes);
                }
            }
            alarmMessage = context.getString(R.string.bbq_warning_high_more, sbInfo.toString());
        }
        return alarmMessage;
    }

    @Override
    protected boolean isDialogOutside() {
        // The dialog cannot be dismissed by a touch outside; done is the way to acknowledge it.
        return false;
    }

    @Override
    public void onClickDone(View v) {
        super.onClickDone(v);
        // A null mode makes removeMode clear the whole list for this category; if that empties it
        // while the alarm runs, the alarm stops and the next non-empty category is shown.
        AlarmManager.getInstance().removeMode(alarmType, null);
    }

    /**
     * Any type other than Timer and Tem300 takes the high/low-temperature path. It also sets the
     * title again, so the title always matches the text written here.
     */
    public AlarmHintDialog updateDescription(List<AlarmMode> modes) {
        if (alarmType == AlarmType.Timer) {
            setTitleRes(R.string.new_timer_label);
            des.setText(context.getString(R.string.bbq_v1_warning_time_des, buildTimerText(modes)));
        } else if (alarmType == AlarmType.Tem300) {
            setTitleRes(R.string.bbq_warning_hightem_title);
            des.setText(buildTem300Message(modes));
        } else {
            setTitleRes(R.string.bbq_warning_hightem_title);
            String alarmMessage;
            alarmMessage = buildHighTempMessage(modes);
            des.setText(alarmMessage);

        }
        return this;
    }

    /**
     * Stores the type for updateDescription and onClickDone and sets the title at once: the timer
     * label for Timer, the high-temperature title for every other type.
     */
    public AlarmHintDialog setAlarmType(AlarmType alarmType) {
        this.alarmType = alarmType;
        if (alarmType == AlarmType.Timer) {
            setTitleRes(R.string.new_timer_label);
        } else {
            setTitleRes(R.string.bbq_warning_hightem_title);
        }
        return this;
    }
}
