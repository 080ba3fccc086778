/*
 * Lets the user choose on or off for a rhythm rule. Selecting the row reveals open and close
 * buttons, and the choice is kept in switchState as 1 for open and 0 for close.
 */
package com.lanronia.base2light.rhythm.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.zhy.android.percent.support.PercentRelativeLayout;

public abstract class AbsRhythmSwitchUI extends AbsRhythmUI {
    @BindView(R2.id.iv_select)
    ImageView ivSelect;
    @BindView(R2.id.rl_switch)
    PercentRelativeLayout rlSwitch;
    @BindView(R2.id.iv_open)
    ImageView ivOpen;
    @BindView(R2.id.tv_open)
    TextView tvOpen;
    @BindView(R2.id.iv_close)
    ImageView ivClose;
    @BindView(R2.id.tv_close)
    TextView tvClose;

    /**
     * Starts at 1, so a freshly selected option shows open until the user or setSwitchState
     * changes it.
     */
    protected int switchState = 1;


    public AbsRhythmSwitchUI(AppCompatActivity activity, DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(activity, R.layout.b2light_layout_rhythm_switch, deviceModel, listener);
    }

    @OnClick(R2.id.rl_view)
    public void onClickSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Tapping an already selected row does nothing, so the row itself never deselects this
        // option.
        if (getSelected()) {
            return;
        }
        onSelectedChanged();
        setSelected(true);
        if (listener != null) {
            listener.onSelectChange(this, true);
        }
    }


    @OnClick({R2.id.tv_open, R2.id.iv_open})
    public void onClickOpen() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Only redraws the buttons; the listener is not told, because the selection itself has not
        // changed.
        switchState = 1;
        onSelectedChanged();

    }

    @OnClick({R2.id.tv_close, R2.id.iv_close})
    public void onClickClose() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        switchState = 0;
        onSelectedChanged();
    }


    @Override
    public void onSelectedChanged() {
        ivSelect.setSelected(getSelected());
        rlSwitch.setVisibility(getSelected() ? View.VISIBLE : View.GONE);
        if (getSelected()) {
            // Each button pair is lit from switchState, so exactly one of open and close shows as
            // selected.
            ivOpen.setSelected(switchState == 1);
            tvOpen.setSelected(switchState == 1);
            ivClose.setSelected(switchState == 0);
            tvClose.setSelected(switchState == 0);
        }
    }

    public void setSwitchState(int switchState) {
        // Clamps to 0 or 1; for example, 5 becomes 1 and -3 becomes 0.
        this.switchState = Math.max(0, Math.min(1, switchState));
        setSelected(true);
        onSelectedChanged();
        if (listener != null) {
            listener.onSelectChange(this, true);
        }
    }
}
