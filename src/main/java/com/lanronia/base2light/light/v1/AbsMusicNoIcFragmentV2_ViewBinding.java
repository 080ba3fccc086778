/*
 * Binds an AbsMusicNoIcFragmentV2 layout: the parent binding runs first, then this class fills the
 * sensitivity, color layout and mic pickup fields. Debounced listeners on the auto color switch
 * and the device mic icon call onClickAutoSwitch and onClickMicModeByPhone. unbind nulls those
 * fields, removes both listeners, then calls the parent's unbind, and it throws if called twice.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class AbsMusicNoIcFragmentV2_ViewBinding extends AbsColorFragmentV1_ViewBinding {
    private AbsMusicNoIcFragmentV2 target;

    /**
     * Stored so unbind can detach the two listeners after the fragment's fields are nulled.
     */
    private View autoColorSwitchView;
    private View ivMicModeByDeviceView;

    @UiThread
    public AbsMusicNoIcFragmentV2_ViewBinding(AbsMusicNoIcFragmentV2 target, View source) {
        super(target, source);
        this.target = target;
        target.sensitivityProgress = Utils.findRequiredViewAsType(source, R.id.sensitivity_progress, "field 'sensitivityProgress'", LinearProgressSeekBarV1.class);
        // A missing id or a view that is not an ImageView makes construction throw
        // IllegalStateException.
        View view = Utils.findRequiredView(source, R.id.auto_color_switch, "field 'autoColorSwitchIv' and method 'onClickAutoSwitch'");
        target.autoColorSwitchIv = Utils.castView(view, R.id.auto_color_switch, "field 'autoColorSwitchIv'", ImageView.class);
        this.autoColorSwitchView = view;
        // The listener captures the constructor's target argument, so it keeps calling into the
        // fragment until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAutoSwitch();
            }
        });
        target.componentColorLayout = Utils.findRequiredViewAsType(source, R.id.compoent_color_layout, "field 'componentColorLayout'", ViewGroup.class);

        view = Utils.findRequiredView(source, R.id.ivMicModeByDevice, "field 'ivMicModeByDevice' and method 'onClickMicModeByPhone'");
        target.ivMicModeByDevice = Utils.castView(view, R.id.ivMicModeByDevice, "field 'ivMicModeByDevice'", ImageView.class);
        this.ivMicModeByDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMicModeByPhone();
            }
        });

        // The three pickup views are plain View fields, which is all initViews needs to toggle
        // their visibility and adjust the icon's margin.
        target.sensitivity_mini_icon = Utils.findRequiredView(source, R.id.sensitivity_mini_icon, "field 'sensitivity_mini_icon'");
        target.ivMicMode = Utils.findRequiredView(source, R.id.ivMicMode, "field 'ivMicMode'");
        target.tvPickupLabel = Utils.findRequiredView(source, R.id.tvPickupLabel, "field 'tvPickupLabel'");
    }

    @Override
    public void unbind() {
        // Clearing this.target first makes a second unbind throw instead of nulling the fields
        // again.
        AbsMusicNoIcFragmentV2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.sensitivityProgress = null;
        target.autoColorSwitchIv = null;
        target.componentColorLayout = null;
        target.ivMicModeByDevice = null;
        target.sensitivity_mini_icon = null;
        target.ivMicMode = null;
        target.tvPickupLabel = null;
        // Listeners are detached through the stored views; the parent unbind then runs last.
        this.autoColorSwitchView.setOnClickListener(null);
        this.autoColorSwitchView = null;
        this.ivMicModeByDeviceView.setOnClickListener(null);
        this.ivMicModeByDeviceView = null;
        super.unbind();
    }
}
