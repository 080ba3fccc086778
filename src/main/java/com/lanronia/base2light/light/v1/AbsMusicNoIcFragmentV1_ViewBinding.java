/*
 * Binds an AbsMusicNoIcFragmentV1 layout to the fragment's fields after the AbsColorFragmentV1
 * binding has done the inherited ones. Four views get click listeners: the auto color switch, the
 * dynamic and soft sub-mode labels and the device mic-mode icon. unbind nulls the fragment fields,
 * detaches those four listeners, then calls the parent's unbind.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class AbsMusicNoIcFragmentV1_ViewBinding extends AbsColorFragmentV1_ViewBinding {
    /**
     * Set by the constructor and cleared by unbind; its being null is how a second unbind is
     * detected and rejected.
     */
    private AbsMusicNoIcFragmentV1 target;

    /**
     * Only the four clickable views are stored, because unbind needs them to remove listeners
     * after the fragment's fields are nulled.
     */
    private View autoColorSwitchView;
    private View musicSubModeDynamicView;
    private View musicSubModeSoftView;
    private View ivMicModeByDeviceView;

    @UiThread
    public AbsMusicNoIcFragmentV1_ViewBinding(AbsMusicNoIcFragmentV1 target, View source) {
        // Parent fields are bound first; a missing id there fails before any of this class's
        // lookups run.
        super(target, source);
        this.target = target;
        target.componentColorLayout = Utils.findRequiredViewAsType(source, R.id.compoent_color_layout, "field 'componentColorLayout'", ViewGroup.class);
        target.sensitivityProgress = Utils.findRequiredViewAsType(source, R.id.sensitivity_progress, "field 'sensitivityProgress'", LinearProgressSeekBarV1.class);
        // Each required lookup throws IllegalStateException with this description if the id is
        // missing, and castView throws if the view is not an ImageView.
        View view = Utils.findRequiredView(source, R.id.auto_color_switch, "field 'autoColorSwitchIv' and method 'onClickAutoSwitch'");
        target.autoColorSwitchIv = Utils.castView(view, R.id.auto_color_switch, "field 'autoColorSwitchIv'", ImageView.class);
        this.autoColorSwitchView = view;
        // The debounced listener calls onClickAutoSwitch on the captured fragment and ignores a
        // second click that arrives before it re-enables.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAutoSwitch();
            }
        });

        view = Utils.findRequiredView(source, R.id.music_sub_mode_dynamic, "field 'musicSubModeDynamicTv' and method 'onClickDynamicSubMode'");
        target.musicSubModeDynamicTv = Utils.castView(view, R.id.music_sub_mode_dynamic, "field 'musicSubModeDynamicTv'", TextView.class);
        this.musicSubModeDynamicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDynamicSubMode();
            }
        });

        view = Utils.findRequiredView(source, R.id.music_sub_mode_soft, "field 'musicSubModeSoftTv' and method 'onClickSoftSubMode'");
        target.musicSubModeSoftTv = Utils.castView(view, R.id.music_sub_mode_soft, "field 'musicSubModeSoftTv'", TextView.class);
        this.musicSubModeSoftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSoftSubMode();
            }
        });
        // The auto color icon and label are display-only, so they are found and cast in one call
        // and nothing is kept for unbind.
        target.autoColorIcon = Utils.findRequiredViewAsType(source, R.id.auto_color_mini_icon, "field 'autoColorIcon'", ImageView.class);
        target.autoColorLabel = Utils.findRequiredViewAsType(source, R.id.auto_color_label, "field 'autoColorLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivMicModeByDevice, "field 'ivMicModeByDevice' and method 'onClickMicModeByPhone'");
        target.ivMicModeByDevice = Utils.castView(view, R.id.ivMicModeByDevice, "field 'ivMicModeByDevice'", ImageView.class);
        this.ivMicModeByDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMicModeByPhone();
            }
        });

        // Here sensitivity_mini_icon is found under R.id.sensitivity_mini_icon, not
        // R.id.center_flag as in the V11 binding.
        target.sensitivity_mini_icon = Utils.findRequiredView(source, R.id.sensitivity_mini_icon, "field 'sensitivity_mini_icon'");
        target.ivMicMode = Utils.findRequiredView(source, R.id.ivMicMode, "field 'ivMicMode'");
        target.tvPickupLabel = Utils.findRequiredView(source, R.id.tvPickupLabel, "field 'tvPickupLabel'");
    }

    @Override
    public void unbind() {
        // Taking a local copy and nulling this.target first means a repeated call throws "Bindings
        // already cleared." instead of acting twice.
        AbsMusicNoIcFragmentV1 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.componentColorLayout = null;
        target.sensitivityProgress = null;
        target.autoColorSwitchIv = null;
        target.musicSubModeDynamicTv = null;
        target.musicSubModeSoftTv = null;
        target.autoColorIcon = null;
        target.autoColorLabel = null;
        target.ivMicModeByDevice = null;
        target.sensitivity_mini_icon = null;
        target.ivMicMode = null;
        target.tvPickupLabel = null;
        // Listeners are cleared through the stored views, since the fragment's own fields were
        // nulled just above.
        this.autoColorSwitchView.setOnClickListener(null);
        this.autoColorSwitchView = null;
        this.musicSubModeDynamicView.setOnClickListener(null);
        this.musicSubModeDynamicView = null;
        this.musicSubModeSoftView.setOnClickListener(null);
        this.musicSubModeSoftView = null;
        this.ivMicModeByDeviceView.setOnClickListener(null);
        this.ivMicModeByDeviceView = null;
        // Inherited bindings are released last, after this class's own.
        super.unbind();
    }
}
