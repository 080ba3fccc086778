/*
 * Wires a fragment's four effect slots, sensitivity bar, auto-colour switch, dynamic/soft sub-mode
 * labels and mic-pickup views to its fields and click handlers, and undoes that wiring. The
 * constructor first lets the parent binding bind its own views. It then looks up each required
 * view in the inflated source tree, casts it and stores it on the target. Views that also react to
 * clicks are kept in private fields so that unbind can detach their listeners. unbind may run once
 * after construction: it clears the target's fields, removes the listeners and finally hands over
 * to the parent binding.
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

public class AbsMusicNoIcFragmentV6_ViewBinding extends AbsColorFragmentV1_ViewBinding {
    /**
     * Held until unbind; a null here marks the bindings as cleared, which is how a second unbind
     * call is detected.
     */
    private AbsMusicNoIcFragmentV6 target;

    /**
     * Each of these keeps a view that got a click listener in the constructor, so unbind can
     * remove exactly those listeners without looking the views up again.
     */
    private View viewEffect1;
    private View viewEffect2;
    private View viewEffect3;
    private View viewEffect4;
    private View viewAutoColorSwitch;
    private View viewSubModeDynamic;
    private View viewSubModeSoft;
    private View viewMicModeByDevice;

    @UiThread
    public AbsMusicNoIcFragmentV6_ViewBinding(AbsMusicNoIcFragmentV6 target, View source) {
        // The parent binding runs first, so its fields on the target are set before this class
        // adds the effect, sensitivity and mode views.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, using this description, when the id is
        // absent from source, so a layout without effect_1 fails here rather than through a later
        // null field.
        view = Utils.findRequiredView(source, R.id.effect_1, "field 'effect1Iv' and method 'onClickEffect1'");
        // castView reuses the view found above and fails with the same kind of error if it is not
        // an ImageView, so one lookup serves both the field and the click wiring.
        target.effect1Iv = Utils.castView(view, R.id.effect_1, "field 'effect1Iv'", ImageView.class);
        viewEffect1 = view;
        // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on a
        // later main-thread pass; the handler it calls may apply its own rapid-click check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEffect1();
            }
        });
        // Description labels only get a field, not a listener, so they are not stored for unbind.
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
        view = Utils.findRequiredView(source, R.id.effect_3, "field 'effect3Iv' and method 'onClickEffect3'");
        target.effect3Iv = Utils.castView(view, R.id.effect_3, "field 'effect3Iv'", ImageView.class);
        viewEffect3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEffect3();
            }
        });
        target.effect3DesTv = Utils.findRequiredViewAsType(source, R.id.effect_3_des, "field 'effect3DesTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.effect_4, "field 'effect4Iv' and method 'onClickEffect4'");
        target.effect4Iv = Utils.castView(view, R.id.effect_4, "field 'effect4Iv'", ImageView.class);
        viewEffect4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEffect4();
            }
        });
        target.effect4DesTv = Utils.findRequiredViewAsType(source, R.id.effect_4_des, "field 'effect4DesTv'", TextView.class);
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
        // modeBg, center and the later pickup views are bound as plain View, so only their
        // presence is checked, not their type.
        target.modeBg = Utils.findRequiredView(source, R.id.music_sub_mode_bg, "field 'modeBg'");
        target.center = Utils.findRequiredView(source, R.id.center, "field 'center'");
        // The field name and the handler name differ here: clicks on ivMicModeByDevice go to
        // onClickMicModeByPhone.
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
        // Copying into a local lets the field be nulled first while the clearing below still
        // reaches the fragment.
        AbsMusicNoIcFragmentV6 target = this.target;
        // A second unbind ends here instead of calling setOnClickListener on views already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // After this the fragment no longer holds views of the old layout, and any of its code
            // that runs later sees null in these fields.
            target.effect1Iv = null;
            target.effect1DesTv = null;
            target.effect2Iv = null;
            target.effect2DesTv = null;
            target.effect3Iv = null;
            target.effect3DesTv = null;
            target.effect4Iv = null;
            target.effect4DesTv = null;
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

            // Listeners are removed before the stored views are dropped, because each anonymous
            // listener holds the fragment through the captured target.
            viewEffect1.setOnClickListener(null);
            viewEffect1 = null;
            viewEffect2.setOnClickListener(null);
            viewEffect2 = null;
            viewEffect3.setOnClickListener(null);
            viewEffect3 = null;
            viewEffect4.setOnClickListener(null);
            viewEffect4 = null;
            viewAutoColorSwitch.setOnClickListener(null);
            viewAutoColorSwitch = null;
            viewSubModeDynamic.setOnClickListener(null);
            viewSubModeDynamic = null;
            viewSubModeSoft.setOnClickListener(null);
            viewSubModeSoft = null;
            viewMicModeByDevice.setOnClickListener(null);
            viewMicModeByDevice = null;

            // The parent is unbound last, the reverse of the constructor where it bound first.
            super.unbind();
        }
    }
}
