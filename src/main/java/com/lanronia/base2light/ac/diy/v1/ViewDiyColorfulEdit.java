/*
 * Edits a colorful effect made of a background color, embellishment colors with a gradual flag, a
 * speed and a brightness range, and packs these values into ColorfulParams. bindParams sets the
 * sku on both color editors, then applies the given params, or defaults, to the child views.
 * buildParams reads the views back and can first check that a background color is set and that at
 * least four embellishment colors exist. The embellishment editor asks this view for background
 * colors when saving, and it forwards smart-pick requests to an outside listener.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewDiyColorfulEdit extends PercentRelativeLayout {

    /**
     * Public fields, assigned by ButterKnife.bind in initView and set to null on unbind.
     */
    @BindView(R2.id.bg_color)
    public ViewDiyColorEditV1 bgColor;
    @BindView(R2.id.embellishment_color)
    public ViewDiyColorEditV1 embellishmentColor;

    @BindView(R2.id.speed_view)
    ViewDiySpeed diySpeed;
    @BindView(R2.id.brightness_view)
    ViewDiyBrightnessArea brightnessView;

    /**
     * Chains to the two-argument and then the three-argument constructor, so initView runs exactly
     * once whichever constructor is used.
     */
    public ViewDiyColorfulEdit(Context context) {
        this(context, null);
    }

    /**
     * Serves as the embellishment editor's save listener. It returns the background editor's
     * colors with duplicates removed in first-seen order, or an empty list when the editor or its
     * colors are null.
     */
    private List<Integer> collectBgColors() {
        List<Integer> colorArray = new ArrayList<>();
        if (bgColor == null || bgColor.getColors() == null) {
            return colorArray;
        }

        int[] bgColorArray = bgColor.getColors();
        for (int c : bgColorArray) {
            if (!colorArray.contains(c)) colorArray.add(c);
        }

        return colorArray;
    }

    /**
     * Passes the fixed count 8 to the outside listener; the request is dropped when no listener is
     * set.
     */
    private void triggerSmartPick() {
        if (smartPickListener != null) {
            smartPickListener.smartPickColor(8);
        }
    }

    /**
     * The configure calls depend on ButterKnife.bind having assigned the four child fields. The
     * background editor gets all four flags false, while the embellishment editor gets all four
     * true.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.b2light_layout_diy_colorful_edit, this);
        ButterKnife.bind(this);

        bgColor.configure(ResUtil.getString(R.string.diy_bg_color_label), false, false, false, false);
        embellishmentColor.configure(ResUtil.getString(R.string.diy_adorn_color_label), true, true, true, true);

        bgColor.setShowTransparent(true);
        embellishmentColor.setShowTransparent(true);

        // Brightness is set to a 0–255 value range and a 0–100 progress range before setBrightness
        // applies any value.
        brightnessView.setHumRange(0, 255);
        brightnessView.setProgressRange(0, 100);
        brightnessView.setInterval(76);

        // Both method references capture this view, so the embellishment editor calls back into
        // it.
        embellishmentColor.setSaveColorsListener(this::collectBgColors);
        embellishmentColor.setSmartPickColorListener(this::triggerSmartPick);
    }

    /**
     * A null color passes a null array to clear the background; any other color is passed as a
     * one-element array.
     */
    private void setBgColor(Integer color) {
        if (color == null)
            bgColor.setColors(0, 1, null);
        else
            bgColor.setColors(0, 1, new int[]{color});
    }

    /**
     * Null params are replaced by defaults: no background color, null embellishment colors,
     * gradual off, speed 250 and brightness {25, 255}.
     */
    private void applyParams(ColorfulParams colorfulParams) {
        if (colorfulParams == null) {
            colorfulParams = ColorfulParams.createDefault();
        }

        setBgColor(colorfulParams.bgColor);
        setEmbellishment(colorfulParams.embellishmentColors, colorfulParams.gradual);
        setSpeed(colorfulParams.speed);
        setBrightness(colorfulParams.brightness);
    }

    private void setEmbellishment(int[] embellishmentColors, boolean gradual) {
        embellishmentColor.setColors(0, 8, embellishmentColors);
        embellishmentColor.setGradualEnabled(gradual);
    }

    /**
     * Reads indexes 0 and 1, so an array shorter than two entries throws.
     */
    private void setBrightness(int[] brightness) {
        brightnessView.setBrightnessRange(brightness[0], brightness[1]);
    }

    private void setSpeed(int speed) {
        // The range is passed as 255 then 0, with the speed as the current value.
        diySpeed.setRange(255, 0, speed);
    }

    /**
     * With check true, it shows a toast and returns null when there is no background color or when
     * there are fewer than four embellishment colors; for example, three colors give null. With
     * check false, it returns params even when both are missing.
     */
    public ColorfulParams buildParams(boolean check) {
        Integer c = null;
        // Only the first background color is used.
        int[] colors = bgColor.getColors();
        if (colors != null && colors.length > 0) {
            c = colors[0];
        }
        if (check && c == null) {
            ToastUtil.getInstance().toast(R.string.set_bg_color_firtst);
            return null;
        }
        colors = embellishmentColor.getColors();
        if (check && (colors == null || colors.length < 4)) {
            ToastUtil.getInstance().toast(R.string.b2light_set_embellishment_color_2_num);
            return null;
        }
        boolean gradual = embellishmentColor.isGradualEnabled();
        int speed = diySpeed.getSpeed();
        int[] brightness = brightnessView.getValue();
        return new ColorfulParams(c, colors, gradual, speed, brightness);
    }

    /**
     * Returns null while the embellishment editor is unbound.
     */
    int[] getColors() {
        return embellishmentColor != null ? embellishmentColor.getColors() : null;
    }

    public void setEmbellishmentColors(int[] embellishmentColors) {
        //附加颜色值设值
        this.embellishmentColor.setColors(0, 8, embellishmentColors);
    }

    /**
     * The sku is set on both editors before applyParams pushes values into them.
     */
    public void bindParams(String sku, ColorfulParams colorfulParams) {
        //绑定参数
        this.bgColor.setSku(sku);
        this.embellishmentColor.setSku(sku);
        applyParams(colorfulParams);
    }


    /**
     * Set from outside; triggerSmartPick does nothing while it is null.
     */
    private SmartPickColorListener smartPickListener;

    public void setSmartPickColorListener(SmartPickColorListener l) {
        this.smartPickListener = l;
    }

    public interface SmartPickColorListener {
        void smartPickColor(int num);
    }


    /**
     * Has mutable public fields. The no-argument constructor leaves bgColor and
     * embellishmentColors null, gradual false, speed 250 and brightness {25, 255}.
     */
    public static class ColorfulParams {
        public Integer bgColor; //背景色
        public int[] embellishmentColors;//点缀色
        public boolean gradual = false; //是否渐变
        public int speed = 250;  //速度
        public int[] brightness = new int[]{25, 255};  //亮度

        /**
         * Package-private; outside callers get defaults through createDefault.
         */
        ColorfulParams() {}

        public static ColorfulParams createDefault() {
            return new ColorfulParams();
        }

        // true when the params are incomplete
        public boolean isValid() {
            // A default instance returns true because its bgColor is null.
            if (bgColor == null) return true;
            if (embellishmentColors == null) return true;
            if (embellishmentColors.length < 4) return true;
            if (brightness == null) return true;
            if (brightness.length != 2) return true;
            return false;
        }

        /**
         * Stores the arrays as given, so later changes to an array passed in show up in this
         * object.
         */
        public ColorfulParams(Integer bgColor, int[] embellishmentColors, boolean gradual, int speed, int[] brightness) {
            this.bgColor = bgColor;
            this.embellishmentColors = embellishmentColors;
            this.gradual = gradual;
            this.speed = speed;
            this.brightness = brightness;
        }
    }

    /**
     * Passes a default style of 0 to the three-argument constructor.
     */
    public ViewDiyColorfulEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs after the superclass constructor, so attributes are applied before the layout
     * is inflated.
     */
    public ViewDiyColorfulEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
