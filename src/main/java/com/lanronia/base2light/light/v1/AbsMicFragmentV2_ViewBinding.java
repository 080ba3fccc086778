/*
 * Butter Knife binding for AbsMicFragmentV2. The constructor finds each required view in source,
 * casts it and stores it in the target's fields. It wires the two sub-mode tabs and the auto color
 * switch to their handlers through debouncing listeners. unbind clears the fields and listeners,
 * then the base binding, and works only once.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.base2light.light.AudioWaveView;

public class AbsMicFragmentV2_ViewBinding extends AbsColorFragmentV1_ViewBinding {
    private AbsMicFragmentV2 target;
    private View autoColorSwitchView;
    private View musicSubModeDynamicView;
    private View musicSubModeSoftView;

    @UiThread
    public AbsMicFragmentV2_ViewBinding(final AbsMicFragmentV2 target, View source) {
        // The base binding fills the fields of AbsColorFragmentV1 before this class binds its own.
        super(target, source);
        this.target = target;
        // A missing view or a view of the wrong type makes Butter Knife throw here. It does not
        // leave a null field.
        target.audioWaveView = Utils.findRequiredViewAsType(source, R.id.mic_audio_wave, "field 'audioWaveView'", AudioWaveView.class);
        View view = Utils.findRequiredView(source, R.id.music_sub_mode_dynamic, "field 'musicSubModeDynamicTv' and method 'onClickDynamicSubMode'");
        target.musicSubModeDynamicTv = Utils.castView(view, R.id.music_sub_mode_dynamic, "field 'musicSubModeDynamicTv'", TextView.class);
        // The view is kept so that unbind can remove its listener.
        musicSubModeDynamicView = view;
        // Butter Knife's debouncing listener. The handlers add their own rapid-click check on top
        // of it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDynamicSubMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.music_sub_mode_soft, "field 'musicSubModeSoftTv' and method 'onClickSoftSubMode'");
        target.musicSubModeSoftTv = Utils.castView(view, R.id.music_sub_mode_soft, "field 'musicSubModeSoftTv'", TextView.class);
        musicSubModeSoftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSoftSubMode();
            }
        });
        target.musicDesTv = Utils.findRequiredViewAsType(source, R.id.music_des, "field 'musicDesTv'", TextView.class);
        target.autoColorIcon = Utils.findRequiredViewAsType(source, R.id.auto_color_mini_icon, "field 'autoColorIcon'", ImageView.class);
        target.autoColorLabel = Utils.findRequiredViewAsType(source, R.id.auto_color_label, "field 'autoColorLabel'", TextView.class);
        target.autoColorSwitchIv = Utils.findRequiredViewAsType(source, R.id.auto_color_switch, "field 'autoColorSwitchIv'", ImageView.class);
        target.componentColorLayout = Utils.findRequiredViewAsType(source, R.id.compoent_color_layout, "field 'componentColorLayout'", ViewGroup.class);
        // This lookup uses the id from the base2home R class, whereas the autoColorSwitchIv field
        // binding uses this module's R.
        view = Utils.findRequiredView(source, com.lanronia.base2home.R.id.auto_color_switch, "method 'onClickAutoSwitch'");
        autoColorSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAutoSwitch();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target marks the binding as already cleared.
        AbsMicFragmentV2 absMicFragmentV2 = target;
        if (absMicFragmentV2 != null) {
            target = null;
            absMicFragmentV2.audioWaveView = null;
            absMicFragmentV2.musicSubModeDynamicTv = null;
            absMicFragmentV2.musicSubModeSoftTv = null;
            absMicFragmentV2.musicDesTv = null;
            absMicFragmentV2.autoColorIcon = null;
            absMicFragmentV2.autoColorLabel = null;
            absMicFragmentV2.autoColorSwitchIv = null;
            absMicFragmentV2.componentColorLayout = null;
            // Listeners are removed so the views no longer call into the fragment after unbind.
            musicSubModeDynamicView.setOnClickListener(null);
            musicSubModeDynamicView = null;
            musicSubModeSoftView.setOnClickListener(null);
            musicSubModeSoftView = null;
            autoColorSwitchView.setOnClickListener(null);
            autoColorSwitchView = null;
            // The base class clears its own fields only after this class has finished.
            super.unbind();
            return;
        }
        // A second unbind call fails.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
