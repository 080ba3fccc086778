/*
 * Shows a graffiti pattern as a preview and opens an editing dialog for it. The view keeps a base
 * colour, a brightness, and the last paint colour used in the dialog. updateGraffiti2 takes a
 * GraffitiEffect, or null, turns its colour rows into an index-to-colour map and pushes base
 * colour, brightness and map into the disabled ViewGraffiti preview. getGraffitiEffect builds the
 * reverse: a version 1 effect read back from the preview. Clicking the into-edit button starts the
 * dialog with the current state, and its listener feeds results back through updateGraffiti2.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.infra.LogInfra;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiyGraffitiEdit extends PercentRelativeLayout {
    /**
     * Disabled in initView, so the pattern cannot be changed here; changes come only through the
     * dialog or the update methods.
     */
    private ViewGraffiti graffitiPiece;
    private int baseColor = Color.WHITE;
    private int brightnessIndex;//0-99
    private int paintColor = Color.RED;
    private String sku;

    public ViewDiyGraffitiEdit(Context context) {
        super(context);
        initView();
    }

    public ViewDiyGraffitiEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewDiyGraffitiEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.b2light_layout_diy_graffiti_edit_v1, this);
        ButterKnife.bind(this);
        graffitiPiece = findViewById(R.id.sub_diy_graffiti_piece);
        graffitiPiece.setEnabled(false);
    }

    private void setBrightness(int brightness) {
        // Brightness 1..100 is stored as index 0..99, with clamping: brightness 0 gives
        // max(0,-1)=0 (read back as 1), and brightness 150 gives min(99,149)=99 (read back as
        // 100).
        brightnessIndex = Math.min(99, Math.max(0, brightness - 1));
    }

    private int getBrightness() {
        return brightnessIndex + 1;
    }

    /**
     * Every call resets paintColor to red, so a paint colour kept from the dialog survives only if
     * the caller sets it again afterwards.
     */
    public void updateGraffitiColors(int baseColor, int brightness, @Nullable SparseIntArray colorMap) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(ViewDiyGraffitiEdit.class.getSimpleName(), "updateGraffiti() colors is empty?" + (colorMap == null));
        }
        this.baseColor = baseColor;
        this.paintColor = Color.RED;
        setBrightness(brightness);
        graffitiPiece.setBaseColor(getBrightness(), baseColor);
        // A null map is passed through unchanged; how the preview treats null is left to
        // ViewGraffiti.
        graffitiPiece.setColorMap(colorMap);
    }

    public void updateGraffiti2(@Nullable GraffitiEffect graffitiEffect) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(ViewDiyGraffitiEdit.class.getSimpleName(), "updateGraffiti()");
        }
        if (graffitiEffect != null) {
            int[][] colors = graffitiEffect.colors;
            SparseIntArray array = new SparseIntArray();
            if (colors != null && colors.length > 0) {
                // Each row is read as [index, colour] and must have at least two entries. A
                // repeated index overwrites the earlier entry, so the last row wins.
                for (int[] color : colors) {
                    array.put(color[0], color[1]);
                }
            }
            updateGraffitiColors(graffitiEffect.baseColor, graffitiEffect.baseBrightness, array);
        } else {
            // With no effect the preview falls back to white at full brightness (100 gives index
            // 99) with no painted colours.
            updateGraffitiColors(Color.WHITE, 100, null);
        }
    }

    @NonNull
    public GraffitiEffect getGraffitiEffect() {
        GraffitiEffect graffitiEffect = new GraffitiEffect();
        graffitiEffect.version = 1;
        graffitiEffect.baseColor = baseColor;
        graffitiEffect.baseBrightness = getBrightness();
        // The colours are read back from the preview, not cached here, so they show whatever
        // updateGraffitiColors last set.
        graffitiEffect.colors = graffitiPiece != null ? graffitiPiece.getColors() : null;
        return graffitiEffect;
    }

    @OnClick(R2.id.graffiti_edit_btn_into)
    public void onClickIntoEdit() {
        // Rapid repeat clicks are dropped before any dialog is built.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        GraffitiEffect graffitiEffect = getGraffitiEffect();
        // The colours are read a second time, in the same way as inside getGraffitiEffect, and
        // passed to the dialog as a separate argument.
        int[][] colors = graffitiPiece != null ? graffitiPiece.getColors() : null;
        GraffitiEditDialog.GraffitiEditResultListener editResultListener = new GraffitiEditDialog.GraffitiEditResultListener() {
            @Override
            public void applyResult(@NonNull GraffitiEffect graffitiEffect) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(ViewDiyGraffitiEdit.class.getSimpleName(), "applyResult()");
                }
                updateGraffiti2(graffitiEffect);
                // Only applyResult posts the apply event; editResult updates the preview without
                // posting.
                EventDiyApplyOp.post();
            }

            @Override
            public void editResult(@NonNull GraffitiEffect graffitiEffect, int paintState) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(ViewDiyGraffitiEdit.class.getSimpleName(), "editResult()");
                }
                updateGraffiti2(graffitiEffect);
                // The order matters: updateGraffiti2 resets paintColor to red, and this assignment
                // then restores the dialog's paint state. After applyResult, by contrast,
                // paintColor stays red.
                paintColor = paintState;
            }
        };
        GraffitiEditDialog.showEditDialog(getContext(), sku, graffitiEffect.baseColor, graffitiEffect.baseBrightness, colors, paintColor, editResultListener);
    }


    /**
     * sku is only handed on to the edit dialog; it may still be null if this setter has not run
     * before a click.
     */
    public void setSku(String sku) {
        this.sku = sku;
    }
}
