/*
 * Shows fifteen bulb swatches in three rows of five, each paired with a checkbox, and turns color
 * picks into calls to the subclass's applyColor with a mask of the checked states. Bulbs are
 * selected in three ways: by tapping a swatch, by dragging across a row (each MoveLinearlayout
 * reports moves to onMove), or through the select-all label. Every checkbox change runs
 * onCheckedChanged, which keeps that label and the allSelected flag in step. bulbColors holds the
 * last colors given to setBulbColors, feeds getSavedColor and getSavedColorIndexes, and is kept
 * current by applyColorToSelected. initViews must run before any of this, since it wires the
 * listeners and registers the enable check.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.ui.IEnableCheckHandler;
import com.lanronia.ui.component.MoveLinearlayout;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Color fragment with 15 bulbs that can be selected one by one, by dragging over a row or all at once.
 */
public abstract class AbsColorFragmentV3 extends AbsColorFragmentV1
        implements CompoundButton.OnCheckedChangeListener, MoveLinearlayout.onMoveListener, IEnableCheckHandler {

    /**
     * Three rows; initListeners gives them move indexes 0, 1 and 2, which selectBulbsInRange
     * multiplies by five to reach the first bulb of the row.
     */
    @BindView(R2.id.ll_light1) MoveLinearlayout llLight1;
    @BindView(R2.id.ll_light2) MoveLinearlayout llLight2;
    @BindView(R2.id.ll_light3) MoveLinearlayout llLight3;
    @BindView(R2.id.select_all) TextView selectAll;
    @BindView(R2.id.iv_gradual_change) ImageView ivGradual;
    /**
     * Swatch views in bulb order: element i is view_bulb(i+1) and shares its index with
     * checkBoxBulbArray, a pairing that the click, drag and color code all rely on.
     */
    @BindViews({
            R2.id.view_bulb1,
            R2.id.view_bulb2,
            R2.id.view_bulb3,
            R2.id.view_bulb4,
            R2.id.view_bulb5,
            R2.id.view_bulb6,
            R2.id.view_bulb7,
            R2.id.view_bulb8,
            R2.id.view_bulb9,
            R2.id.view_bulb10,
            R2.id.view_bulb11,
            R2.id.view_bulb12,
            R2.id.view_bulb13,
            R2.id.view_bulb14,
            R2.id.view_bulb15
    }) List<View> bulbArray;
    /**
     * Checkboxes that hold the selection; applyColor receives their checked states, not the
     * swatches.
     */
    @BindViews({
            R2.id.checkbox_bulb1,
            R2.id.checkbox_bulb2,
            R2.id.checkbox_bulb3,
            R2.id.checkbox_bulb4,
            R2.id.checkbox_bulb5,
            R2.id.checkbox_bulb6,
            R2.id.checkbox_bulb7,
            R2.id.checkbox_bulb8,
            R2.id.checkbox_bulb9,
            R2.id.checkbox_bulb10,
            R2.id.checkbox_bulb11,
            R2.id.checkbox_bulb12,
            R2.id.checkbox_bulb13,
            R2.id.checkbox_bulb14,
            R2.id.checkbox_bulb15
    }) CheckBox[] checkBoxBulbArray;

    /**
     * Mirrors the select-all label: true after every box became checked, false after every box
     * became unchecked; mixed states leave it unchanged.
     */
    private boolean allSelected;
    /**
     * Check state that a non-toggling move applies to the bulbs it crosses; a toggling move
     * overwrites it with the inverse of each touched bulb, so later non-toggling moves apply that
     * last value.
     */
    private boolean pendingCheckState = false;
    /**
     * Copy of the colors last passed to setBulbColors, possibly longer than fifteen; it stays null
     * until then, and while null both saved-color getters return null.
     */
    private int[] bulbColors;

    /**
     * Subclass hook that sends a color; select always has fifteen entries, and onColorTemChanged
     * passes mode 3.
     */
    protected abstract void applyColor(int mode, int value, int step, boolean[] select);

    protected abstract void toggleGradual();

    /**
     * Always returns fifteen entries; if fewer checkboxes were bound, the remaining entries stay
     * false.
     */
    private boolean[] getCheckedStates() {
        boolean[] checkedStates = new boolean[15];
        int size = Math.min(checkBoxBulbArray.length, 15);
        for (int i = 0; i < size; i++) {
            checkedStates[i] = checkBoxBulbArray[i].isChecked();
        }
        return checkedStates;
    }

    /**
     * Every checkbox reports to onCheckedChanged, including changes made in code by clicks, drags
     * and select-all.
     */
    private void initListeners() {
        for (CheckBox cb : checkBoxBulbArray) {
            cb.setOnCheckedChangeListener(this);
        }
        llLight1.setMoveListener(0, this);
        llLight2.setMoveListener(1, this);
        llLight3.setMoveListener(2, this);
    }

    /**
     * True when every checkbox equals checked; with no checkboxes it returns true.
     */
    private boolean isAllChecked(boolean checked) {
        for (CheckBox cb : checkBoxBulbArray) {
            if (cb.isChecked() != checked) {
                return false;
            }
        }
        return true;
    }

    /**
     * check uses this to refuse an empty selection.
     */
    private boolean isNoneChecked() {
        for (CheckBox cb : checkBoxBulbArray) {
            if (cb.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the check state of the bulbs in row {@code index} that the move between x1 and x2 passes over.
     * With autoToggle the new state is the opposite of the touched bulb's state.
     */
    private boolean selectBulbsInRange(int index, int x1, int x2, boolean autoToggle) {
        boolean isAnyBulbSelected = false;
        int selectedBulbCount = 0;
        // Walks the five bulbs of the row, for index 2 positions 10 to 14; the pos guard makes a
        // row index of 3 or more stop before reading past bulb 15.
        for (int i = 0; i < 5; i++) {
            int pos = index * 5 + i;
            if (pos >= 15) {
                break;
            }
            View bulb = bulbArray.get(pos);
            CheckBox cb = checkBoxBulbArray[pos];
            int xMax = Math.max(x1, x2);
            int xMin = Math.min(x1, x2);
            // A bulb counts when its right edge lies strictly inside the move span: x1 = 300 and
            // x2 = 100 give a span of 100 to 300, and a bulb with right edge 200 is hit. passRange
            // catches a short move inside one bulb, such as a span of 100 to 120 over a bulb from
            // 50 to 350.
            boolean inRange = bulb.getRight() > xMin && bulb.getRight() < xMax;
            boolean passRange = bulb.getRight() > xMax && bulb.getLeft() < xMin;
            if (inRange || passRange) {
                if (autoToggle) {
                    // Each touched bulb flips from its own state, so a toggling move over one
                    // checked and one unchecked bulb swaps both.
                    pendingCheckState = !cb.isChecked();
                }
                cb.setChecked(pendingCheckState);
                // Only records that some bulb was hit; the count never goes past one.
                if (selectedBulbCount == 0) {
                    selectedBulbCount = 1;
                }
            }
        }
        isAnyBulbSelected = selectedBulbCount != 0;
        // Returns false only for a toggling move that hit no bulb; a non-toggling move reports
        // true even when nothing changed.
        if (!isAnyBulbSelected && autoToggle) {
            return false;
        }
        return true;
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (this.bulbColors == null) {
            return null;
        }
        // Collects the distinct colors of the bulbs in first-seen order, not their positions; for
        // example {red, warm, red, blue} gives [red, white, blue].
        List<Integer> savedColorIndexes = new ArrayList<>();
        int size = bulbColors.length;
        // Longer arrays are cut to the fifteen bulbs and logged.
        if (bulbColors.length > 15) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(logTag, "数组异常");
            }
            size = 15;
        }
        for (int i = 0; i < size; i++) {
            int bulbColor = bulbColors[i];
            // Colors in the warm color-temperature list are reported as white.
            if (Constant.warmColorList.contains(bulbColor)) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(logTag, "色温表范围内，显示白色");
                }
                bulbColor = UtilColor.getWhite();
            }
            if (!savedColorIndexes.contains(bulbColor)) {
                savedColorIndexes.add(bulbColor);
            }
        }
        return savedColorIndexes;
    }

    @Override
    protected Colors getSavedColor() {
        if (this.bulbColors == null) {
            return null;
        }
        // Pads with zeros when fewer than fifteen colors are stored, and drops any past fifteen.
        int[] args = Arrays.copyOf(this.bulbColors, 15);
        int[] steps = new int[15];
        // Every bulb gets step 100.
        for (int i = 0; i < 15; i++) {
            steps[i] = 100;
        }
        return new Colors(args, steps, "");
    }

    @Override
    protected void sendColorCommand(int mode, int value) {
        if (isViewAlive()) {
            // Ordinary colors go out with step 0; nothing is sent once the view is gone.
            applyColor(mode, value, 0, getCheckedStates());
        }
    }

    @Override
    protected void onColorTemChanged(int value) {
        if (isViewAlive()) {
            // Mode 3, with the step that Constant.getPowerForColor derives from the temperature
            // value.
            applyColor(3, value, Constant.getPowerForColor(value), getCheckedStates());
        }
    }

    /**
     * Same test as !isNoneChecked, but run over the fifteen-entry mask.
     */
    protected boolean hasSelection() {
        for (boolean checked : getCheckedStates()) {
            if (checked) {
                return true;
            }
        }
        return false;
    }

    protected void setBulbColors(int[] colors) {
        // Null or empty input changes neither the swatches nor bulbColors.
        if (colors != null && colors.length > 0) {
            int size = Math.min(colors.length, 15);
            for (int i = 0; i < size; i++) {
                int color = colors[i];
                // Zero, pure black, RGB(1,1,1) and the black_block color are drawn with the
                // ui_light_style_1 background instead, yet bulbColors keeps the value itself.
                if (color == 0 || color == UtilColor.rgbToArgb(0, 0, 0) ||
                        color == UtilColor.rgbToArgb(1, 1, 1) ||
                        color == ResUtil.getColor(R.color.black_block)) {
                    bulbArray.get(i).setBackgroundColor(ResUtil.getColor(R.color.ui_light_style_1));
                } else {
                    bulbArray.get(i).setBackgroundColor(color);
                }
            }
            // Stores a copy of the whole input, including entries past fifteen, so later changes
            // to the caller's array do not reach it.
            this.bulbColors = Arrays.copyOf(colors, colors.length);
        }
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    protected boolean isNinthColorEnabled() {
        return true;
    }

    /**
     * Enable check registered in initViews: returns false, with an optional toast, when no bulb is
     * checked.
     */
    @Override
    public boolean check(boolean showToast) {
        if (isNoneChecked()) {
            if (showToast) {
                showToast(R.string.h612526_ctrlight_empty);
            }
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_color_layout_v2;
    }

    @Override
    protected void initViews() {
        // super.initViews runs first; initListeners then dereferences the bound views, so binding
        // must already have happened.
        super.initViews();
        setEnableCheckHandler(this);
        initListeners();
        // Loads saved colors for fifteen bulbs; onEventColorUpdate repeats this on the main thread
        // whenever a color update event arrives.
        refreshMyColors(15);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Mixed selections leave the label and allSelected as they were, so after unchecking one
        // bulb from a full set, a select-all tap clears every bulb.
        if (isAllChecked(true)) {
            selectAll.setText(getString(R.string.b2light_unselect_all));
            allSelected = true;
        } else if (isAllChecked(false)) {
            selectAll.setText(getString(R.string.b2light_select_all));
            allSelected = false;
        }
    }

    @OnClick(R2.id.iv_gradual_change)
    void onClickGradual() {
        if (!ClickUtil.instance.isRapidClick()) {
            toggleGradual();
        }
    }

    @OnClick({
            R2.id.view_bulb1, R2.id.view_bulb2, R2.id.view_bulb3, R2.id.view_bulb4, R2.id.view_bulb5,
            R2.id.view_bulb6, R2.id.view_bulb7, R2.id.view_bulb8, R2.id.view_bulb9, R2.id.view_bulb10,
            R2.id.view_bulb11, R2.id.view_bulb12, R2.id.view_bulb13, R2.id.view_bulb14, R2.id.view_bulb15
    })
    public void onClickLightBulbs(View v) {
        // The swatch passed by the click listener is the same object held in bulbArray, so indexOf
        // yields its position and the matching checkbox.
        int index = bulbArray.indexOf(v);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onClickLightBulbs() index = " + index);
        }
        boolean isChecked = checkBoxBulbArray[index].isChecked();
        // Toggling the checkbox fires onCheckedChanged, which updates the select-all label.
        checkBoxBulbArray[index].setChecked(!isChecked);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventColorUpdate(ColorsM.EventColorUpdate event) {
        refreshMyColors(15);
    }

    @Override
    public boolean onMove(int index, float startX, float x2, boolean autoToggle) {
        // Coordinates are truncated to whole pixels.
        return selectBulbsInRange(index, (int) startX, (int) x2, autoToggle);
    }

    @OnClick(R2.id.select_all)
    void onSelectAllClick() {
        // Rapid repeat taps are ignored.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Each setChecked below also fires onCheckedChanged, which sets the same label and flag
        // once the last box changes.
        if (allSelected) {
            for (CheckBox cb : checkBoxBulbArray) {
                cb.setChecked(false);
            }
            selectAll.setText(getString(R.string.b2light_select_all));
            allSelected = false;
            return;
        }
        for (CheckBox cb2 : checkBoxBulbArray) {
            cb2.setChecked(true);
        }
        selectAll.setText(getString(R.string.b2light_unselect_all));
        allSelected = true;
    }

    protected void setGradualSwitch(boolean isOpen) {
        ivGradual.setImageResource(isOpen ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    protected void applyColorToSelected(int color) {
        // Paints each checked swatch and records its color.
        int size = checkBoxBulbArray.length;
        for (int i = 0; i < size; i++) {
            if (checkBoxBulbArray[i].isChecked()) {
                // RGB(1,1,1) and black_block show the placeholder background, while zero and pure
                // black leave the swatch as it was.
                if (color == UtilColor.rgbToArgb(1, 1, 1) || color == ResUtil.getColor(R.color.black_block)) {
                    bulbArray.get(i).setBackgroundColor(ResUtil.getColor(R.color.ui_light_style_1));
                } else if (!(color == 0 || color == UtilColor.rgbToArgb(0, 0, 0))) {
                    bulbArray.get(i).setBackgroundColor(color);
                }
                // bulbColors is updated only if it exists and is long enough for this bulb; while
                // it is null nothing is stored.
                if (!(this.bulbColors == null || bulbColors.length <= i || this.bulbColors[i] == color)) {
                    this.bulbColors[i] = color;
                }
            }
        }
    }
}
