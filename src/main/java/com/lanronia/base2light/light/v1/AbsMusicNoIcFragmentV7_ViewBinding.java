/*
 * Connects the two-effect music fragment to its layout. The constructor lets the parent binding
 * run, finds each required view in the source tree, assigns it to the fragment and attaches
 * debouncing click listeners that call the fragment's handlers. Views with listeners are kept in
 * private fields. unbind, allowed once, clears the fragment's fields, removes those listeners and
 * then unbinds the parent. Only effect slots 1 and 2 are bound, matching the fragment's two effect
 * fields.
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

public class AbsMusicNoIcFragmentV7_ViewBinding extends AbsColorFragmentV1_ViewBinding {
    /**
     * Null after unbind; this is the marker that makes a repeated unbind throw.
     */
    private AbsMusicNoIcFragmentV7 target;

    /**
     * Only the six views that received a click listener are kept, so unbind detaches exactly
     * those.
     */
    private View viewEffect1;
    private View viewEffect2;
    private View viewAutoColorSwitch;
    private View viewSubModeDynamic;
    private View viewSubModeSoft;
    private View viewMicModeByDevice;

    @UiThread
    public AbsMusicNoIcFragmentV7_ViewBinding(AbsMusicNoIcFragmentV7 target, View source) {
        // Parent views are bound first; if any of its required views is missing, construction
        // fails before this class looks up its own.
        super(target, source);

        this.target = target;

        View view;
        // A missing effect_1 throws IllegalStateException with this description, naming both the
        // field and the handler that needed it.
        view = Utils.findRequiredView(source, R.id.effect_1, "field 'effect1Iv' and method 'onClickEffect1'");
        // The same view object is cast here and given the listener below, so the field and the
        // click source are always the same view.
        target.effect1Iv = Utils.castView(view, R.id.effect_1, "field 'effect1Iv'", ImageView.class);
        viewEffect1 = view;
        // The listener uses the constructor's target parameter, not the field, so it keeps calling
        // the fragment until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEffect1();
            }
        });
        target.effect1DesTv = Utils.findRequiredViewAsType(source, R.id.effect_1_des, "field 'effect1DesTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.effect_2, "field 'effect2Iv' and method 'onClickEffect2'");
        target.effect2Iv = Utils.castView(view, R.id.effect_2, "field 'effect2Iv'", ImageView.class);
        viewEffect2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEffect2();
            }
        });
        target.effect2DesTv = Utils.findRequiredViewAsType(source, R.id.effect_2_des, "field 'effect2DesTv'", TextView.class);
        // Bound by type only; the fragment attaches its own seek listener in initViews.
        target.sensitivityProgress = Utils.findRequiredViewAsType(source, R.id.sensitivity_progress, "field 'sensitivityProgress'", LinearProgressSeekBarV1.class);
        view = Utils.findRequiredView(source, R.id.auto_color_switch, "field 'autoColorSwitchIv' and method 'onClickAutoSwitch'");
        target.autoColorSwitchIv = Utils.castView(view, R.id.auto_color_switch, "field 'autoColorSwitchIv'", ImageView.class);
        viewAutoColorSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAutoSwitch();
            }
        });
        target.componentColorLayout = Utils.findRequiredViewAsType(source, R.id.compoent_color_layout, "field 'componentColorLayout'", ViewGroup.class);
        target.autoColorIcon = Utils.findRequiredViewAsType(source, R.id.auto_color_mini_icon, "field 'autoColorIcon'", ImageView.class);
        target.autoColorLabel = Utils.findRequiredViewAsType(source, R.id.auto_color_label, "field 'autoColorLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.music_sub_mode_dynamic, "field 'musicSubModeDynamicTv' and method 'onClickDynamicSubMode'");
        target.musicSubModeDynamicTv = Utils.castView(view, R.id.music_sub_mode_dynamic, "field 'musicSubModeDynamicTv'", TextView.class);
        viewSubModeDynamic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDynamicSubMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.music_sub_mode_soft, "field 'musicSubModeSoftTv' and method 'onClickSoftSubMode'");
        target.musicSubModeSoftTv = Utils.castView(view, R.id.music_sub_mode_soft, "field 'musicSubModeSoftTv'", TextView.class);
        viewSubModeSoft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSoftSubMode();
            }
        });
        // Bound as plain View, so only presence is checked, not type.
        target.modeBg = Utils.findRequiredView(source, R.id.music_sub_mode_bg, "field 'modeBg'");
        target.center = Utils.findRequiredView(source, R.id.center, "field 'center'");
        // Clicks on this view go to onClickMicModeByPhone despite the field's name.
        view = Utils.findRequiredView(source, R.id.ivMicModeByDevice, "field 'ivMicModeByDevice' and method 'onClickMicModeByPhone'");
        target.ivMicModeByDevice = Utils.castView(view, R.id.ivMicModeByDevice, "field 'ivMicModeByDevice'", ImageView.class);
        viewMicModeByDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMicModeByPhone();
            }
        });
        target.center_flag = Utils.findRequiredView(source, R.id.center_flag, "field 'center_flag'");
        target.ivMicMode = Utils.findRequiredView(source, R.id.ivMicMode, "field 'ivMicMode'");
        target.tvPickupLabel = Utils.findRequiredView(source, R.id.tvPickupLabel, "field 'tvPickupLabel'");
    }

    @Override
    public void unbind() {
        // A local copy lets the field be cleared first while the nulling below still reaches the
        // fragment.
        AbsMusicNoIcFragmentV7 target = this.target;
        // Stops a second call, which would otherwise call setOnClickListener on fields already
        // nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.effect1Iv = null;
            target.effect1DesTv = null;
            target.effect2Iv = null;
            target.effect2DesTv = null;
            target.sensitivityProgress = null;
            target.autoColorSwitchIv = null;
            target.componentColorLayout = null;
            target.autoColorIcon = null;
            target.autoColorLabel = null;
            target.musicSubModeDynamicTv = null;
            target.musicSubModeSoftTv = null;
            target.modeBg = null;
            target.center = null;
            target.ivMicModeByDevice = null;
            target.center_flag = null;
            target.ivMicMode = null;
            target.tvPickupLabel = null;

            // Each listener holds the fragment, so clearing it drops that reference even if the
            // view outlives the binding.
            viewEffect1.setOnClickListener(null);
            viewEffect1 = null;
            viewEffect2.setOnClickListener(null);
            viewEffect2 = null;
            viewAutoColorSwitch.setOnClickListener(null);
            viewAutoColorSwitch = null;
            viewSubModeDynamic.setOnClickListener(null);
            viewSubModeDynamic = null;
            viewSubModeSoft.setOnClickListener(null);
            viewSubModeSoft = null;
            viewMicModeByDevice.setOnClickListener(null);
            viewMicModeByDevice = null;

            // The parent unbinds last, the reverse of construction.
            super.unbind();
        }
    }
}
