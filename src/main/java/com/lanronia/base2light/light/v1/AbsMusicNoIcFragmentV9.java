/*
 * Lays out a music mode screen with four effect slots, a sensitivity seek bar and two sub-mode
 * buttons. Subclasses supply images, texts and effect values as parallel arrays and implement the
 * four abstract hooks. initViews fills slots 1 to 4 from indexes 0 to 3 and forwards only the end
 * of a seek-bar drag. Each slot click maps the slot to its effect value and calls selectEffect
 * only when that value is not already selected.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public abstract class AbsMusicNoIcFragmentV9 extends AbsModeFragment {


    @Override
    protected int getLayoutId() {
        // 不需要IC相关类型
        return R.layout.compoent_mode_no_ic_music_layout_v9;
    }

    @BindView(R2.id.effect_1)
    ImageView effect1Iv;
    @BindView(R2.id.effect_1_des)
    TextView effect1DesTv;
    @BindView(R2.id.effect_2)
    ImageView effect2Iv;
    @BindView(R2.id.effect_2_des)
    TextView effect2DesTv;
    @BindView(R2.id.effect_3)
    ImageView effect3Iv;
    @BindView(R2.id.effect_3_des)
    TextView effect3DesTv;
    @BindView(R2.id.effect_4)
    ImageView effect4Iv;
    @BindView(R2.id.effect_4_des)
    TextView effect4DesTv;

    @BindView(R2.id.sensitivity_progress)
    LinearProgressSeekBarV1 sensitivityProgress;

    @BindView(R2.id.music_sub_mode_dynamic)
    TextView musicSubModeDynamicTv;
    @BindView(R2.id.music_sub_mode_soft)
    TextView musicSubModeSoftTv;

    @BindView(R2.id.music_sub_mode_bg)
    View modeBg;
    @BindView(R2.id.center)
    View center;


    /**
     * The three arrays are read by index, with slot n using index n-1. Each must have at least
     * four entries, or initViews or the click handlers will go out of bounds.
     */
    protected abstract int[] getEffectTexts();

    protected abstract int[] getEffectValues();

    protected abstract int[] getEffectImages();

    @Override
    protected void initViews() {
        // Slot 1 takes index 0, and so on through slot 4. An image and its text must sit at the
        // same index to describe the same effect.
        int[] effectImages = getEffectImages();
        int[] texts = getEffectTexts();
        effect1Iv.setImageResource(effectImages[0]);
        effect1DesTv.setText(texts[0]);


        effect2Iv.setImageResource(effectImages[1]);
        effect2DesTv.setText(texts[1]);


        effect3Iv.setImageResource(effectImages[2]);
        effect3DesTv.setText(texts[2]);


        effect4Iv.setImageResource(effectImages[3]);
        effect4DesTv.setText(texts[3]);

        // Sets 99 as the bar's maximum.
        sensitivityProgress.setMax(99);
        sensitivityProgress.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            // Only the final value after a drag reaches the subclass. The empty onProgressUser
            // means intermediate moves send nothing.
            @Override
            public void onProgressChangeEnd(int progress) {
                onSensitivityChanged(progress);
            }

            @Override
            public void onProgressUser(int progress) {

            }
        });

    }

    /**
     * power is sent by the dynamic button and soft by the soft button.
     */
    protected enum Effect {
        power,          //功率
        soft            //柔和
    }

    @OnClick(R2.id.music_sub_mode_dynamic)
    public void onClickDynamicSubMode() {
        if (ClickUtil.instance.isRapidClick()) return;
        switchSubMode(Effect.power);
    }

    @OnClick(R2.id.music_sub_mode_soft)
    public void onClickSoftSubMode() {
        if (ClickUtil.instance.isRapidClick()) return;
        switchSubMode(Effect.soft);
    }

    @OnClick(R2.id.effect_1)
    public void onClickEffect1() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Tapping the effect that is already selected does nothing. For example, if
        // effectValues[0] is already selected, the handler returns without calling selectEffect.
        int[] effectValues = getEffectValues();

        if (!isEffectSelected(effectValues[0])) {
            selectEffect(effectValues[0]);
        }

    }

    @OnClick(R2.id.effect_2)
    public void onClickEffect2() {
        if (ClickUtil.instance.isRapidClick()) return;
        int[] effectValues = getEffectValues();
        if (!isEffectSelected(effectValues[1])) {
            selectEffect(effectValues[1]);
        }

    }

    @OnClick(R2.id.effect_3)
    public void onClickEffect3() {
        if (ClickUtil.instance.isRapidClick()) return;

        int[] effectValues = getEffectValues();
        if (!isEffectSelected(effectValues[2])) {
            selectEffect(effectValues[2]);
        }

    }

    @OnClick(R2.id.effect_4)
    public void onClickEffect4() {
        if (ClickUtil.instance.isRapidClick()) return;

        int[] effectValues = getEffectValues();
        if (!isEffectSelected(effectValues[3])) {
            selectEffect(effectValues[3]);
        }

    }

    /**
     * Subclasses decide what each sub-mode, effect value or sensitivity level does, and how
     * selection is tracked for isEffectSelected.
     */
    protected abstract void switchSubMode(Effect subMode);

    protected abstract void selectEffect(int effect);

    protected abstract void onSensitivityChanged(int progress);

    protected abstract boolean isEffectSelected(int effectValue);

}
