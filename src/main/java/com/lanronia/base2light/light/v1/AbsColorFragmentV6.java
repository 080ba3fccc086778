/*
 * Drives a colour-mode screen for eight bulbs laid out in two columns. Each bulb's selection lives
 * in the selected state of its checkbox image, and users change it by tapping a row, using
 * select-all, or dragging down a column. Colour, temperature and brightness changes are turned
 * into calls to the subclass's applyBulbLevels, which receives the mode, the value and an
 * eight-entry selection array. Device state comes back through updateBulbColors and updateLevels.
 * These repaint the swatches and level texts and cache arrays that getSavedColor and
 * getSavedColorIndexes later read. When the subclass opts into the V10 layout, per-bulb level
 * texts and a segment brightness bar are added.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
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
import com.lanronia.ui.component.MoveLinearLayout4H6072;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsColorFragmentV6 extends AbsColorFragmentV1
    implements MoveLinearLayout4H6072.onMoveListener, IEnableCheckHandler {
    @BindView(R2.id.selectAll)
    TextView selectAll;
    @BindView(R2.id.iv_gradual)
    ImageView ivGradual;
    /**
     * These are the two drag columns. bindMoveListeners gives llLight1 index 1 and llLight2 index
     * 0. That index is the offset into the alternating bulb arrays that applyMoveSelection walks.
     */
    @BindView(6292)
    MoveLinearLayout4H6072 llLight1;
    @BindView(6293)
    MoveLinearLayout4H6072 llLight2;
    /**
     * The selected state of these images is the only record of which bulbs are chosen. It is read
     * by getBulbSelectionStates, check and the drag logic.
     */
    @BindViews({R2.id.check1, R2.id.check2, R2.id.check3, R2.id.check4, R2.id.check5, R2.id.check6, R2.id.check7,
            R2.id.check8})
    ImageView[] checkBoxBulbArray;
    @BindViews({R2.id.ll_color1, R2.id.ll_color2, R2.id.ll_color3, R2.id.ll_color4, R2.id.ll_color5, R2.id.ll_color6,
            R2.id.ll_color7, R2.id.ll_color8, })
    List<View> bulbArray;
    @BindViews({R2.id.ll_check1, R2.id.ll_check2, R2.id.ll_check3, R2.id.ll_check4, R2.id.ll_check5, R2.id.ll_check6,
            R2.id.ll_check7, R2.id.ll_check8, })
    List<View> checkViewArray;
    protected LinearProgressSeekBarV2 segmentSeekBar;
    private SelectListener selectListener;
    /**
     * Changed only when every bulb is selected or every bulb is unselected. A mixed selection
     * keeps the previous value, and select-all toggles on that value.
     */
    private boolean allBulbsSelected;
    /**
     * When true, setSelectedColor2 repaints unselected swatches with the placeholder colour.
     */
    protected boolean unselectedBulbsDimmed;
    /**
     * Null until the first update call. While null, getSavedColor and getSavedColorIndexes return
     * null.
     */
    private int[] bulbColors;
    /**
     * While null, getSavedColor reports 100 for every bulb.
     */
    private int[] bulbLevels;
    /**
     * The selection value chosen from the first row a drag event touches. It is then applied to
     * every row reached later in the same gesture.
     */
    private boolean dragSelectState = false;
    /**
     * True between gestures. The first handled move sets it false, and onUp sets it back.
     */
    private boolean moveEnabled = true;
    /**
     * Non-null only with the V10 layout, and index-aligned with the bulb arrays.
     */
    private List<TextView> levelTextViews;

    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (null == bulbColors) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        int length = bulbColors.length;
        if (length > 8) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(logTag, "数组异常");
            }
            length = 8;
        }
        for (int index = 0; index < length; index++) {
            int color = bulbColors[index];
            if (Constant.warmColorList.contains(color)) {
                // 色温部分, 显示为白色
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(logTag, "色温表范围内，显示白色");
                }
                color = UtilColor.getWhite();
            }
            if (!list.contains(color)) {
                list.add(color);
            }
        }
        return list;
    }

    @Override
    protected Colors getSavedColor() {
        if (null == bulbColors) {
            return null;
        }
        int[] colorArray = Arrays.copyOf(bulbColors, 8);
        int[] levelArray;
        if (null == bulbLevels) {
            levelArray = new int[8];
            for (int index = 0; index < 8; index++) {
                levelArray[index] = 100;
            }
        } else {
            levelArray = Arrays.copyOf(bulbLevels, 8);
        }

        return new Colors(colorArray, levelArray, "");
    }

    @Override
    protected void sendColorCommand(int mode, int color) {
        applyBulbLevels(mode, color, 0, getBulbSelectionStates(), 0);
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
        int temLevel = Constant.getPowerForColor(colorTem);
        resetLevelTexts();
        applyBulbLevels(3, colorTem, temLevel, newAllTrueSelection(), 0);
    }

    private boolean[] newAllTrueSelection() {
        boolean[] selectionArray = new boolean[8];
        for (int index = 0; index < 8; index++) {
            selectionArray[index] = true;
        }
        return selectionArray;
    }

    @Override
    public boolean check(boolean isShowTip) {
        if (isNoBulbSelected()) {
            if (isShowTip) {
                showToast(R.string.h612526_ctrlight_empty);
            }
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        if (useV10Layout()) {
            return R.layout.compoent_mode_color_layout_v10;
        }
        return R.layout.compoent_mode_color_layout_v6;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setSelectListener(() -> updateSelectAllText());
        colorTemEnabled = false;
        setEnableCheckHandler(this);
        bindMoveListeners();
        if (useV10Layout()) {
            levelTextViews = createLevelTextViews();
            segmentSeekBar = createSegmentSeekBar();
            // The bar is set to progress 49 and then given the range 1 to 100. On release it sends
            // mode 7 with value + 1 as the brightness, so value 49 sends 50.
            segmentSeekBar.setProgress(49);
            segmentSeekBar.setRange(1, 100);
            segmentSeekBar.setListener(new LinearProgressSeekBarV2.ISeekBarListener() {
                @Override
                public void onProgressChangeEnd(int value) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "segment_brightness", "times");
                    applyBulbLevels(7, 0, 0, getBulbSelectionStates(), value + 1);
                }
            });
            segmentSeekBar.setColorTemListener(new LinearProgressSeekBarV2.ColorTemListener() {
                @Override
                public void onToast() {
                    showToast(R.string.no_support_brightness_in_tem);
                }
            });
        }
        // This runs after the optional V10 setup so that resetLevelTexts sees the level texts when
        // they exist.
        refreshMyColors(8);
        resetLevelTexts();
    }

    private void resetLevelTexts() {
        if (null != levelTextViews) {
            for (TextView textView : levelTextViews) {
                textView.setText(R.string.relative_brightness_100);
            }
        }
    }

    private void bindMoveListeners() {
        llLight1.setMoveListener(1, this);
        llLight2.setMoveListener(0, this);
    }

    /**
     * Also returns true for an empty array, because no element can contradict the state.
     */
    private boolean isAllBulbsInState(boolean isSelected) {
        for (ImageView view : checkBoxBulbArray) {
            if (view.isSelected() != isSelected) {
                return false;
            }
        }
        return true;
    }

    protected abstract void toggleGradual();

    protected abstract void applyBulbLevels(int lightMode, int accurateColor, int lightStyleStatus,
        boolean[] selectionArray, int maxBrightness);

    /**
     * For a mixed selection neither branch runs, so the label and flag keep their last values.
     */
    private void updateSelectAllText() {
        if (isAllBulbsInState(true)) {
            selectAll.setText(getString(R.string.b2light_unselect_all));
            allBulbsSelected = true;
        } else if (isAllBulbsInState(false)) {
            selectAll.setText(getString(R.string.b2light_select_all));
            allBulbsSelected = false;
        }
    }

    private boolean isNoBulbSelected() {
        for (ImageView view : checkBoxBulbArray) {
            if (view.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A move arriving while no gesture is in progress and without an event change is accepted
     * without changing anything. Otherwise the gesture is marked as in progress, and the rows of
     * the given column are tested against the two Y values.
     */
    private boolean applyMoveSelection(int lightIndex, int startY, int endY, boolean isEventChange) {
        if (moveEnabled && !isEventChange) {
            return true;
        }

        moveEnabled = false;
        boolean hasUpdate = false;

        // the two columns hold alternating bulbs
        for (int index = 0; index < 8; index += 2) {
            int curStartY = Math.max(startY, endY);
            int curEndY = Math.min(startY, endY);
            ImageView imageView = checkBoxBulbArray[index + lightIndex];
            boolean isChangeColorBulb = imageView.isSelected();
            TextView textView = null;
            if (null != levelTextViews) {
                textView = levelTextViews.get(index + lightIndex);
            }
            View checkboxView = checkViewArray.get(index + lightIndex);

            // A row counts if either Y value lies strictly inside its top and bottom. For example,
            // with startY 120, endY 40 and a row from 30 to 60, the value 40 falls inside, so the
            // row counts.
            boolean isInRange = (checkboxView.getTop() < curEndY && checkboxView.getBottom() > curEndY)
                    || (checkboxView.getTop() < curStartY && checkboxView.getBottom() > curStartY);
            if (isInRange) {
                // On an event change the drag takes the opposite of the touched row's current
                // state. Rows reached later in the gesture copy that value.
                if (isEventChange) {
                    if (isChangeColorBulb) {
                        dragSelectState = false;
                    } else {
                        dragSelectState = true;
                    }
                }
                isChangeColorBulb = dragSelectState;
                imageView.setSelected(isChangeColorBulb);
                if (null != textView) {
                    textView.setTextColor(ResUtil.getColor(isChangeColorBulb ? R.color.font_style_172_2_textColor
                        : R.color.font_style_172_1_textColor));
                }
                if (null != selectListener) {
                    selectListener.onSelectChange();
                }
                hasUpdate = true;
            }
        }
        // False is returned only when an event change touched no row. Every other path reports the
        // move as handled.
        if (!hasUpdate && isEventChange) {
            return false;
        }

        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventColorUpdate(ColorsM.EventColorUpdate eventColorUpdate) {
        refreshMyColors(8);
    }

    @Override
    public boolean onMove(int lightIndex, float startY, float endY, boolean isEventChange) {
        // Coordinates are truncated to whole pixels before the range test.
        return applyMoveSelection(lightIndex, (int) startY, (int) endY, isEventChange);
    }

    @Override
    public void onUp() {
        moveEnabled = true;
    }

    @OnClick(R2.id.selectAll)
    void onSelectAllClick(View v) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        if (allBulbsSelected) {
            for (ImageView checkBox : checkBoxBulbArray) {
                checkBox.setSelected(false);
            }
            selectAll.setText(getString(R.string.b2light_select_all));
            allBulbsSelected = false;
            if (null != levelTextViews) {
                for (TextView textView : levelTextViews) {
                    textView.setTextColor(
                        ResUtil.getColor(R.color.font_style_172_1_textColor));
                }
            }
        } else {
            for (ImageView checkBox : checkBoxBulbArray) {
                checkBox.setSelected(true);
            }
            selectAll.setText(getString(R.string.b2light_unselect_all));
            allBulbsSelected = true;
            if (null != levelTextViews) {
                for (TextView textView : levelTextViews) {
                    textView.setTextColor(
                        ResUtil.getColor(R.color.font_style_172_2_textColor));
                }
            }
        }

    }

    @OnClick(R2.id.iv_gradual)
    void onClickGradual(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        toggleGradual();
    }

    @OnClick({R2.id.ll_check1, R2.id.ll_check2, R2.id.ll_check3, R2.id.ll_check4, R2.id.ll_check5, R2.id.ll_check6, R2.id.ll_check7, R2.id.ll_check8, })
    public void onClickLightBulbs(View view) {
        int index = checkViewArray.indexOf(view);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onClickLightBulbs() index = " + index);
        }
        boolean isSelected = !checkBoxBulbArray[index].isSelected();
        checkBoxBulbArray[index].setSelected(isSelected);
        if (useV10Layout()) {
            TextView textView = levelTextViews.get(index);
            textView.setTextColor(ResUtil.getColor(isSelected ? R.color.font_style_172_2_textColor
                : R.color.font_style_172_1_textColor));
        }
        if (null != selectListener) {
            selectListener.onSelectChange();
        }
    }

    /**
     * Shows each level capped at 100%, but caches the raw values. For example, 130 is shown as
     * "100%" and stored as 130. The texts must exist, and the whole array is cached even when it
     * is longer than eight.
     */
    protected void updateLevels(int[] levelArray) {
        if (null == levelArray || levelArray.length <= 0) {
            return;
        }
        int length = Math.min(levelArray.length, 8);
        for (int index = 0; index < length; index++) {
            int pctValue = levelArray[index];
            String levelTextValue = Math.min(pctValue, 100) +"%";
            levelTextViews.get(index).setText(levelTextValue);
        }
        bulbLevels = Arrays.copyOf(levelArray, levelArray.length);
    }

    /**
     * Always returns eight entries. Positions beyond the bound checkboxes stay false.
     */
    private boolean[] getBulbSelectionStates() {
        boolean[] stateArray = new boolean[8];
        int limit = Math.min(checkBoxBulbArray.length, 8);
        for (int index = 0; index < limit; index++) {
            stateArray[index] = checkBoxBulbArray[index].isSelected();
        }
        return stateArray;
    }

    /**
     * Zero, black, near-black (1,1,1) and the black_block colour are shown with the placeholder
     * colour, while the cache keeps the raw value. Only the first eight entries are painted, but
     * the whole array is cached.
     */
    protected void updateBulbColors(int[] colorArray) {
        if (null == colorArray || colorArray.length <= 0) {
            return;
        }
        int length = Math.min(colorArray.length, 8);
        for (int index = 0; index < length; index++) {
            int color = colorArray[index];
            if (0 == color || color == UtilColor.rgbToArgb(0, 0, 0) || color == UtilColor.rgbToArgb(1, 1, 1)
                || color == ResUtil.getColor(R.color.black_block)) {
                bulbArray.get(index).setBackgroundColor(ResUtil.getColor(R.color.ui_light_style_1));
            } else {
                bulbArray.get(index).setBackgroundColor(color);
            }
        }
        bulbColors = Arrays.copyOf(colorArray, colorArray.length);
    }

    protected void updateGradualSwitch(boolean isEnabled) {
        LogInfra.Log.i(logTag, "updateGradual");
        ivGradual.setImageResource(isEnabled ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    private interface SelectListener {
        void onSelectChange();
    }

    private void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Paints all eight swatches and replaces the cache with an array of exactly eight entries.
     */
    protected void setAllBulbColor(int color) {
        int[] colorArray = new int[8];
        for (int index = 0; index < 8; index++) {
            bulbArray.get(index).setBackgroundColor(color);
            colorArray[index] = color;
        }
        bulbColors = Arrays.copyOf(colorArray, 8);
    }

    /**
     * The loop is bounded by the number of level texts. The cache is updated only where it already
     * holds that index.
     */
    protected void setSelectedLevel(int value) {
        int length = levelTextViews.size();
        for (int index = 0; index < length; index++) {
            if (checkBoxBulbArray[index].isSelected()) {
                levelTextViews.get(index).setText(value +"%");
                if (null != bulbLevels && bulbLevels.length > index) {
                    bulbLevels[index] = value;
                }
            }
        }
    }

    /**
     * For each selected bulb, near-black and black_block swatches get the placeholder, while 0 and
     * pure black leave the swatch as it was. Every selected bulb stores the colour in the cache.
     */
    protected void setSelectedColor2(int color) {
        int length = checkBoxBulbArray.length;
        for (int index = 0; index < length; index++) {
            if (checkBoxBulbArray[index].isSelected()) {
                if (color == UtilColor.rgbToArgb(1, 1, 1) || color == ResUtil.getColor(R.color.black_block)) {
                    bulbArray.get(index)
                        .setBackgroundColor(ResUtil.getColor(R.color.ui_light_style_1));
                } else if (color != 0 && color != UtilColor.rgbToArgb(0, 0, 0)) {
                    bulbArray.get(index).setBackgroundColor(color);
                }
                if (null != bulbColors && bulbColors.length > index) {
                    bulbColors[index] = color;
                }
            } else if (unselectedBulbsDimmed) {
                bulbArray.get(index).setBackgroundColor(ResUtil.getColor(R.color.ui_light_style_1));
            }
        }
    }

    protected abstract LinearProgressSeekBarV2 createSegmentSeekBar();

    protected abstract List<TextView> createLevelTextViews();

    protected abstract boolean useV10Layout();

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    protected boolean supportColorWheel() {
        return true;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    protected boolean supportColorPieces() {
        return true;
    }

    protected boolean supportMyColors() {
        return true;
    }
}
