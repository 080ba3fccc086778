/*
 * Composite settings panel that edits a temperature alarm's low and high limits through a
 * RangeSeekBarTem, four step buttons and an on/off switch image. Each user change, whether a thumb
 * drag, a step button or a switch tap, is reported through THTemAlramRangeListener as (low, high,
 * alarmOn). The panel never changes its own alarm flag; only setAlarmData writes it. Callers set
 * the scale with setTemRange and push the current limits and switch state with setAlarmData.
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

public class THTemAlarmRangeView extends PercentRelativeLayout {
    @BindView(R2.id.setting_tempture_alarm_switch)
    ImageView alarmSwitchIv;
    @BindView(R2.id.setting_tempture_range_seek_bar)
    RangeSeekBarTem rangeSeekBarTem;

    @BindView(R2.id.high_tempture_label)
    TextView highTemptureLabel;
    @BindView(R2.id.high_tempture_sub)
    ImageView highTemptureSub;
    @BindView(R2.id.high_tempture_add)
    ImageView highTemptureAdd;

    @BindView(R2.id.low_tempture_label)
    TextView lowTemptureLabel;
    @BindView(R2.id.low_tempture_sub)
    ImageView lowTemptureSub;
    @BindView(R2.id.low_tempture_add)
    ImageView lowTemptureAdd;

    /**
     * Displayed switch state; a switch tap reports its inverse but leaves this field unchanged.
     */
    private boolean alarmOn;
    private THTemAlramRangeListener listener;

    public THTemAlarmRangeView(Context context) {
        this(context, null);
    }

    public THTemAlarmRangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THTemAlarmRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout must be inflated into this view before ButterKnife.bind looks up the fields by
     * id, and bind must come before setListener because rangeSeekBarTem is null until then.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.compoent_th_setting_tempture_layout, this);
        ButterKnife.bind(this);
        rangeSeekBarTem.setListener(()->{
            notifyAlarmChange();
        });
    }

    /**
     * Labels and button enablement are refreshed before the listener runs, so the panel already
     * shows the new limits when the callback fires; index 0 is passed as low and index 1 as high.
     */
    private void notifyAlarmChange() {
        refreshLabels();
        int[] ranges = rangeSeekBarTem.getAlarmTemRange();
        if(listener!=null) {
            listener.temAlarmChange(ranges[0], ranges[1], alarmOn);
        }
    }

    /**
     * Index 0 of getAlarmStrs is the low text and index 1 the high text; for each thumb,
     * getMovableThumbs returns [minus enabled, plus enabled].
     */
    private void refreshLabels() {
        String[] temStrs = rangeSeekBarTem.getAlarmStrs();
        lowTemptureLabel.setText(ResUtil.getStringFormat(R.string.low_tempture_label, temStrs[0]));
        highTemptureLabel.setText(ResUtil.getStringFormat(R.string.high_tempture_label, temStrs[1]));

        boolean[] enableHigh = rangeSeekBarTem.getMovableThumbs(true);
        highTemptureSub.setEnabled(enableHigh[0]);
        highTemptureAdd.setEnabled(enableHigh[1]);

        boolean[] enableLow = rangeSeekBarTem.getMovableThumbs(false);
        lowTemptureSub.setEnabled(enableLow[0]);
        lowTemptureAdd.setEnabled(enableLow[1]);
    }

    public void setTemRange(boolean fahOpen, int[] ranges) {
        rangeSeekBarTem.setRange(fahOpen, ranges);
    }

    /**
     * Writes the state and redraws without calling the listener, so data pushed in from outside is
     * not echoed back as a change.
     */
    public void setAlarmData(int[] alarmRange, boolean alarmOn) {
        this.alarmOn = alarmOn;
        alarmSwitchIv.setImageResource(alarmOn ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        rangeSeekBarTem.setAlarmTemRange(alarmRange);
        refreshLabels();
    }

    @OnClick(R2.id.setting_tempture_alarm_switch)
    public void onClickAlarmSwitch() {
        // The ClickUtil rapid-click check runs on top of the binding's debouncing listener.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Requests the toggled state from the listener; the switch image flips only when the owner
        // answers with setAlarmData.
        int[] ranges = rangeSeekBarTem.getAlarmTemRange();
        if (listener != null) {
            listener.temAlarmChange(ranges[0], ranges[1], !alarmOn);
        }
    }

    @OnClick(R2.id.high_tempture_add)
    public void onClickHighTemAdd() {
        // The first argument selects the high thumb and a second argument of true means decrease;
        // a false return (no step possible) skips the refresh and the callback.
        boolean chanage = rangeSeekBarTem.stepAlarmRange(true, false);
        if (chanage) {
            notifyAlarmChange();
        }
    }

    @OnClick(R2.id.high_tempture_sub)
    public void onClickHighTemSub() {
        boolean chanage = rangeSeekBarTem.stepAlarmRange(true, true);
        if (chanage) {
            notifyAlarmChange();
        }
    }

    @OnClick(R2.id.low_tempture_add)
    public void onClickLowTemAdd() {
        boolean chanage = rangeSeekBarTem.stepAlarmRange(false, false);
        if (chanage) {
            notifyAlarmChange();
        }
    }

    @OnClick(R2.id.low_tempture_sub)
    public void onClickLowTemSub() {
        boolean chanage = rangeSeekBarTem.stepAlarmRange(false, true);
        if (chanage) {
            notifyAlarmChange();
        }
    }

    public void setListener(THTemAlramRangeListener listener) {
        this.listener = listener;
    }

    public interface THTemAlramRangeListener {
        void temAlarmChange(int low, int high, boolean alarmOn);
    }
}
