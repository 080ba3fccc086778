/*
 * Editor for a meteor rain effect with the same layout, color editor, speed control and
 * dynamic/soft toggle as the single meteor editor, plus a bound sub_effect_container view. Every
 * constructor runs initView, which inflates and binds before the color editor and toggle are set
 * up. setMeteorRainParams loads a MeteorRainParams, or defaults, into the controls and writes the
 * given rainCount onto it. buildParams reads colors, speed and direction back and, when asked to,
 * rejects fewer than three colors. Smart color-pick requests reach the listener from
 * setSmartPickColorListener with a maxCount of 8.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiyMeteorRainEdit extends PercentRelativeLayout {
    @BindView(R.id.meteor_color)
    ViewDiyColorEditV1 meteorColor;
    @BindView(R.id.diy_speed)
    ViewDiySpeed diySpeed;
    @BindView(R.id.music_sub_mode_dynamic)
    TextView dynamic;
    @BindView(R.id.music_sub_mode_soft)
    TextView soft;
    /**
     * Looked up by the generated binding, which throws if the inflated layout lacks this id.
     */
    @BindView(R.id.sub_effect_container)
    View subEffectContainer;
    private SmartPickColorListener smartPickListener;

    public ViewDiyMeteorRainEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDiyMeteorRainEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ViewDiyMeteorRainEdit(Context context) {
        this(context, null);
    }

    private void notifySmartPickColor() {
        if (smartPickListener != null) {
            smartPickListener.smartPickColor(8);
        }
    }

    private void initView() {
        // Inflates the same layout as the single meteor editor, so every id bound above must exist
        // in it.
        inflate(getContext(), R.layout.b2light_layout_diy_meteor_edit, this);
        ButterKnife.bind(this);
        meteorColor.configure(ResUtil.getString(R.string.meteor_color_label), true, false, true, true);
        meteorColor.setShowTransparent(true);
        // Starts with dynamic selected, matching the MeteorRainParams default direction of true.
        setDirection(true);
        meteorColor.setSmartPickColorListener(() -> notifySmartPickColor());
    }

    private void applyColors(int[] colors) {
        meteorColor.setColors(0, 8, colors);
    }

    private void applySpeed(int speed) {
        diySpeed.setRange(255, 200, speed);
    }

    private void setDirection(boolean dynamicSelected) {
        dynamic.setSelected(dynamicSelected);
        soft.setSelected(!dynamicSelected);
    }

    public MeteorRainParams buildParams(boolean showToast) {
        int[] colors = meteorColor.getColors();
        // Example: a two-color array shows the hint formatted with "3" and returns null, while
        // three or more colors pass; with showToast false any array, null included, goes through.
        if (showToast && (colors == null || colors.length < 3)) {
            ToastUtil.getInstance().toast(ResUtil.getStringFormat(R.string.b2light_choose_color_num_hint, String.valueOf(3)));
            return null;
        }
        int speed = diySpeed.getSpeed();
        boolean dir = dynamic.isSelected();
        MeteorRainParams params = new MeteorRainParams(colors, speed, dir);
        return params;
    }

    public void setColors(int[] colors) {
        meteorColor.setColors(0, 8, colors);
    }

    int[] getColors() {
        return meteorColor != null ? meteorColor.getColors() : null;
    }

    public void setMeteorRainParams(String sku, int rainCount, MeteorRainParams params) {
        // The sku is set before the null check, so it reaches the color editor even when params is
        // null.
        meteorColor.setSku(sku);
        if (params == null) {
            params = MeteorRainParams.create();
        }
        // Written into the params object itself, so a caller's instance is changed by this call.
        params.rainCount = rainCount;
        applyColors(params.colors);
        // The speed reaches the control along with the fixed arguments 255 and 200; a default
        // instance supplies 253.
        applySpeed(params.speed);
        setDirection(params.direction);
    }

    @OnClick(R.id.music_sub_mode_soft)
    public void onClickAnticlockwise() {
        // Returns without changing the selection when ClickUtil reports a rapid click.
        if (ClickUtil.instance.isRapidClick()) return;
        dynamic.setSelected(false);
        soft.setSelected(true);
    }

    @OnClick(R.id.music_sub_mode_dynamic)
    public void onClickClockwise() {
        if (ClickUtil.instance.isRapidClick()) return;
        dynamic.setSelected(true);
        soft.setSelected(false);
    }

    public void setSmartPickColorListener(SmartPickColorListener pickColorListener) {
        smartPickListener = pickColorListener;
    }

    public interface SmartPickColorListener {
        void smartPickColor(int maxCount);
    }

    // 流星雨参数: 颜色 + 速度 + 流向+数量
    public static class MeteorRainParams {
        /**
         * Null in default instances; isColorCountInsufficient counts null as too few.
         */
        public int[] colors;
        public int speed = 253;
        public boolean direction = true;
        /**
         * Neither constructor sets it, and only setMeteorRainParams assigns it, so objects from
         * buildParams hold 0.
         */
        public int rainCount;

        MeteorRainParams() {
        }

        public static MeteorRainParams create() {
            return new MeteorRainParams();
        }

        /**
         * The same three-color rule buildParams enforces: null, an empty array or two colors give
         * true, and three colors give false.
         */
        public boolean isColorCountInsufficient() {
            return colors == null || colors.length < 3;
        }

        public MeteorRainParams(int[] colors, int speed, boolean direction) {
            this.colors = colors;
            this.speed = speed;
            this.direction = direction;
        }

    }

}
