/*
 * Connects AbsMicFragmentV1's fields to views found under the given root by resource id. Each
 * lookup is required, so a missing or wrongly typed view throws an error. The two sub-mode labels
 * get debouncing click listeners that call the fragment's click methods. unbind nulls the fields,
 * removes both listeners, and may run only once.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.base2light.light.AudioWaveView;

public class AbsMicFragmentV1_ViewBinding implements Unbinder {
    private AbsMicFragmentV1 target;

    /**
     * Kept so that unbind can remove the listeners it installed.
     */
    private View dynamicSubModeView;
    private View softSubModeView;

    @UiThread
    public AbsMicFragmentV1_ViewBinding(final AbsMicFragmentV1 target, View source) {
        this.target = target;

        View view;
        target.audioWaveView = Utils.findRequiredViewAsType(source, R.id.mic_audio_wave, "field 'audioWaveView'", AudioWaveView.class);
        view = Utils.findRequiredView(source, R.id.music_sub_mode_dynamic, "field 'musicSubModeDynamicTv' and method 'onClickDynamicSubMode'");
        target.musicSubModeDynamicTv = Utils.castView(view, R.id.music_sub_mode_dynamic, "field 'musicSubModeDynamicTv'", TextView.class);
        dynamicSubModeView = view;
        // This listener drops closely spaced clicks on its own, in addition to the ClickUtil check
        // inside the fragment's method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDynamicSubMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.music_sub_mode_soft, "field 'musicSubModeSoftTv' and method 'onClickSoftSubMode'");
        target.musicSubModeSoftTv = Utils.castView(view, R.id.music_sub_mode_soft, "field 'musicSubModeSoftTv'", TextView.class);
        softSubModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSoftSubMode();
            }
        });
        target.musicDesTv = Utils.findRequiredViewAsType(source, R.id.music_des, "field 'musicDesTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AbsMicFragmentV1 target = this.target;
        // The target is cleared first, so a second unbind call throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.audioWaveView = null;
        target.musicSubModeDynamicTv = null;
        target.musicSubModeSoftTv = null;
        target.musicDesTv = null;

        dynamicSubModeView.setOnClickListener(null);
        dynamicSubModeView = null;
        softSubModeView.setOnClickListener(null);
        softSubModeView = null;
    }
}
