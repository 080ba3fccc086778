/*
 * Screen for the music sub-mode: shows the current MusicMode's color in the picker, highlights one
 * of four type icons, and sends change requests when the user taps an icon or picks a color. A
 * request never changes the held musicMode; it sends an edited copy through ModeModel.send and
 * shows loading when send returns true. The held value and the UI change only through applyMode,
 * which may arrive before the views exist, in which case initViews draws it later. The picker is
 * hidden for the rhythm and energy types.
 */
package com.solritor.lightbelt.adjust.submode.music;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseColorFragment;
import com.solritor.lightbelt.adjust.view.LinearColorPicker;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.MusicMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.util.ColorUtil;

public class MusicFragment extends BaseColorFragment implements LinearColorPicker.LinearColorChangeListener {

    @BindView(R.id.mml_model_energy_icon)
    ImageView musicModelEnergy;
    @BindView(R.id.mml_model_beats_icon)
    ImageView musicModelBeats;
    @BindView(R.id.mml_model_scroll_icon)
    ImageView musicModelScroll;
    @BindView(R.id.mml_model_spectrum_icon)
    ImageView musicModelSpectrum;

    /**
     * Starts as a default MusicMode so a preview is possible before applyMode; this class replaces
     * it wholesale and never edits it in place.
     */
    private MusicMode musicMode = new MusicMode();

    @Override
    protected int getLayoutId() {
        return R.layout.lightbelt_mode_music_layout;
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Draws whatever applyMode stored before the views were bound.
        refreshPreview();
    }


    @Override
    public void applyMode(SubMode subMode) {
        // The cast throws ClassCastException for any other SubMode type; null is accepted and
        // makes refreshPreview a no-op.
        musicMode = (MusicMode) subMode;
        // Skipped until the fragment reports it is initialized; initViews then draws the stored
        // mode.
        if (isInitialized()) {
            refreshPreview();
        }

    }

    @Override
    public SubModeType getSubModeType() {
        return SubModeType.music;
    }

    private void refreshPreview() {
        // Guards updateIcons, which reads musicMode.musicType without a null check.
        if (musicMode == null) {
            return;
        }
        // Alpha is fixed at 255, so the picker gets an opaque color built from the mode's
        // components.
        setColorAndSelect(Color.argb(255,musicMode.red,musicMode.green,musicMode.blue));
        updateIcons();
    }

    @OnClick(R.id.mml_model_energy_icon)
    public void onClickMusicModelEnergy(View view) {
        // Ignored when there is no mode, or when quickClickManager rejects the click for this view
        // id.
        if (musicMode == null || !quickClickManager.isValidClick(view.getId())) {
            return;
        }

        Log.w(tag, "onClickMusicModelEnergy()");
        boolean isEnergy = musicMode.isEnnergy();
        Log.w(tag, "isMusicEnergyType = " + isEnergy);
        // Tapping the type that is already active sends nothing.
        if (isEnergy) {
            return;
        }
        // A copy is used so the held mode still shows the confirmed state if the send fails or is
        // never applied; from here on the local name shadows the field.
        MusicMode musicMode = this.musicMode.copy();
        musicMode.musicType = MusicMode.MusicType.ennrgy;

        // Loading is shown only when send reports true; a false return leaves the UI as it is.
        if (ModeModel.send(musicMode)) {
            showLoading();
        }

    }

    @OnClick(R.id.mml_model_beats_icon)
    public void onClickMusicModelBeats(View view) {
        if (musicMode == null || !quickClickManager.isValidClick(view.getId())) {
            return;
        }
        Log.w(tag, "onClickMusicModelBeats()");
        boolean isRhythm = musicMode.isRhythm();
        Log.w(tag, "isMusicBeatType = " + isRhythm);
        if (isRhythm) {
            return;
        }
        // Same copy-and-send pattern as energy; only musicType differs.
        MusicMode musicMode = this.musicMode.copy();
        musicMode.musicType = MusicMode.MusicType.rhythm;
        if (ModeModel.send(musicMode)) {
            showLoading();
        }

    }

    @OnClick(R.id.mml_model_scroll_icon)
    public void onClickMusicModelScroll(View view) {
        if (musicMode == null || !quickClickManager.isValidClick(view.getId())) {
            return;
        }
        Log.w(tag, "onClickMusicModelScroll()");
        boolean isScroll = musicMode.isScroll();
        Log.w(tag, "isMusicScrollType = " + isScroll);
        if (isScroll) {
            return;
        }
        MusicMode musicMode = this.musicMode.copy();
        musicMode.musicType = MusicMode.MusicType.scroll;

        if (ModeModel.send(musicMode)) {
            showLoading();
        }
    }

    @OnClick(R.id.mml_model_spectrum_icon)
    public void onClickMusicModelSpectrum(View view) {
        if (musicMode == null || !quickClickManager.isValidClick(view.getId())) {
            return;
        }
        Log.w(tag, "onClickMusicModelSpectrum()");
        boolean isSpectrum = musicMode.isSpectrum();
        Log.w(tag, "isMusicSpectrumType = " + isSpectrum);
        if (isSpectrum) {
            return;
        }
        MusicMode musicMode = this.musicMode.copy();
        musicMode.musicType = MusicMode.MusicType.spectrum;
        if (ModeModel.send(musicMode)) {
            showLoading();
        }
    }

    /**
     * Picker callback; routes the chosen int color into a color-change request.
     */
    @Override
    public void onColorSelected(int rgb) {
        updateColorSelection(rgb);
    }

    private void updateColorSelection(int rgb) {
        if (musicMode == null) {
            return;
        }
        // Components are read as red, green and blue at indices 0, 1 and 2; musicType and the
        // copy's other fields are kept.
        int[] colors = ColorUtil.toRgb(rgb);
        MusicMode musicMode = this.musicMode.copy();
        musicMode.red = colors[0];
        musicMode.green = colors[1];
        musicMode.blue = colors[2];

        if (ModeModel.send(musicMode)) {
            showLoading();
        }
    }



    // highlights the selected type; the color picker is shown only for scroll and spectrum
    protected void updateIcons() {
        // Defaults to visible; the cases that hide the picker clear this before the single
        // setPickerVisible call below.
        boolean isColorVisible = true;
        // Each named case sets all four icons with exactly one pressed variant, so the previous
        // selection is cleared.
        switch (musicMode.musicType) {
            case rhythm:
                musicModelBeats.setImageResource(R.mipmap.lightbelt_light_btn_video_beats_press);
                musicModelEnergy.setImageResource(R.mipmap.lightbelt_light_btn_video_energy);
                musicModelScroll.setImageResource(R.mipmap.lightbelt_light_btn_video_scroll);
                musicModelSpectrum.setImageResource(R.mipmap.lightbelt_light_btn_video_spectrum);
                isColorVisible = false;
                break;
            case ennrgy:
                musicModelBeats.setImageResource(R.mipmap.lightbelt_light_btn_video_beats);
                musicModelEnergy.setImageResource(R.mipmap.lightbelt_light_btn_video_energy_press);
                musicModelScroll.setImageResource(R.mipmap.lightbelt_light_btn_video_scroll);
                musicModelSpectrum.setImageResource(R.mipmap.lightbelt_light_btn_video_spectrum);
                isColorVisible = false;
                break;
            case scroll:
                musicModelBeats.setImageResource(R.mipmap.lightbelt_light_btn_video_beats);
                musicModelEnergy.setImageResource(R.mipmap.lightbelt_light_btn_video_energy);
                musicModelScroll.setImageResource(R.mipmap.lightbelt_light_btn_video_scroll_press);
                musicModelSpectrum.setImageResource(R.mipmap.lightbelt_light_btn_video_spectrum);
                break;
            case spectrum:
                musicModelBeats.setImageResource(R.mipmap.lightbelt_light_btn_video_beats);
                musicModelEnergy.setImageResource(R.mipmap.lightbelt_light_btn_video_energy);
                musicModelScroll.setImageResource(R.mipmap.lightbelt_light_btn_video_scroll);
                musicModelSpectrum.setImageResource(R.mipmap.lightbelt_light_btn_video_spectrum_press);
                break;
            // Any other type leaves the icons as they were and hides the picker.
            default:
                isColorVisible = false;
                break;
        }
        setPickerVisible(isColorVisible);
    }

}
