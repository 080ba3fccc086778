/*
 * A bottom dialog for editing a graffiti effect around a ViewGraffiti editor, with controls for
 * base colour, brightness, brush and eraser. The constructor compares the screen's short side with
 * its long side. On a small-screen result, it swaps the exit and apply buttons for a floating
 * container that can be dragged vertically by long press. Afterwards initEffect loads the starting
 * colours. Palette dialogs change the paint or base colour. Apply sends the current GraffitiEffect
 * to the listener without closing. Minimize and back send editResult with the paint colour and
 * then hide, which drops the listener and drag hooks.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.PaletteDialogV2;
import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class GraffitiEditDialog extends BaseEventDialog {
    @BindView(6896)
    View paintForeground;
    @BindView(6892)
    View paintEraserV;
    @BindView(6895)
    View paintEditIv;
    @BindView(6893)
    View paintColorV;
    @BindView(5884)
    TextView editDiyApplyBtn;
    @BindView(5883)
    ViewGroup graffitiEditContainer;
    @BindView(5878)
    ImageView color4BaseIv;
    @BindView(5880)
    ImageView editExitBtn;
    @BindView(5850)
    ViewGroup floatEditBtnContainer;
    private int baseColor = Color.WHITE;
    /**
     * Vertical distance between the touch and the container's top, captured when a drag starts, so
     * the container keeps its position relative to the finger.
     */
    private int dragOffset = 0;

    private String key;
    private GraffitiEditResultListener resultListener;
    @BindView(5886)
    ViewGraffiti graffitiEditView;
    @BindView(5758)
    LinearProgressSeekBarV1 brightnessSeekBar;

    private int paintColor;
    private GradientDrawable strokeDrawable;
    private GradientDrawable plainDrawable;

    private void applyBrightness() {
        if (graffitiEditView != null) {
            graffitiEditView.setBaseColor(getBrightness(), baseColor);
        }
    }

    /**
     * The y value comes from a DragEvent delivered to graffitiEditContainer, so it is in that
     * container's coordinates.
     */
    private void updateDragOffset(float touchRawY) {
        if (floatEditBtnContainer != null) {
            dragOffset = (int) Math.abs(touchRawY - floatEditBtnContainer.getY());
        } else {
            dragOffset = 0;
        }
    }

    /**
     * Maps seek bar progress 0..99 to brightness 1..100; without a seek bar the value is 1.
     */
    private int getBrightness() {
        if (brightnessSeekBar != null) {
            return brightnessSeekBar.getProgress() + 1;
        }
        return 1;
    }

    /**
     * Uses startDragAndDrop on API 24 and later and startDrag before that. It returns true
     * whatever the drag result, so the long click always counts as handled.
     */
    private boolean startFloatDrag(View v) {
        MyShadowBuilder shadowBuilder = new MyShadowBuilder();
        boolean dragResult;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dragResult = v.startDragAndDrop(null, shadowBuilder, null, 0);
        } else {
            dragResult = v.startDrag(null, shadowBuilder, null, 0);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onLongClick() dragResult = " + dragResult);
        }
        return true;
    }

    private boolean onContainerDrag(View v, DragEvent event) {
        return handleDragEvent(event);
    }

    private void onPaintColorPicked(int[] ints) {
        paintColor = ints[0];
        setEditing(true);
    }

    private void onBaseColorPicked(int[] ints) {
        baseColor = ints[0];
        refreshBaseColorView();
    }

    /**
     * A drag start records the offset, and both location updates and the drop move the container.
     * Returning true keeps this listener receiving the rest of the drag.
     */
    private boolean handleDragEvent(DragEvent event) {
        int eventAction = event.getAction();
        float rawY = event.getY();
        switch (eventAction) {
            case DragEvent.ACTION_DRAG_STARTED: {
                updateDragOffset(rawY);
                break;
            }
            case DragEvent.ACTION_DROP: {
                updateFloatPosition(rawY);
                break;
            }
            case DragEvent.ACTION_DRAG_LOCATION: {
                updateFloatPosition(rawY);
                break;
            }
        }
        return true;
    }

    public static void showEditDialog(Context context, String key, int baseColor, int baseBrightness, int[][] colors, int paintColor, GraffitiEditResultListener resultListener) {
        new GraffitiEditDialog(context, key, baseColor, baseBrightness, colors, paintColor, resultListener)
                .show();
    }

    /**
     * The effect is built before hide, because hide nulls resultListener.
     */
    private void notifyEditResult() {
        if (resultListener != null) {
            GraffitiEffect effect = buildEffect();
            resultListener.editResult(effect, paintColor);
        }
        hide();
    }

    /**
     * The drag shadow is built without a view; if the base metrics leave a zero size, it is raised
     * to 1x1 pixel.
     */
    private static class MyShadowBuilder extends View.DragShadowBuilder {

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
            if (shadowSize.x == 0 || shadowSize.y == 0) {
                shadowSize.x = 1;
                shadowSize.y = 1;
            }
        }
    }

    protected GraffitiEditDialog(Context context, String key, int baseColor, int baseBrightness, int[][] colors, int paintColor, GraffitiEditResultListener resultListener) {
        super(context);
        // Docked to the bottom, back press returns the edit result, and touches outside do not
        // dismiss.
        updatePosition(0, 0, Gravity.BOTTOM);
        listenerBackPressed(() -> notifyEditResult());
        changeDialogOutside(false);
        if (context instanceof AbsActivity) {
            Point fullScreenSize = ((AbsActivity) context).getFullScreenSize();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "GraffitiEditDialog() wh " + fullScreenSize.toString());
            }
            // Short side over (long side minus about 20.5 design units). Example: 1080x2340 gives
            // diff 59 and 1080/2281 = 0.47, so the screen is not small. A 1080x1800 screen gives
            // 1080/1741 = 0.62, which is above the threshold, so it is small. Math.max(1, ...)
            // keeps both operands at least 1.
            int diff = (int) (20.5F * AppUtil.getScreenWidth() / 375f);
            float wScale = Math.max(1, Math.min(fullScreenSize.x, fullScreenSize.y)) * 1f / Math.max(1, Math.max(fullScreenSize.x, fullScreenSize.y) - diff);
            final float defScale = 0.5795981F;
            final boolean isSmallScreen = wScale > defScale;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "GraffitiEditDialog() whScale = " + wScale + " ; isSmallScreen = " + isSmallScreen + " defScale = " + defScale);
            }
            setSmallScreenLayout(isSmallScreen);
            if (isSmallScreen) {
                // The floating drag behaviour is only wired up when the small-screen layout is
                // used.
                floatEditBtnContainer.setOnLongClickListener(v -> startFloatDrag(v));
                graffitiEditContainer.setOnDragListener((v, event) -> onContainerDrag(v, event));
            }
        }
        adjustLayoutParams();

        // paintColor must be set before initEffect, because setEditing reads it for the swatch and
        // the brush.
        this.paintColor = paintColor;
        this.key = key;
        this.resultListener = resultListener;
        // Progress 0..99 corresponds to brightness 1..100 through getBrightness and setBrightness.
        brightnessSeekBar.setMax(99);
        brightnessSeekBar.setProgress(0);
        brightnessSeekBar.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressUser(int progress) {
                applyBrightness();
            }

            @Override
            public void onProgressChangeEnd(int progress) {
            }
        });
        initEffect(baseColor, baseBrightness, colors);
    }

    private void refreshBaseColorView() {
        Drawable background = color4BaseIv.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(baseColor);
        }
        color4BaseIv.setImageResource(R.mipmap.new_6052_diy_color_arrow);
        // The editor is always given the current brightness together with the new base colour.
        graffitiEditView.setBaseColor(getBrightness(), baseColor);
    }

    /**
     * Inverse of getBrightness, e.g. brightness 100 sets progress 99.
     */
    private void setBrightness(int brightness) {
        brightnessSeekBar.setProgress(brightness - 1);
    }

    @OnClick(6892)
    public void onClickEraser() {
        // Taps that come too quickly after the previous one are ignored, here and in the other
        // click handlers.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        setEditing(false);
    }

    @OnClick({6893, 6895})
    public void onClickPaintColorChoose() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The first tap from eraser mode switches back to the brush; a tap while already brushing
        // opens the palette for the paint colour.
        if (editing) {
            PaletteDialogV2.create(context, false, paintColor, false, true, key, ints -> onPaintColorPicked(ints)).show();
        } else {
            setEditing(true);
        }
    }

    private boolean editing;

    /**
     * Updates the selection states of the brush and eraser controls and tells the editor whether
     * to erase. Near-white paint colours get the stroked swatch background and all other colours
     * get the plain one. Each drawable is loaded once and recoloured afterwards.
     */
    private void setEditing(boolean editing) {
        this.editing = editing;
        paintForeground.setSelected(editing);
        paintEditIv.setSelected(editing);
        paintEraserV.setSelected(!editing);
        if (UtilColor.isNearWhite(paintColor)) {
            if (strokeDrawable == null) {
                strokeDrawable = (GradientDrawable) ResUtil.getDrawable(R.drawable.component_color_block_rtb_radius_stroke_5);
            }
            strokeDrawable.setColor(paintColor);
            paintColorV.setBackground(strokeDrawable);
        } else {
            if (plainDrawable == null) {
                plainDrawable = (GradientDrawable) ResUtil.getDrawable(R.drawable.component_color_block_rtb_radius_5);
            }
            plainDrawable.setColor(paintColor);
            paintColorV.setBackground(plainDrawable);
        }
        graffitiEditView.setBrush(paintColor, !editing);
    }

    /**
     * Returns the result through editResult and closes, the same as a back press.
     */
    @OnClick({5880, 5881})
    public void onClickMinimize() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        notifyEditResult();
    }

    /**
     * Sends the current effect for applying but leaves the dialog open.
     */
    @OnClick({5884, 5885})
    public void onClickBtnApply() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (resultListener != null) {
            GraffitiEffect effect = buildEffect();
            resultListener.applyResult(effect);
        }
    }

    @OnClick(5878)
    public void onClickSetBaseColor() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        PaletteDialogV2.create(context, false, baseColor, false, true, key, colors -> onBaseColorPicked(colors)).show();
    }

    private void setSmallScreenLayout(boolean isSmallScreen) {
        // On small screens the floating container replaces the exit and apply buttons.
        floatEditBtnContainer.setVisibility(isSmallScreen ? View.VISIBLE : View.GONE);
        editExitBtn.setVisibility(isSmallScreen ? View.GONE : View.VISIBLE);
        editDiyApplyBtn.setVisibility(isSmallScreen ? View.GONE : View.VISIBLE);
    }

    private void adjustLayoutParams() {
        PercentRelativeLayout.LayoutParams diyApplyBtnLayoutParams = (PercentRelativeLayout.LayoutParams) editDiyApplyBtn.getLayoutParams();
        if (diyApplyBtnLayoutParams != null) {
            // Sets a negative top margin of 22/750 as a percent-layout value, pulling the apply
            // button upward.
            diyApplyBtnLayoutParams.getPercentLayoutInfo().topMarginPercent.percent = -22f / 750f;
            editDiyApplyBtn.setLayoutParams(diyApplyBtnLayoutParams);
        }
    }

    private void updateFloatPosition(float y) {
        if (floatEditBtnContainer != null) {
            // The top margin is (y - dragOffset) as a fraction of screen width, clamped to
            // 14/375..484/375. Example: on a 1080 px screen, y 600 and offset 40 give 560/1080 =
            // 0.52.
            float ratio = Math.min(484f / 375f, Math.max(14f / 375f, (y - dragOffset) * 1f / AppUtil.getScreenWidth()));
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) floatEditBtnContainer.getLayoutParams();
            layoutParams.getPercentLayoutInfo().topMarginPercent.percent = ratio;
            floatEditBtnContainer.setLayoutParams(layoutParams);
        }
    }

    private void initEffect(int baseColor, int brightness, int[][] colors) {
        this.baseColor = baseColor;
        refreshBaseColorView();
        setBrightness(brightness);
        graffitiEditView.setBaseColor(getBrightness(), baseColor);
        graffitiEditView.setBrush(paintColor, false);
        graffitiEditView.setColors(colors);
        setEditing(true);
    }

    /**
     * Snapshot of the current state with version 1. Brightness comes from the seek bar, and colors
     * is null when the editor view is absent.
     */
    GraffitiEffect buildEffect() {
        GraffitiEffect graffitiEffect = new GraffitiEffect();
        graffitiEffect.version = 1;
        graffitiEffect.baseColor = baseColor;
        graffitiEffect.baseBrightness = getBrightness();
        boolean hasColors = graffitiEditView != null;
        graffitiEffect.colors = hasColors ? graffitiEditView.getColors() : null;
        return graffitiEffect;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomPopupDialogStyle;
    }

    @Override
    protected int getLayout() {
        return R.layout.b2light_dialog_graffiti_edit;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    /**
     * Detaches both drag hooks before closing. The listener is cleared after super.hide, so later
     * taps deliver no results.
     */
    @Override
    public void hide() {
        if (floatEditBtnContainer != null) {
            floatEditBtnContainer.setOnLongClickListener(null);
        }
        if (graffitiEditContainer != null) {
            graffitiEditContainer.setOnDragListener(null);
        }
        super.hide();
        resultListener = null;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public interface GraffitiEditResultListener {
        void applyResult(@NonNull GraffitiEffect graffitiEffect);

        void editResult(@NonNull GraffitiEffect graffitiEffect, int paintColor);
    }
}
