/*
 * Base scene fragment that keeps an editable list of colour swatches plus a speed bar and
 * apply/reset buttons, and leaves applying and resetting to subclasses. colorModels is the list
 * behind the colour grid. setColors, palette picks, edits and deletes all change it and then
 * refresh colorAdapter, and getColors reads it back without the trailing add item. The list holds
 * real colours in order, and while there is room it is followed by one add item built with
 * ColorAdapterModel(true). initViews must run before any method that touches colorAdapter, because
 * that is where the adapter is created.
 */
package com.lanronia.base2light.light.v1;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.PaletteDialogV2;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.ColorAdapter;
import com.lanronia.base2light.ac.diy.ColorAdapterModel;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsScenesFragmentV3 extends AbsScenesFragmentV1 implements ColorAdapter.ColorClickListener {
    @BindView(R2.id.ext_container)
    View extContainer;
    @BindView(R2.id.speed_progress)
    LinearProgressSeekBarV1 speedSeekBar;
    @BindView(R2.id.color_list)
    RecyclerView colorList;
    /**
     * Handed to colorAdapter in initViews; every method that edits it calls notifyDataSetChanged
     * afterwards.
     */
    private List<ColorAdapterModel> colorModels = new ArrayList<>();
    private ColorAdapter colorAdapter;

    /**
     * Inserts each picked colour just before the last entry (the add item) until the list reaches
     * getMaxColorCount(). At that size the last entry is replaced by the colour and the remaining
     * picks are dropped. Example with max 5, list [c1, c2, +] and picks [a, b, d]: size 3 gives
     * [c1, c2, a, +], size 4 gives [c1, c2, a, b, +], and size 5 removes + and appends d, leaving
     * five colours and no add item.
     */
    private void addPaletteColors(int[] colors) {
        for (int color : colors) {
            ColorAdapterModel model = new ColorAdapterModel(false);
            model.setColor(color);
            int size = colorModels.size();
            if (size != getMaxColorCount()) {
                colorModels.add(size - 1, model);
            } else {
                //delete last color model and add new model
                colorModels.remove(size - 1);
                colorModels.add(model);
                break;
            }
        }
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * Only the first colour the palette returns is used, and the model is changed in place, so its
     * position in the list stays the same.
     */
    private void applyEditedColor(ColorAdapterModel model, int[] whichColor) {
        model.setColor(whichColor[0]);
        colorAdapter.notifyDataSetChanged();

    }

    /**
     * Returns the real colours in list order, or null when the list has at most one entry. With
     * max 5, [c1, c2, +] has count 3, which is below 5, so 2 colours are returned; a full list of
     * five colours with no add item returns all 5.
     */
    protected int[] getColors() {
        int count = colorModels.size();
        if (count <= 1) {//只有一个添加颜色
            return null;
        }
        int sceneColorCount = getMaxColorCount();
        // The result is one shorter than the list whenever the list is below the maximum or ends
        // in the add item, so the add item is not copied; the loop below also stops at the first
        // add item it meets.
        if (count < sceneColorCount || colorModels.get(count - 1).isAddItem()) {
            sceneColorCount = count - 1;
        }
        int[] colors = new int[sceneColorCount];
        int step = 0;
        for (ColorAdapterModel colorModel : colorModels) {
            if (step >= sceneColorCount || colorModel.isAddItem()) {
                break;
            }
            colors[step] = colorModel.getColor();
            step++;
        }
        return colors;
    }

    /**
     * Falls back to 0 when the seek bar is not bound, for example after the binding's unbind has
     * nulled it.
     */
    protected int getSpeed() {
        return speedSeekBar != null ? speedSeekBar.getProgress() : 0;
    }

    protected void setExtVisible(boolean show) {
        if (extContainer != null) {
            extContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Rebuilds the list from scratch. Null or empty input leaves only the add item, at most
     * getMaxColorCount() colours are kept, and the add item is appended only when fewer than that
     * many were given. With max 5, three colours give [c1, c2, c3, +] and seven colours give the
     * first five with no add item.
     */
    protected void setColors(int[] colors) {
        colorModels.clear();
        int count = colors != null ? colors.length : 0;
        boolean needAddItem = true;
        if (count > 0) {
            int maxColorCount = getMaxColorCount();
            needAddItem = count < maxColorCount;
            int step = 0;
            for (int color : colors) {
                if (step >= maxColorCount) {
                    break;
                }
                ColorAdapterModel model = new ColorAdapterModel(false);
                model.setColor(color);
                colorModels.add(model);
                step++;
            }
        }
        if (needAddItem) {
            colorModels.add(new ColorAdapterModel(true));
        }
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * Clamped to 0..100 to match the max set in initViews, so 150 becomes 100 and -5 becomes 0.
     */
    protected void setSpeed(int speed) {
        int speedProgress = Math.min(Math.max(0, speed), 100);
        if (speedSeekBar != null) {
            speedSeekBar.setProgress(speedProgress);
        }
    }

    protected abstract void applyScene();

    @OnClick(R2.id.btn_apply)
    public void onClickBtnApply() {
        // Rapid repeat taps are dropped here, on top of the debouncing click listener the binding
        // installs.
        if (ClickUtil.instance.isRapidClick()) return;
        applyScene();
    }

    protected abstract void resetScene();

    @OnClick(R2.id.btn_reset)
    public void onClickBtnReset() {
        if (ClickUtil.instance.isRapidClick()) return;
        resetScene();
    }

    protected abstract int getMaxColorCount();

    @Override
    public void addColor() {
        // Opens the palette for new colours. This call differs from colorEdit only in the second
        // and third arguments, which are true and 0 here instead of false and the swatch's current
        // colour.
        PaletteDialogV2.create(getContext(), true, 0, false, true, getSku(), colors -> {
            addPaletteColors(colors);
        }).show();
    }

    /**
     * Removes the tapped swatch and puts back the add item if the list now ends in a real colour.
     * Deleting c3 from [c1..c5] leaves four colours and appends +; a list that shrinks to one
     * entry gets no add item.
     */
    @Override
    public void colorDelete(ColorAdapterModel colorAdapterModel) {
        colorModels.remove(colorAdapterModel);
        int size = colorModels.size();
        if (size > 1 && !colorModels.get(size - 1).isAddItem()) {
            colorModels.add(new ColorAdapterModel(true));
        }
        colorAdapter.notifyDataSetChanged();
    }

    @Override
    public void colorEdit(ColorAdapterModel colorAdapterModel) {
        // Opens the palette seeded with this swatch's colour; the callback keeps this model object
        // and recolours it through applyEditedColor.
        PaletteDialogV2.create(getContext(), false, colorAdapterModel.getColor(), false, true, getSku(), colors -> {
            applyEditedColor(colorAdapterModel, colors);
        }).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_scenes_ui_v1;
    }

    @Override
    protected void initViews() {
        super.initViews();
        speedSeekBar.setMax(100);
        // colorAdapter exists only from this point on, so setColors and the palette callbacks must
        // not run before initViews.
        colorAdapter = new ColorAdapter(5);
        colorAdapter.setEditing(true);
        colorAdapter.setClickListener(this);
        colorAdapter.setItems(colorModels);
        colorList.setNestedScrollingEnabled(false);
        colorList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int screenWidth = AppUtil.getScreenWidth();
                // The bottom gap scales 9 units against a 375-unit reference width. The arithmetic
                // is integer, so the fraction is dropped before the cast: a 1080-pixel screen
                // gives 9720 / 375 = 25 pixels.
                outRect.bottom = (int) (screenWidth * 9 / 375);
            }
        });

        colorList.setAdapter(colorAdapter);
        colorList.setLayoutManager(new GridLayoutManager(getContext(), 5));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts PaletteDialogV2's hide event on every pause, after the superclass has handled the
        // pause.
        PaletteDialogV2.postDialogHideEvent();
    }
}
