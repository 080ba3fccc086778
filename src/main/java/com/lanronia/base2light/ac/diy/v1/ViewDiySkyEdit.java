/*
 * Editor panel for a sky-style effect: it inflates a layout holding a color editor, a star-size
 * picker, a speed bar and a brightness bar, and configures them once in the constructor. Callers
 * load values with setParams and read them back as a SkyParams through buildParams. setParams uses
 * its speed argument to set the ceiling for star size before it applies the stored ranges. Smart
 * color picking is handed to an outside SmartPickColorListener with a cap of 8, and the chosen
 * colors come back through setColors.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiySkyEdit extends PercentRelativeLayout {
    @BindView(R2.id.embellishment_color)
    ViewDiyColorEditV1 embellishmentColor;
    @BindView(R2.id.diy_star)
    ViewDiyStar diyStar;
    @BindView(R2.id.diy_speed)
    ViewDiySpeed diySpeed;
    @BindView(R2.id.rl_brightness)
    ViewDiyRlBrightness diyRlBrightness;

    public ViewDiySkyEdit(Context context) {
        this(context, null);
    }

    public ViewDiySkyEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDiySkyEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Binding has to follow inflation, because the bound fields are found in the inflated
     * hierarchy; every later line dereferences those fields.
     */
    private void initView() {
        inflate(getContext(), R.layout.b2light_layout_diy_sky_edit, this);
        ButterKnife.bind(this);
        embellishmentColor.configure(ResUtil.getString(R.string.diy_adorn_color_label),true, false, true,true);
        diySpeed.setActive(true);
        diyStar.setActive(true);
        // On this panel brightness can only be set between 50 and 255.
        diyRlBrightness.setRange(50,255);
        diyRlBrightness.setActive(true);
        embellishmentColor.setShowTransparent(true);
        embellishmentColor.setSmartPickColorListener(() -> requestSmartPickColor());
    }
    private SmartPickColorListener pickColorListener;
    /**
     * Nothing happens until a listener has been registered; the 8 matches the slot count that
     * setColors passes to the color editor.
     */
    private void requestSmartPickColor(){
        if (pickColorListener != null){
            pickColorListener.smartPickColor(8);
        }
    }


    private void setBrightness(int brightness) {
        diyRlBrightness.setProgress(brightness);
    }

    private void applyColors(int[] colors) {
        embellishmentColor.setColors(0, 8, colors);
    }


    private void setSpeed(int speed) {
        // ViewDiySpeed.setRange takes max, min and progress, so the bar spans 150 to 255 and
        // stores speed as an offset from 150; for example, a speed of 200 becomes progress 50.
        diySpeed.setRange(255,150,speed);
    }

    private void setStarSize(int small, int big) {
        diyStar.showRange(small, big);
    }

    /**
     * When checkColorEmptyTips is true and there are fewer than two colors, a hint is shown and
     * null is returned, so callers must handle null. When it is false, the object is built even
     * with null colors, and SkyParams.isInvalid reports the problem.
     */
    public SkyParams buildParams(boolean checkColorEmptyTips) {
        int[] colors = embellishmentColor.getColors();
        if ((checkColorEmptyTips) && (colors == null || colors.length < 2)) {
            ToastUtil.getInstance().toast(ResUtil.getStringFormat(R.string.b2light_choose_color_num_hint,String.valueOf(2)));
            return null;
        }
        int[] starSize = diyStar.getStarSize();
        int brightness = diyRlBrightness.getProgress();
        int speed = diySpeed.getSpeed();
        return new SkyParams(colors, starSize, brightness, speed);
    }

    public void setColors(int[] colors) {
        embellishmentColor.setColors(0, 8, colors);
    }
    int[] getColors(){
        return embellishmentColor!=null?embellishmentColor.getColors():null;
    }

    public void setParams(String sku, int speed, SkyParams params) {
        embellishmentColor.setSku(sku);
        if (params == null) {
            params = SkyParams.createDefault();
            // For a fresh default, the upper star size is two fifths of speed, capped at 25; for
            // example, speed 40 gives 16 and speed 100 gives 25.
            params.starSize[1] = Math.min(25, speed * 2 / 5);
        }
        // This modifies the caller's object, overwriting maxValue with the speed argument.
        params.maxValue = speed;
        applyColors(params.colors);
        // The star limit is four fifths of speed, capped at 25; for example, speed 20 gives 16, so
        // a stored upper size above 16 is cut down by showRange.
        int starSize = Math.min(25, speed * 4 / 5);
        diyStar.setLimits(1, starSize);
        setStarSize(params.starSize[0], params.starSize[1]);
        setSpeed(params.speed);
        setBrightness(params.brightness);
    }

    public void setSmartPickColorListener(SmartPickColorListener pickColorListener) {
        this.pickColorListener = pickColorListener;
    }

    public interface SmartPickColorListener{
        void smartPickColor(int maxNum);
    }

    /**
     * Plain value holder whose field initializers supply defaults (stars 1 to 6, brightness 255,
     * speed 200); colors stays null until it is set.
     */
    public static class SkyParams{
        public int[] colors;
        public int[] starSize = new int[]{1,6};
        public int brightness = 255;
        public int speed = 200;
        public int maxValue;

        public static SkyParams createDefault(){
            return new SkyParams();
        }

        SkyParams(){ }

        public SkyParams(int[] colors, int[] starSize, int brightness, int speed) {
            this.colors = colors;
            this.starSize = starSize;
            this.brightness = brightness;
            this.speed = speed;
        }

        /**
         * A params object is invalid when it has fewer than two colors or when star size is not a
         * two-element pair, which matches the two-color check in buildParams.
         */
        public boolean isInvalid(){
            return colors == null || colors.length < 2 || starSize==null || starSize.length!=2;
        }
    }
}
