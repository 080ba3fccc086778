/*
 * Drives a panel of 15 bulbs in three rows of five, where each bulb has a checkbox, a color swatch
 * and a brightness label. Bulbs are selected by tapping swatches, by the select-all label, or by
 * dragging across a row, which the row layouts report through onMove. Color, color-temperature and
 * relative-brightness changes go to the abstract sendSegmentCommand together with a 15-entry
 * checked mask. Subclasses push bulb state in through setBulbColors and setBrightnessValues, which
 * fill colorValues and brightnessValues. getSavedColor and getSavedColorIndexes later read those
 * two arrays.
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
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.ui.IEnableCheckHandler;
import com.lanronia.ui.component.LinearProgressSeekBarV2;
import com.lanronia.ui.component.MoveLinearlayout;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsColorFragmentV8 extends AbsColorFragmentV1 implements CompoundButton.OnCheckedChangeListener, MoveLinearlayout.onMoveListener, IEnableCheckHandler {

    /**
     * Index i in this array, brightnessArray and bulbArray refers to the same bulb;
     * selectBulbsInRange treats index / 5 as the bulb's row, matching llLight1 to llLight3.
     */
    @BindViews({R2.id.checkbox_bulb_01, R2.id.checkbox_bulb_02, R2.id.checkbox_bulb_03, R2.id.checkbox_bulb_04,
            R2.id.checkbox_bulb_05, R2.id.checkbox_bulb_06, R2.id.checkbox_bulb_07, R2.id.checkbox_bulb_08, R2.id.checkbox_bulb_09,
            R2.id.checkbox_bulb_10, R2.id.checkbox_bulb_11, R2.id.checkbox_bulb_12, R2.id.checkbox_bulb_13, R2.id.checkbox_bulb_14, R2.id.checkbox_bulb_15})
    CheckBox[] checkBoxBulbArray;
    @BindViews({R2.id.tv_bulb_rel_brightness_01, R2.id.tv_bulb_rel_brightness_02, R2.id.tv_bulb_rel_brightness_03,
            R2.id.tv_bulb_rel_brightness_04, R2.id.tv_bulb_rel_brightness_05, R2.id.tv_bulb_rel_brightness_06,
            R2.id.tv_bulb_rel_brightness_07, R2.id.tv_bulb_rel_brightness_08, R2.id.tv_bulb_rel_brightness_09,
            R2.id.tv_bulb_rel_brightness_10, R2.id.tv_bulb_rel_brightness_11, R2.id.tv_bulb_rel_brightness_12,
            R2.id.tv_bulb_rel_brightness_13, R2.id.tv_bulb_rel_brightness_14, R2.id.tv_bulb_rel_brightness_15})
    List<TextView> brightnessArray;
    @BindViews({R2.id.iv_bulb_color_01, R2.id.iv_bulb_color_02, R2.id.iv_bulb_color_03, R2.id.iv_bulb_color_04,
            R2.id.iv_bulb_color_05, R2.id.iv_bulb_color_06, R2.id.iv_bulb_color_07, R2.id.iv_bulb_color_08, R2.id.iv_bulb_color_09,
            R2.id.iv_bulb_color_10, R2.id.iv_bulb_color_11, R2.id.iv_bulb_color_12, R2.id.iv_bulb_color_13, R2.id.iv_bulb_color_14, R2.id.iv_bulb_color_15})
    List<View> bulbArray;
    @BindView(R2.id.iv_gradual)
    ImageView ivGradual;
    @BindView(R2.id.seek_bar_rel_brightness)
    LinearProgressSeekBarV2 relativeBrightnessProgress;
    @BindView(R2.id.ll_light1)
    MoveLinearlayout llLight1;
    @BindView(R2.id.ll_light2)
    MoveLinearlayout llLight2;
    @BindView(R2.id.ll_light3)
    MoveLinearlayout llLight3;
    @BindView(R2.id.tv_select_all)
    TextView selectAll;

    /**
     * Copy of the last non-empty array given to setBulbColors, kept at its full length even beyond
     * 15; setColorForChecked edits it in place, and it stays null until the first such call.
     */
    private int[] colorValues;
    /**
     * Like colorValues but filled by setBrightnessValues with the raw values, including ones above
     * 100; while null, every bulb is saved at 100.
     */
    private int[] brightnessValues;
    /**
     * Mirrors the select-all label and changes only when every bulb is checked or every bulb is
     * unchecked, so a mixed selection keeps the previous value.
     */
    private boolean allSelected;


    /**
     * Picks the getSavedColor branch: true accepts unset (0) colors, false requires all 15 colors
     * to be set.
     */
    protected boolean useSegmentMode = true;
    /**
     * Set on the first point of a drag and applied to every bulb reached afterwards.
     */
    private boolean pendingCheckState = false; // 拖动所有checkbox的状态

    /**
     * Always returns 15 entries for sendSegmentCommand; slots without a checkbox stay false.
     */
    private boolean[] getCheckedStates() {
        boolean[] states = new boolean[15];
        int len = Math.min(checkBoxBulbArray.length, 15);
        for (int i = 0; i < len; i++) {
            states[i] = checkBoxBulbArray[i].isChecked();
        }
        return states;
    }

    private void resetBrightnessText() {
        if (null != brightnessArray) {
            for (TextView textView : brightnessArray) {
                textView.setText(R.string.relative_brightness_100);
            }
        }
    }

    /**
     * Each checkbox gets its own listener that recolors its label and then forwards to this
     * class's onCheckedChanged to keep the select-all label in step; brightnessArray must hold at
     * least as many views as there are checkboxes. The rows are registered with indexes 0 to 2,
     * which come back as rowIndex in onMove.
     */
    private void initBulbListeners() {
        for (int i = 0; i < checkBoxBulbArray.length; i++) {
            CheckBox checkBox = checkBoxBulbArray[i];
            TextView textView = brightnessArray.get(i);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    textView.setTextColor(ResUtil.getColor(isChecked ? R.color.font_style_172_2_textColor : R.color.font_style_172_1_textColor));
                    AbsColorFragmentV8.this.onCheckedChanged(buttonView, isChecked);
                }
            });
        }

        llLight1.setMoveListener(0, this);
        llLight2.setMoveListener(1, this);
        llLight3.setMoveListener(2, this);
    }

    /**
     * Returns true when every checkbox matches state, so with no checkboxes both true and false
     * queries succeed.
     */
    private boolean isAllCheckedState(boolean state) {
        for (CheckBox checkBox : checkBoxBulbArray) {
            if (!(checkBox.isChecked() == state)) {
                return false;
            }
        }
        return true;
    }

    private boolean isNoneChecked() {
        for (CheckBox checkBox : checkBoxBulbArray) {
            if (checkBox.isChecked()) {
                return false;
            }
        }
        return true;
    }


    //选中范围内的台灯
    private boolean selectBulbsInRange(int rowIndex, int leftX, int rightX, boolean isFirstPoint) {
        // Only the five bulbs of rowIndex are tested, so row 2 covers indexes 10 to 14. A bulb is
        // hit when its right edge lies strictly inside the dragged span, or when it reaches past
        // both ends of it. Example: leftX 100 and rightX 40 give left 100 and right 40, and a bulb
        // spanning 30 to 80 is hit because 80 lies between 40 and 100. Returns false only for a
        // first point that touches no bulb.
        boolean result = false;
        for (int i = 0; i < 5; i++) {
            int index = rowIndex * 5 + i;
            if (index >= 15) {
                break;
            }
            View bulbView = bulbArray.get(index);
            CheckBox checkBox = checkBoxBulbArray[index];
            TextView textView = brightnessArray.get(index);

            int left = Math.max(leftX, rightX);
            int right = Math.min(leftX, rightX);
            if ((bulbView.getRight() > right && bulbView.getRight() < left) || (bulbView.getRight() > left && bulbView.getLeft() < right)) {
                // On the first point each hit bulb sets pendingCheckState to the inverse of its
                // own state, so that touch toggles each covered bulb, and the last value is then
                // applied to every bulb reached later in the drag.
                if (isFirstPoint) {
                    pendingCheckState = !checkBox.isChecked();
                }
                checkBox.setChecked(pendingCheckState);
                textView.setTextColor(ResUtil.getColor(pendingCheckState ? R.color.font_style_172_2_textColor : R.color.font_style_172_1_textColor));
                if (!result) {
                    result = true;
                }
            }
        }
        return result || !isFirstPoint;
    }

    /**
     * Builds a list of distinct colors, in first-seen order, from at most 15 entries, showing any
     * color in Constant.warmColorList as white. Example: red, a listed warm color, red, blue gives
     * red, white, blue. Returns null while setBulbColors has stored nothing.
     */
    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (null == colorValues) {
            return null;
        }
        List<Integer> range = new ArrayList<>();
        int len = colorValues.length;
        if (len > 15) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(logTag, "数组异常");
            }
            len = 15;
        }
        for (int i = 0; i < len; i++) {
            int rgb = colorValues[i];
            if (Constant.warmColorList.contains(rgb)) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(logTag, "色温表范围内，显示白色");
                }
                rgb = UtilColor.getWhite();
            }
            if (!range.contains(rgb)) {
                range.add(rgb);
            }
        }
        return range;
    }

    /**
     * Both branches pad or cut the colors to 15 entries, padding with 0, and set every brightness
     * to 100 when none was stored; they differ only in whether a 0 color is accepted.
     */
    @Override
    protected Colors getSavedColor() {
        if (useSegmentMode) {
            if (colorValues != null) {
                int[] useColorValues = Arrays.copyOf(colorValues, 15);
                int[] tmpBrightnessValues;
                if (brightnessValues == null) {
                    tmpBrightnessValues = new int[15];
                    for (int i = 0; i < 15; i++) {
                        tmpBrightnessValues[i] = 100;
                    }
                } else {
                    tmpBrightnessValues = Arrays.copyOf(brightnessValues, 15);
                }
                return new Colors(useColorValues, tmpBrightnessValues, "");
            } else {
                return null;
            }
        } else {
            if (colorValues != null) {
                int[] useColorValues = Arrays.copyOf(colorValues, 15);

                //如果某个灯珠的颜色没设置过，则返回null
                for (int useColorValue : useColorValues) {
                    // The check runs over the padded copy, so ten stored colors leave slots 10 to
                    // 14 at 0 and return null.
                    if (useColorValue == 0) {
                        return null;
                    }
                }

                int[] tmpBrightnessValues;
                if (brightnessValues == null) {
                    tmpBrightnessValues = new int[15];
                    for (int i = 0; i < 15; i++) {
                        tmpBrightnessValues[i] = 100;
                    }
                } else {
                    tmpBrightnessValues = Arrays.copyOf(brightnessValues, 15);
                }
                return new Colors(useColorValues, tmpBrightnessValues, "");
            } else {
                return null;
            }
        }
    }

    /**
     * Does nothing once the view is no longer alive, because the checked mask is read from the
     * bound checkboxes.
     */
    @Override
    protected void sendColorCommand(int type, int color) {
        if (!isViewAlive()) {
            return;
        }
        sendSegmentCommand(type, color, 0, getCheckedStates(), 0);
    }

    @Override
    protected void onColorTemChanged(int color) {
        if (!isViewAlive()) {
            return;
        }

        // The brightness sent comes from Constant.getPowerForColor, and the command type is 3
        // whatever type a color pick would use.
        int brightness = Constant.getPowerForColor(color);
        sendSegmentCommand(3, color, brightness, getCheckedStates(), 0);
    }

    /**
     * The brightness seek bar gets the same handler as the color controls.
     */
    @Override
    protected void setEnableCheckHandler(IEnableCheckHandler handler) {
        super.setEnableCheckHandler(handler);
        relativeBrightnessProgress.setEnableCheckHandler(handler);
    }

    /**
     * Subclasses build and send the device command. In this class, used is always the 15-entry
     * mask from getCheckedStates, and the last argument is the relative brightness for type 7 and
     * 0 otherwise.
     */
    protected abstract void sendSegmentCommand(int i, int r, int g, boolean[] used, int key);

    /**
     * Reached through IEnableCheckHandler, since initViews registers this fragment; it fails while
     * no bulb is checked and shows a toast only when asked.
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

    /**
     * Null or empty input is ignored, leaving labels and stored values unchanged; only the first
     * 15 labels are written.
     */
    protected void setBrightnessValues(int[] brightnessValues) {
        if (null != brightnessValues && brightnessValues.length > 0) {
            int len = Math.min(brightnessValues.length, 15);
            for (int i = 0; i < len; i++) {
                // Labels show at most 100%, but the stored copy keeps the raw value, so 130 is
                // shown as 100% and saved as 130.
                int numBrightness = Math.min(brightnessValues[i], 100);
                String brightness = numBrightness + "%";
                brightnessArray.get(i).setText(brightness);
            }
            this.brightnessValues = Arrays.copyOf(brightnessValues, brightnessValues.length);
        }
    }

    protected void setBulbColors(int[] colors) {
        if (null != colors && colors.length > 0) {
            int len = Math.min(colors.length, 15);
            for (int i = 0; i < len; i++) {
                int color = colors[i];
                // Zero, pure black, rgb(1,1,1) and the black_block resource color get the
                // ui_light_style_1 background instead of their own.
                if (color == 0 || color == UtilColor.rgbToArgb(0, 0, 0) || color == UtilColor.rgbToArgb(1, 1, 1) || color == ResUtil.getColor(R.color.black_block)) {
                    bulbArray.get(i).setBackgroundColor(ResUtil.getColor(R.color.ui_light_style_1));
                } else {
                    bulbArray.get(i).setBackgroundColor(color);
                }
            }
            // The copy keeps every entry for getSavedColor and getSavedColorIndexes, including
            // entries past the 15 shown.
            this.colorValues = Arrays.copyOf(colors, colors.length);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_color_layout_v9;
    }

    protected void setGradualSwitch(boolean isOpen) {
        ivGradual.setImageResource(isOpen ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    /**
     * Loops over brightnessArray's size while indexing checkBoxBulbArray, so both must be the same
     * length. Labels of checked bulbs update even when brightnessValues is null; then only the
     * stored value is skipped.
     */
    protected void setBrightnessForChecked(int progress) {
        int size = brightnessArray.size();
        for (int index = 0; index < size; index++) {
            CheckBox checkBox = checkBoxBulbArray[index];
            if (checkBox.isChecked()) {
                brightnessArray.get(index).setText(progress + "%");
                if (brightnessValues != null && brightnessValues.length > index) {
                    brightnessValues[index] = progress;
                }
            }
        }
    }

    /**
     * Unlike setBulbColors, 0 and pure black leave the swatch as it is, while rgb(1,1,1) and
     * black_block show the placeholder. In every branch the color is still written into
     * colorValues when that slot exists.
     */
    protected void setColorForChecked(int color) {
        int size = checkBoxBulbArray.length;
        for (int index = 0; index < size; index++) {
            CheckBox checkBox = checkBoxBulbArray[index];
            if (checkBox.isChecked()) {
                if (color == UtilColor.rgbToArgb(1, 1, 1) || color == ResUtil.getColor(R.color.black_block)) {
                    bulbArray.get(index).setBackgroundColor(ResUtil.getColor(R.color.ui_light_style_1));
                } else if (color != 0 && color != UtilColor.rgbToArgb(0, 0, 0)) {
                    bulbArray.get(index).setBackgroundColor(color);
                }
                if (colorValues != null && colorValues.length > index) {
                    colorValues[index] = color;
                }
            }
        }
    }

    //region life cycle
    @Override
    protected void initViews() {
        // After super.initViews, registers this fragment as the enable check, then wires the bulb,
        // row and seek-bar listeners before loading saved colors and resetting the brightness
        // labels.
        super.initViews();
        setEnableCheckHandler(this);
        initBulbListeners();
        relativeBrightnessProgress.setProgress(49);
        relativeBrightnessProgress.setRange(1, 100);
        relativeBrightnessProgress.setListener(new LinearProgressSeekBarV2.ISeekBarListener() {
            @Override
            public void onProgressChangeEnd(int progress) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "segment_brightness", "times");
                // The key sent is progress plus one, so progress 49 goes out as 50 in a type 7
                // command with the current mask.
                sendSegmentCommand(7, 0, 0, getCheckedStates(), progress + 1);
            }
        });

        refreshMyColors(15);
        resetBrightnessText();
    }

    /**
     * This and the overrides at the end give fixed answers to hooks of AbsColorFragmentV1.
     */
    @Override
    protected boolean isNinthColorEnabled() {
        return true;
    }
    //endregion

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs after every checkbox change; a mixed selection leaves both the label and
        // allSelected as they were.
        if (isAllCheckedState(true)) {
            selectAll.setText(getString(R.string.b2light_unselect_all));
            allSelected = true;
        } else if (isAllCheckedState(false)) {
            selectAll.setText(getString(R.string.b2light_select_all));
            allSelected = false;
        }
    }

    protected abstract void toggleGradual();

    //region click events
    @OnClick(R2.id.iv_gradual)
    void onClickGradual() {
        // A rapid repeat click, as reported by ClickUtil, is ignored.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        toggleGradual();
    }

    @OnClick({R2.id.iv_bulb_color_01, R2.id.iv_bulb_color_02, R2.id.iv_bulb_color_03, R2.id.iv_bulb_color_04,
            R2.id.iv_bulb_color_05, R2.id.iv_bulb_color_06, R2.id.iv_bulb_color_07, R2.id.iv_bulb_color_08, R2.id.iv_bulb_color_09,
            R2.id.iv_bulb_color_10, R2.id.iv_bulb_color_11, R2.id.iv_bulb_color_12, R2.id.iv_bulb_color_13, R2.id.iv_bulb_color_14, R2.id.iv_bulb_color_15})
    public void onClickLightBulbs(View v) {
        int index = bulbArray.indexOf(v);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onClickLightBulbs() index = " + index);
        }
        // The index comes from finding the tapped swatch in bulbArray. The label color is chosen
        // from the state before the toggle, so a bulb that was unchecked gets the checked color.
        CheckBox checkBox = checkBoxBulbArray[index];
        boolean value = checkBox.isChecked();
        checkBox.setChecked(!value);
        TextView textView = brightnessArray.get(index);
        textView.setTextColor(ResUtil.getColor(value ? R.color.font_style_172_1_textColor : R.color.font_style_172_2_textColor));
    }
    //endregion

    //region color events
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventColorUpdate(ColorsM.EventColorUpdate event) {
        // Reloads the saved color list with 15 slots whenever a color update event arrives on the
        // main thread.
        refreshMyColors(15);
    }
    //endregion

    //region move on
    @Override
    public boolean onMove(int rowIndex, float left, float right, boolean isFirstPoint) {
        // The float coordinates are cut to whole pixels before the hit test.
        return selectBulbsInRange(rowIndex, (int) left, (int) right, isFirstPoint);
    }
    //endregion

    //region select all
    @OnClick(R2.id.tv_select_all)
    void onSelectAllClick() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        // Chooses by allSelected rather than by the actual boxes. If every bulb was selected and
        // one was then unchecked, a tap here clears every bulb.
        if (allSelected) {
            for (CheckBox checkBox : checkBoxBulbArray) {
                checkBox.setChecked(false);
            }
            selectAll.setText(getString(R.string.b2light_select_all));
            allSelected = false;
            if (null != brightnessArray) {
                for (TextView textView : brightnessArray) {
                    textView.setTextColor(ResUtil.getColor(R.color.font_style_172_1_textColor));
                }
            }
        } else {
            for (CheckBox checkBox : checkBoxBulbArray) {
                checkBox.setChecked(true);
            }
            selectAll.setText(getString(R.string.b2light_unselect_all));
            allSelected = true;
            if (null != brightnessArray) {
                for (TextView textView : brightnessArray) {
                    textView.setTextColor(ResUtil.getColor(R.color.font_style_172_2_textColor));
                }
            }
        }
    }
    //endregion

    @Override
    protected boolean shouldShowLoginHint() {
        // A login hint is requested, the camera is hidden and color temperature is offered, as the
        // three overrides below return.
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
}
