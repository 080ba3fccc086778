/*
 * An editor for a shine effect that gathers a background color, an embellishment color list, a
 * speed and a brightness range, and converts them to and from ShineParams. setSkuParams pushes a
 * params object, or defaults when it is null, into the child editors. buildParams reads the
 * editors back and can refuse with a toast when the background or embellishment colors are
 * missing. The embellishment editor's smart-pick request goes to an optional listener with a count
 * of 8, and its save-colors request is answered with the current background colors.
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

public class ViewDiyShineEdit extends PercentRelativeLayout {
    @BindView(R2.id.bg_color)
    public ViewDiyColorEditV1 bgColor;
    @BindView(R2.id.embellishment_color)
    public ViewDiyColorEditV1 embellishmentColor;
    @BindView(R2.id.speed_view)
    ViewDiySpeed diySpeed;
    @BindView(R2.id.brightness_view)
    ViewDiyBrightnessArea brightnessView;

    public interface SmartPickColorListener {
        void smartPickColor(int maxLineCount);
    }

    private SmartPickColorListener listener;

    public ViewDiyShineEdit(Context context) {
        this(context, null);
    }

    /**
     * This does nothing when no listener is set; the 8 matches the count passed to the
     * embellishment editor's setColors.
     */
    private void notifySmartPick() {
        if (listener != null) {
            listener.smartPickColor(8);
        }
    }

    /**
     * A raw list of boxed Integers, where contains keeps each color once in first-seen order;
     * background colors {5, 5, 9} give [5, 9].
     */
    private List collectBgColors() {
        List bs = new ArrayList();
        if (bgColor != null && bgColor.getColors() != null) {
            for (int color : bgColor.getColors()) {
                if (!bs.contains(color)) {
                    bs.add(color);
                }
            }
        }
        return bs;
    }

    public ViewDiyShineEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDiyShineEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void setBgColor(Integer color) {
        // A null color passes null to the editor's single slot, so no background is set.
        if (color == null) {
            bgColor.setColors(0, 1, null);
        } else {
            bgColor.setColors(0, 1, new int[]{color});
        }
    }

    private void applyEmbellishmentColors(int[] colors) {
        embellishmentColor.setColors(0, 8, colors);
    }

    private void setBrightnessRange(int min, int max) {
        brightnessView.setBrightnessRange(min, max);
    }


    private void setSpeed(int speed){
        diySpeed.setRange(245,200,speed);
    }
    protected void initViews() {
        View.inflate(getContext(), R.layout.b2light_layout_diy_colorful_edit, this);
        // Binding must come before the configure calls, which use the bound fields.
        ButterKnife.bind(this);
        bgColor.configure(ResUtil.getString(R.string.diy_bg_color_label), false, false, false, false);
        embellishmentColor.configure(ResUtil.getString(R.string.shine_color_label), true, false, true, true);
        brightnessView.setHumRange(0,255);
        brightnessView.setProgressRange(0,100);
        brightnessView.setInterval(76);
        bgColor.setShowTransparent(true);
        embellishmentColor.setShowTransparent(true);

        embellishmentColor.setSmartPickColorListener(() -> notifySmartPick());
        embellishmentColor.setSaveColorsListener(() -> collectBgColors());

    }


    int[] getColors() {
        return embellishmentColor != null ? embellishmentColor.getColors() : null;
    }

    public void setEmbellishmentColors(int[] apply) {
        embellishmentColor.setColors(0, 8, apply);

    }


    /**
     * A null params falls back to a new ShineParams: no background, no embellishment colors, speed
     * 240 and brightness 0 to 255. The brightness array is read at indices 0 and 1, so it needs at
     * least two entries.
     */
    public void setSkuParams(String sku, ShineParams params) {
        bgColor.setSku(sku);
        embellishmentColor.setSku(sku);
        if (params == null) {
            params = new ShineParams();
        }

        setBgColor(params.bgColor);
        applyEmbellishmentColors(params.embellishmentColors);

        setSpeed(params.speed);
        int[] brightnessRange = params.brightnessRange;
        setBrightnessRange(brightnessRange[0],brightnessRange[1]);

    }

    public ShineParams buildParams(boolean needVerify) {
        int[] bgs = bgColor.getColors();
        // Only the first background entry is used, and a null or empty array means no background.
        Integer bgColor=null;
        if(bgs!=null&&bgs.length>0){
            bgColor=bgs[0];
        }
        if (needVerify && bgColor == null) {
            ToastUtil.getInstance().toast(R.string.set_bg_color_firtst);
            return null;
        }

        int[] colors = embellishmentColor.getColors();
        // Math.max(1, 0) is 1, so verification requires only at least one embellishment color.
        if (needVerify && (colors == null || colors.length < Math.max(1, 0))) {
            ToastUtil.getInstance().toast(R.string.set_shine_color_first);
            return null;
        }
        // Speed and brightness are taken as they are, without any check.
        int speed = diySpeed.getSpeed();
        int[] brightnessRange = brightnessView.getValue();

        // With needVerify false, a null background or null colors pass through here, and isInvalid
        // can flag such a result.
        return new ShineParams(bgColor, colors, speed, brightnessRange);
    }



    public void setSmartPickColorListener(SmartPickColorListener listener) {
        this.listener = listener;
    }

    /**
     * Value object shared by setSkuParams and buildParams. Its fields are public and mutable, and
     * its arrays are stored as given.
     */
    public static class ShineParams {
        public Integer bgColor;
        public int[] embellishmentColors;


        public int speed=240;
        public int[] brightnessRange= new int[]{0,255};

        /**
         * True when the background is unset, no embellishment colors exist, or the brightness
         * range is not exactly two values; speed is not checked.
         */
        public boolean isInvalid(){
            return bgColor==null || embellishmentColors==null
                    || embellishmentColors.length==0 || brightnessRange==null
                    || brightnessRange.length!=2;
        }

        ShineParams() {

        }

        public ShineParams(Integer bgColor, int[] embellishmentColors, int speed, int[] brightnessRange) {
            this.bgColor = bgColor;
            this.embellishmentColors = embellishmentColors;
            this.speed = speed;
            this.brightnessRange = brightnessRange;
        }

    }
}
