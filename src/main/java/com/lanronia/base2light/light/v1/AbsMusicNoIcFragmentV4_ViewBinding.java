/*
 * Connects AbsMusicNoIcFragmentV4 to its inflated layout and later disconnects it. After the base
 * binding runs, each view is found by id, cast and stored on the target. The auto-colour switch
 * and the pickup button get debounced listeners that call onClickAutoSwitch and
 * onClickMicModeByPhone. Those two views are kept in private fields so unbind can detach their
 * listeners, and unbind may run only once.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsMusicNoIcFragmentV4_ViewBinding extends AbsColorFragmentV1_ViewBinding {
    private AbsMusicNoIcFragmentV4 target;
    /**
     * Kept only so unbind can clear the listeners; the other bound views get no listener.
     */
    private View autoColorSwitchView;
    private View micModeByDeviceView;

    @UiThread
    public AbsMusicNoIcFragmentV4_ViewBinding(final AbsMusicNoIcFragmentV4 target, View source) {
        // Runs first so the base-class fields are bound before these. A missing required id fails
        // with the quoted field description.
        super(target, source);
        this.target = target;
        // One view object is cast into the field, kept for unbinding and given the listener.
        View view = Utils.findRequiredView(source, R.id.auto_color_switch, "field 'autoColorSwitchIv' and method 'onClickAutoSwitch'");
        target.autoColorSwitchIv = Utils.castView(view, R.id.auto_color_switch, "field 'autoColorSwitchIv'", ImageView.class);
        this.autoColorSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAutoSwitch();
            }
        });
        target.componentColorLayout = Utils.findRequiredViewAsType(source, R.id.compoent_color_layout, "field 'componentColorLayout'", ViewGroup.class);
        target.autoColorIcon = Utils.findRequiredViewAsType(source, R.id.auto_color_mini_icon, "field 'autoColorIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ivMicModeByDevice, "field 'ivMicModeByDevice' and method 'onClickMicModeByPhone'");
        target.ivMicModeByDevice = Utils.castView(view, R.id.ivMicModeByDevice, "field 'ivMicModeByDevice'", ImageView.class);
        micModeByDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClickMicModeByPhone();
            }
        });
        target.ivMicMode = Utils.findRequiredView(source, R.id.ivMicMode, "field 'ivMicMode'");
        target.tvPickupLabel = Utils.findRequiredView(source, R.id.tvPickupLabel, "field 'tvPickupLabel'");
    }

    @Override
    public void unbind() {
        AbsMusicNoIcFragmentV4 target = this.target;
        // A null target means the bindings were already cleared, so a repeat call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.autoColorSwitchIv = null;
            target.componentColorLayout = null;
            target.autoColorIcon = null;
            target.ivMicModeByDevice = null;
            target.ivMicMode = null;
            target.tvPickupLabel = null;
            // Listeners are removed before the references are dropped, and the base unbind runs
            // last.
            this.autoColorSwitchView.setOnClickListener(null);
            this.autoColorSwitchView = null;
            micModeByDeviceView.setOnClickListener(null);
            micModeByDeviceView = null;
            super.unbind();
        }
    }
}
