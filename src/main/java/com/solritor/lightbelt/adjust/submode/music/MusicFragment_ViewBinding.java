/*
 * Connects MusicFragment to its inflated view. The constructor looks up the four type icons,
 * stores them in the fragment's fields, and attaches debouncing click listeners that call the
 * matching onClick handler. The View references are kept so unbind can detach those listeners;
 * unbind then clears the fragment's fields and hands off to the base binding.
 */
package com.solritor.lightbelt.adjust.submode.music;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseColorFragment_ViewBinding;

public class MusicFragment_ViewBinding extends BaseColorFragment_ViewBinding {
    private MusicFragment target;

    private View viewEnergyIcon;

    private View viewBeatsIcon;

    private View viewScrollIcon;

    private View viewSpectrumIcon;

    @UiThread
    public MusicFragment_ViewBinding(final MusicFragment target, View source) {
        // Base bindings run first, so the inherited views are set before this class binds its own.
        super(target, source);

        this.target = target;

        View view;
        // Fails if the id is not found in source; the string names the field and method for that
        // error.
        view = Utils.findRequiredView(source, R.id.mml_model_energy_icon, "field 'musicModelEnergy' and method 'onClickMusicModelEnergy'");
        // castView checks that the view is an ImageView before it is assigned.
        target.musicModelEnergy = Utils.castView(view, R.id.mml_model_energy_icon, "field 'musicModelEnergy'", ImageView.class);
        viewEnergyIcon = view;
        // ButterKnife's debouncing listener drops clicks that follow too closely, before the
        // fragment's own quickClickManager check runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMusicModelEnergy(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mml_model_beats_icon, "field 'musicModelBeats' and method 'onClickMusicModelBeats'");
        target.musicModelBeats = Utils.castView(view, R.id.mml_model_beats_icon, "field 'musicModelBeats'", ImageView.class);
        viewBeatsIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMusicModelBeats(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mml_model_scroll_icon, "field 'musicModelScroll' and method 'onClickMusicModelScroll'");
        target.musicModelScroll = Utils.castView(view, R.id.mml_model_scroll_icon, "field 'musicModelScroll'", ImageView.class);
        viewScrollIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMusicModelScroll(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mml_model_spectrum_icon, "field 'musicModelSpectrum' and method 'onClickMusicModelSpectrum'");
        target.musicModelSpectrum = Utils.castView(view, R.id.mml_model_spectrum_icon, "field 'musicModelSpectrum'", ImageView.class);
        viewSpectrumIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMusicModelSpectrum(v);
            }
        });
    }

    @Override
    public void unbind() {
        MusicFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding no longer references the fragment.
        this.target = null;
        target.musicModelEnergy = (null);
        target.musicModelBeats = (null);
        target.musicModelScroll = (null);
        target.musicModelSpectrum = (null);
        // Listeners are removed so the views stop calling back into the fragment after unbind.
        viewEnergyIcon.setOnClickListener(null);
        viewEnergyIcon = null;
        viewBeatsIcon.setOnClickListener(null);
        viewBeatsIcon = null;
        viewScrollIcon.setOnClickListener(null);
        viewScrollIcon = null;
        viewSpectrumIcon.setOnClickListener(null);
        viewSpectrumIcon = null;
        // Base unbind runs last, mirroring the constructor's base-first order.
        super.unbind();
    }
}
