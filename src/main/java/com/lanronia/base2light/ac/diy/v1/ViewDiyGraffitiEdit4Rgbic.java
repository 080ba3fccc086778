/*
 * Lets the user edit a graffiti pattern for an RGBIC strip in place: a base colour with
 * brightness, and a paint mode or eraser mode that GraffitiColorView applies to its segments.
 * ButterKnife binds the controls, and the click handlers open PaletteDialogV2 for the paint colour
 * or the base colour. Picked colours flow back through onPaintColorPicked and onBaseColorPicked.
 * refreshBaseColor and setPaintMode keep the swatches, the selected states and the edit view in
 * step with the fields. setGraffitiParams loads a GraffitiEffect into the controls, and
 * getApplyGraffitiParams reads them back out. setSkuAndIcNum should run first, because the palette
 * uses sku and the effect carries icNum.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.custom.PaletteDialogV2;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.HashMap;
import java.util.List;

public class ViewDiyGraffitiEdit4Rgbic extends PercentRelativeLayout {
    @BindView(R2.id.graffiti_edit_base_color)
    ImageView color4BaseIv;
    @BindView(R2.id.edit_sub_diy_graffiti_base_color_brightness_bar)
    LinearProgressSeekBarV1 brightnessSeekBar;
    @BindView(R2.id.sub_diy_graffiti_paint_foreground)
    View paintForeground;
    @BindView(R2.id.sub_diy_graffiti_paint_color)
    View paintColorV;
    @BindView(R2.id.sub_diy_graffiti_paint_edit)
    View paintEditIv;
    @BindView(R2.id.sub_diy_graffiti_eraser)
    View paintEraserV;
    @BindView(R2.id.graffiti_edit_piece)
    GraffitiColorView graffitiEditView;

    private int baseColor = Color.WHITE;

    private int paintColor = Color.RED;

    private String sku;
    /**
     * true means painting with paintColor, false means erasing; setPaintMode keeps this field, the
     * selected states and the edit view's erase flag in step.
     */
    private boolean paintMode;
    /**
     * Both drawables are created on first need and then reused, so later calls recolour the same
     * instance instead of loading a new one.
     */
    private GradientDrawable strokeColorDrawable;
    private GradientDrawable solidColorDrawable;
    /**
     * Stored so it can go into the effects built by getApplyGraffitiParams and into the default
     * effect in setGraffitiParams.
     */
    private int icNum;

    public ViewDiyGraffitiEdit4Rgbic(Context context) {
        super(context);
        initView();
    }

    public ViewDiyGraffitiEdit4Rgbic(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewDiyGraffitiEdit4Rgbic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private boolean isBlackColor(int color) {
        // Fully transparent (0) and the two black colour resources all count as "no colour" and
        // get the unset-style swatch images.
        return color == 0 || color == ResUtil.getColor(R.color.black) || color == ResUtil.getColor(R.color.black_block);
    }

    private void onPaintColorPicked(int[] colors) {
        // Only the first picked colour is used. Switching to paint mode redraws the swatch and
        // passes the new colour to the edit view.
        paintColor = colors[0];
        setPaintMode(true);

    }

    private void onBaseColorPicked(int[] colors) {
        baseColor = colors[0];
        refreshBaseColor();
    }

    private void initView() {
        inflate(getContext(), R.layout.b2light_layout_diy_graffiti_edit_4_rgbic, this);
        // Binding must come before the seek bar setup below, which uses bound fields.
        ButterKnife.bind(this);
        brightnessSeekBar.setMax(99);
        brightnessSeekBar.setProgress(100);
        brightnessSeekBar.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressChangeEnd(int progress) {
                // The base colour is refreshed only when a drag ends; onProgressUser does nothing,
                // so the edit view does not change while the user drags.
                refreshBaseColor();
            }

            @Override
            public void onProgressUser(int progress) {

            }
        });
        // The first refresh and the switch to paint mode set up the swatches and the edit view
        // with the default white base colour and red paint colour.
        refreshBaseColor();
        setPaintMode(true);
    }

    private void refreshBaseColor() {
        Drawable background = color4BaseIv.getBackground();
        boolean blackColor = isBlackColor(baseColor);
        if (background instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) background;
            // A black base colour makes the swatch background transparent instead of black, and
            // the unset image is shown in its place.
            drawable.setColor(blackColor ? ResUtil.getColor(R.color.transparent) : baseColor);
        }
        color4BaseIv.setImageResource(blackColor ? R.mipmap.new_diy_btn_bg_color_un : R.mipmap.new_6052_diy_color_arrow);
        // Progress 0..99 is passed on as 1..100; for example, progress 99 gives full brightness
        // 100.
        graffitiEditView.setAlphaColor(brightnessSeekBar.getProgress() + 1, baseColor);
    }

    private void setPaintMode(boolean paintMode) {
        this.paintMode = paintMode;
        paintForeground.setSelected(paintMode);
        paintEditIv.setSelected(paintMode);
        paintEraserV.setSelected(!paintMode);
        // Near-white paint colours use the stroked block drawable, black ones the unset pen image,
        // and all others the solid block filled with paintColor.
        if (UtilColor.isNearWhite(paintColor)) {
            if (strokeColorDrawable == null) {
                strokeColorDrawable = (GradientDrawable) ResUtil.getDrawable(R.drawable.component_color_block_rtb_radius_stroke_5);
            }
            strokeColorDrawable.setColor(paintColor);
            paintColorV.setBackground(strokeColorDrawable);
        } else {
            if (solidColorDrawable == null) {
                solidColorDrawable = (GradientDrawable) ResUtil.getDrawable(R.drawable.component_color_block_rtb_radius_5);
            }
            if (isBlackColor(paintColor)) {
                paintColorV.setBackground(ResUtil.getDrawable(R.mipmap.new_public_diy_btn_pen_color_un));
            } else {
                solidColorDrawable.setColor(paintColor);
                paintColorV.setBackground(solidColorDrawable);
            }
        }
        // The second argument is true only in eraser mode.
        graffitiEditView.setEditColor(paintColor, !paintMode);
        invalidate();
    }

    @NonNull
    public GraffitiEffect getApplyGraffitiParams() {
        // The seek bar's 0..99 progress is shifted to 1..100, the inverse of the -1 applied in
        // setGraffitiParams.
        int progress = brightnessSeekBar.getProgress() + 1;
        HashMap<Integer, List<Integer>> colorMap = graffitiEditView.getColorMap();
        GraffitiEffect graffitiEffect = new GraffitiEffect(8, baseColor, progress, colorMap,icNum);
        return graffitiEffect;
    }

    public void setSkuAndIcNum(String sku,int icNum) {
        this.sku = sku;
        this.icNum = icNum;
        graffitiEditView.setIcNum(icNum);
    }

    @OnClick({R2.id.sub_diy_graffiti_eraser})
    public void onClickEraser() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        setPaintMode(false);
    }

    /**
     * Both the colour swatch and the pen icon come here; in eraser mode the first tap only
     * switches back to painting, and only a tap in paint mode opens the palette.
     */
    @OnClick({R2.id.sub_diy_graffiti_paint_color, R2.id.sub_diy_graffiti_paint_edit})
    public void onClickPaintColorChoose() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if(paintMode) {
            PaletteDialogV2.create(getContext(), false, paintColor, true, true, sku, colors -> onPaintColorPicked(colors)).show();
        } else {
            setPaintMode(true);
        }
    }

    @OnClick(R2.id.graffiti_edit_base_color)
    public void onClickSetBaseColor() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        PaletteDialogV2.create(getContext(), false ,baseColor, true, true, sku, colors -> onBaseColorPicked(colors)).show();

    }

    public void setGraffitiParams(@Nullable GraffitiEffect graffitiEffect) {
        // With no effect, the controls fall back to white at brightness 100 and the current icNum,
        // and the paint colour resets to red; a non-null effect leaves paintColor unchanged.
        if(graffitiEffect == null) {
            graffitiEffect = new GraffitiEffect();
            graffitiEffect.icNum = icNum;
            graffitiEffect.baseBrightness = 100;
            graffitiEffect.baseColor = Color.WHITE;
            paintColor = Color.RED;
        }
        baseColor = graffitiEffect.baseColor;
        int brightness = graffitiEffect.baseBrightness;
        brightness = brightness - 1;//(0-99)
        // Brightness 100 becomes progress 99. The progress must be set before refreshBaseColor,
        // which reads it back to compute the edit view's brightness.
        brightnessSeekBar.setProgress(brightness);
        refreshBaseColor();
        graffitiEditView.setColorMap(graffitiEffect.toColorMap());
        // After loading, the view always ends in paint mode, even if eraser mode was active
        // before.
        setPaintMode(true);
    }
}
