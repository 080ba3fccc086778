/*
 * Binds the views of an AbsMusicNoIcFragmentV11 layout to the fragment's fields and routes taps to
 * its handlers. The tapped views are the six effect buttons, the auto color switch, the two
 * sub-mode labels and the device mic-mode icon. The constructor first lets the AbsColorFragmentV1
 * binding fill the inherited fields, then looks up each id in source, casting where the field has
 * a narrower type. unbind undoes this: it nulls each fragment field, detaches every click listener
 * and then calls the parent's unbind, and it may run only once per instance.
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

public class AbsMusicNoIcFragmentV11_ViewBinding extends AbsColorFragmentV1_ViewBinding {
    /**
     * Fragment being bound; set in the constructor and cleared at the start of unbind, whose null
     * check makes a second unbind throw.
     */
    private AbsMusicNoIcFragmentV11 target;

    /**
     * Clickable views are held here, apart from the fragment's typed fields, so unbind can still
     * remove their listeners after those fields have been nulled.
     */
    private View effect1View;
    private View effect2View;
    private View effect3View;
    private View effect4View;
    private View effect5View;
    private View effect6View;
    private View autoColorSwitchView;
    private View musicSubModeDynamicView;
    private View musicSubModeSoftView;
    private View ivMicModeByDeviceView;

    @UiThread
    public AbsMusicNoIcFragmentV11_ViewBinding(AbsMusicNoIcFragmentV11 target, View source) {
        // The parent binding runs first, so the inherited color-fragment fields are set before
        // this class binds its own.
        super(target, source);
        this.target = target;
        // findRequiredView throws IllegalStateException, quoting this field and method
        // description, if the id is absent from source. A layout missing any of these ids
        // therefore fails when bound rather than with a later NullPointerException.
        View view = Utils.findRequiredView(source, R.id.effect_1, "field 'effect1Iv' and method 'onClickEffect1'");
        // castView throws if the found view is not an ImageView; the untyped view is reused below
        // for storing and for the listener.
        target.effect1Iv = Utils.castView(view, R.id.effect_1, "field 'effect1Iv'", ImageView.class);
        this.effect1View = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's
        // re-enable post has run, so a quick double tap calls onClickEffect1 once. The listener
        // holds the constructor's target argument, not this.target, which is why unbind must
        // remove it explicitly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEffect1();
            }
        });
        // Description labels have no click handler, so findRequiredViewAsType does the lookup and
        // cast in one step and nothing is kept for unbind.
        target.effect1DesTv = Utils.findRequiredViewAsType(source, R.id.effect_1_des, "field 'effect1DesTv'", TextView.class);
        // The same find, cast, store and listen sequence repeats for effects 2 to 6, each calling
        // its own onClickEffectN.
        view = Utils.findRequiredView(source, R.id.effect_2, "field 'effect2Iv' and method 'onClickEffect2'");
        target.effect2Iv = Utils.castView(view, R.id.effect_2, "field 'effect2Iv'", ImageView.class);
        this.effect2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEffect2();
            }
        });
        target.effect2DesTv = Utils.findRequiredViewAsType(source, R.id.effect_2_des, "field 'effect2DesTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.effect_3, "field 'effect3Iv' and method 'onClickEffect3'");
        target.effect3Iv = Utils.castView(view, R.id.effect_3, "field 'effect3Iv'", ImageView.class);
        this.effect3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEffect3();
            }
        });
        target.effect3DesTv = Utils.findRequiredViewAsType(source, R.id.effect_3_des, "field 'effect3DesTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.effect_4, "field 'effect4Iv' and method 'onClickEffect4'");
        target.effect4Iv = Utils.castView(view, R.id.effect_4, "field 'effect4Iv'", ImageView.class);
        this.effect4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEffect4();
            }
        });

        target.effect4DesTv = Utils.findRequiredViewAsType(source, R.id.effect_4_des, "field 'effect4DesTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.effect_5, "field 'effect5Iv' and method 'onClickEffect5'");
        target.effect5Iv = Utils.castView(view, R.id.effect_5, "field 'effect5Iv'", ImageView.class);
        this.effect5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEffect5();
            }
        });

        target.effect5DesTv = Utils.findRequiredViewAsType(source, R.id.effect_5_des, "field 'effect5DesTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.effect_6, "field 'effect6Iv' and method 'onClickEffect6'");
        target.effect6Iv = Utils.castView(view, R.id.effect_6, "field 'effect6Iv'", ImageView.class);
        this.effect6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEffect6();
            }
        });

        target.effect6DesTv = Utils.findRequiredViewAsType(source, R.id.effect_6_des, "field 'effect6DesTv'", TextView.class);
        // The sensitivity bar is bound by type only; no click listener is attached to it here.
        target.sensitivityProgress = Utils.findRequiredViewAsType(source, R.id.sensitivity_progress, "field 'sensitivityProgress'", LinearProgressSeekBarV1.class);
        view = Utils.findRequiredView(source, R.id.auto_color_switch, "field 'autoColorSwitchIv' and method 'onClickAutoSwitch'");
        target.autoColorSwitchIv = Utils.castView(view, R.id.auto_color_switch, "field 'autoColorSwitchIv'", ImageView.class);
        this.autoColorSwitchView = view;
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

        // modeBg and center keep the plain View type, so no cast is made.
        target.modeBg = Utils.findRequiredView(source, R.id.music_sub_mode_bg, "field 'modeBg'");
        target.center = Utils.findRequiredView(source, R.id.center, "field 'center'");
        view = Utils.findRequiredView(source, R.id.ivMicModeByDevice, "field 'ivMicModeByDevice' and method 'onClickMicModeByPhone'");
        target.ivMicModeByDevice = Utils.castView(view, R.id.ivMicModeByDevice, "field 'ivMicModeByDevice'", ImageView.class);
        this.ivMicModeByDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMicModeByPhone();
            }
        });

        // In this layout sensitivity_mini_icon is found under R.id.center_flag, whereas the V1 and
        // V2 bindings look it up under R.id.sensitivity_mini_icon.
        target.sensitivity_mini_icon = Utils.findRequiredView(source, R.id.center_flag, "field 'sensitivity_mini_icon'");
        target.ivMicMode = Utils.findRequiredView(source, R.id.ivMicMode, "field 'ivMicMode'");
        target.tvPickupLabel = Utils.findRequiredView(source, R.id.tvPickupLabel, "field 'tvPickupLabel'");
    }

    @Override
    public void unbind() {
        // Copying to a local and then clearing this.target before any other step makes a repeated
        // unbind throw instead of touching the views twice.
        AbsMusicNoIcFragmentV11 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Every bound fragment field is nulled so the fragment stops keeping the old view tree
        // reachable.
        target.effect1Iv = null;
        target.effect1DesTv = null;
        target.effect2Iv = null;
        target.effect2DesTv = null;
        target.effect3Iv = null;
        target.effect3DesTv = null;
        target.effect4Iv = null;
        target.effect4DesTv = null;
        target.effect5Iv = null;
        target.effect5DesTv = null;
        target.effect6Iv = null;
        target.effect6DesTv = null;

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
        target.sensitivity_mini_icon = null;
        target.ivMicMode = null;
        target.tvPickupLabel = null;
        // Listeners are removed through the stored views because the fragment fields are already
        // null; each listener would otherwise keep calling into the fragment.
        this.effect1View.setOnClickListener(null);
        this.effect1View = null;
        this.effect2View.setOnClickListener(null);
        this.effect2View = null;
        this.effect3View.setOnClickListener(null);
        this.effect3View = null;
        this.effect4View.setOnClickListener(null);
        this.effect4View = null;
        this.effect5View.setOnClickListener(null);
        this.effect5View = null;
        this.effect6View.setOnClickListener(null);
        this.effect6View = null;
        this.autoColorSwitchView.setOnClickListener(null);
        this.autoColorSwitchView = null;
        this.musicSubModeDynamicView.setOnClickListener(null);
        this.musicSubModeDynamicView = null;
        this.musicSubModeSoftView.setOnClickListener(null);
        this.musicSubModeSoftView = null;
        this.ivMicModeByDeviceView.setOnClickListener(null);
        this.ivMicModeByDeviceView = null;
        // The parent unbind goes last, the reverse of the constructor, so the inherited bindings
        // are released after this class's own.
        super.unbind();
    }
}
