/*
 * Wraps a RangeSeekBarHum with an on/off switch, low and high labels, and plus and minus buttons
 * for each bound of a humidity alarm range. Every change from the slider or from a step button
 * goes through notifyRangeChanged. It refreshes the labels and button states, then reports the
 * current range with the stored enabled flag. The switch reports the flipped flag without storing
 * it, so the switch icon and alarmEnabled change only when the caller calls setAlarmRange.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class THHumAlarmRangeView extends PercentRelativeLayout {
    @BindView(6355)
    ImageView alramSwitchIv;
    @BindView(6357)
    RangeSeekBarHum rangeSeekBarHum;
    @BindView(R2.id.low_humidity_label)
    TextView lowHumidityLabel;
    @BindView(R2.id.high_humidity_label)
    TextView highHumidityLabel;
    @BindView(R2.id.high_humidity_add)
    ImageView highHumidityAdd;
    @BindView(R2.id.high_humidity_sub)
    ImageView highHumiditySub;
    @BindView(R2.id.low_humidity_add)
    ImageView lowHumidityAdd;
    @BindView(R2.id.low_humidity_sub)
    ImageView lowHumiditySub;
    /**
     * Set only by setAlarmRange; the switch handler sends its opposite but leaves it unchanged.
     */
    private boolean alarmEnabled;
    private THHumAlramRangeListener listener;

    public THHumAlarmRangeView(Context context) {
        this(context, null);
    }

    public THHumAlarmRangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void notifyRangeChanged() {
        refreshLabels();
        // Index 0 is the low bound and index 1 the high bound, in the order passed to
        // humAlarmChange.
        int[] alarmHumRange = rangeSeekBarHum.getAlarmHumRange();
        if (listener != null) {
            listener.humAlarmChange(alarmHumRange[0], alarmHumRange[1], alarmEnabled);
        }
    }

    private void refreshLabels() {
        String[] labels = rangeSeekBarHum.getAlarmStrs();
        lowHumidityLabel.setText(ResUtil.getStringFormat(R.string.low_humidity_label, labels[0]));
        highHumidityLabel.setText(ResUtil.getStringFormat(R.string.high_humidity_label, labels[1]));
        // Each result is read as [sub enabled, add enabled]; true asks about the high bound and
        // false about the low bound.
        boolean[] stepResults = rangeSeekBarHum.getStepEnabled(true);
        highHumiditySub.setEnabled(stepResults[0]);
        highHumidityAdd.setEnabled(stepResults[1]);
        stepResults = rangeSeekBarHum.getStepEnabled(false);
        lowHumiditySub.setEnabled(stepResults[0]);
        lowHumidityAdd.setEnabled(stepResults[1]);
    }

    private void initView() {
        View.inflate(getContext(), R.layout.compoent_th_setting_humidity_layout, this);
        ButterKnife.bind(this);
        // Set after bind, because the field stays null until ButterKnife fills it.
        rangeSeekBarHum.setListener(() -> notifyRangeChanged());
    }

    public void setAlarmRange(int[] range, boolean enabled) {
        alarmEnabled = enabled;
        alramSwitchIv.setImageResource(enabled ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        rangeSeekBarHum.setAlarmHumRange(range);
        // Refreshes the labels and button states directly, without calling notifyRangeChanged.
        refreshLabels();
    }

    @OnClick(6355)
    public void onClickAlarmSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int[] alarmRange = rangeSeekBarHum.getAlarmHumRange();
        if (listener != null) {
            // Sends the opposite of the stored flag without changing it; the caller confirms
            // through setAlarmRange.
            listener.humAlarmChange(alarmRange[0], alarmRange[1], !alarmEnabled);
        }
    }

    @OnClick(R2.id.high_humidity_add)
    public void onClickHighHumAdd() {
        // The first argument picks the high bound and the second asks for a decrease; the listener
        // is notified only when stepAlarmRange returns true.
        boolean result = rangeSeekBarHum.stepAlarmRange(true, false);
        if (result) {
            notifyRangeChanged();
        }
    }

    @OnClick(R2.id.high_humidity_sub)
    public void onClickHighHumSub() {
        boolean result = rangeSeekBarHum.stepAlarmRange(true, true);
        if (result) {
            notifyRangeChanged();
        }
    }

    @OnClick(R2.id.low_humidity_add)
    public void onClickLowHumAdd() {
        boolean result = rangeSeekBarHum.stepAlarmRange(false, false);
        if (result) {
            notifyRangeChanged();
        }
    }

    @OnClick(R2.id.low_humidity_sub)
    public void onClickLowHumSub() {
        boolean result = rangeSeekBarHum.stepAlarmRange(false, true);
        if (result) {
            notifyRangeChanged();
        }
    }

    public void setHumRange(int[] humRange) {
        // Passes the allowed range to the slider; the labels are not refreshed here.
        rangeSeekBarHum.setHumRange(humRange);
    }

    public void setListener(THHumAlramRangeListener listener) {
        this.listener = listener;
    }

    public interface THHumAlramRangeListener {
        void humAlarmChange(int low, int high, boolean enabled);
    }

    public THHumAlarmRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
