/*
 * Shows the alert text for the alarm modes that AlarmManager currently holds. bindModes picks the
 * message by the stored alarmType, so setAlarmType must be called before it. The mode names are
 * joined into one quoted list that is placed in the message. Pressing done clears every mode of
 * the current type from AlarmManager.
 */
package com.lanronia.pact_bbqv1.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.type.AlarmType;
import com.lanronia.pact_bbqv1.util.DeviceUtil;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

public class AlarmHintDialog extends DefScrollHintDialog {
    private AlarmType alarmType;

    @SuppressLint("StringFormatMatches")
    private AlarmHintDialog(Context context) {
        super(context, true);
        setDoneRes(R.string.hint_done_got_it);
    }

    public static AlarmHintDialog create(Context context) {
        return new AlarmHintDialog(context);
    }

    /**
     * Joins mode names into display text. One mode gives just its quoted device name. For A, B, C
     * it gives "A"、"B", then the bbq_and string, then "C". The first entry gets no separator
     * because the builder is still empty. An empty list gives an empty string.
     */
    private String modes(List<AlarmMode> modes) {
        StringBuilder sb = new StringBuilder();
        if (modes.size() == 1) {
            sb.append(context.getString(R.string.bbqv1_double_quotes, DeviceUtil.findDeviceName(modes.get(0).modeName)));
        } else {
            for (AlarmMode mode : modes) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    // indexOf finds the position of the current mode, so only the last entry is
                    // preceded by the "and" text.
                    if (modes.indexOf(mode) == modes.size() - 1) {
                        sb.append(context.getString(R.string.bbq_and));
                    } else {
                        sb.append("、");
                    }
                }
                sb.append(context.getString(R.string.bbqv1_double_quotes, DeviceUtil.findDeviceName(mode.modeName)));
            }
        }
        return sb.toString();
    }

    /**
     * Needs a non-empty list, since get(0) is read. The unit of the first mode alone chooses the
     * Fahrenheit or Celsius limit text for the whole message.
     */
    private String buildTem300TitleString(List<AlarmMode> inputModes) {
        if (TemperatureUnitType.Fahrenheit == inputModes.get(0).unit) {
            return ResUtil.getStringFormat(R.string.bbq_v1_warning_300tem_des, modes(inputModes)
                    , ResUtil.getString(R.string.max_bbq_tem_f));
        } else {
            return ResUtil.getStringFormat(R.string.bbq_v1_warning_300tem_des, modes(inputModes)
                    , context.getString(R.string.max_bbq_tem_c));
        }
    }

    private String buildTemHighTitleString(List<AlarmMode> inputModes) {
        return context.getString(R.string.bbq_v1_warning_high_more, modes(inputModes));
    }

    @Override
    public void onClickDone(View v) {
        // Passing null as the mode makes removeMode clear the whole list for this type. That can
        // stop the ring and refresh the alarm state.
        super.onClickDone(v);
        //移除告警记录
        AlarmManager.getInstance().removeMode(alarmType, null);

    }

    /**
     * Timer and Tem300 have their own texts. Any other type, including a null alarmType, falls
     * through to the high-temperature text. The title set here repeats the one set by
     * setAlarmType.
     */
    public AlarmHintDialog bindModes(List<AlarmMode> inputModes) {
        if (alarmType == AlarmType.Timer) {
            setTitleRes(R.string.new_timer_label);
            des.setText(context.getString(R.string.bbq_v1_warning_time_des, modes(inputModes)));
        } else if (alarmType == AlarmType.Tem300) {
            setTitleRes(R.string.bbq_warning_hightem_title);
            des.setText(buildTem300TitleString(inputModes));
        } else {
            setTitleRes(R.string.bbq_warning_hightem_title);
            des.setText(buildTemHighTitleString(inputModes));
        }
        return this;
    }

    @Override
    protected boolean isDialogOutside() {
        return false;
    }

    /**
     * Also sets the title at once, so the title is right even before bindModes runs.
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
