/*
 * Base for a colour-control fragment that shows one coloured block, one checkbox and one percent
 * label per bulb. Subclasses supply those views, the bulb count, the gradual dialog and
 * applyLightParams, which receives every colour, colour-temperature and brightness command
 * together with the current checked states. Colour and brightness arrays pushed in through the
 * setters drive both the block colours and the saved-colour data read back through getSavedColor
 * and getSavedColorIndexes. The bulbs to act on are chosen by tapping checkboxes, by the
 * select-all toggle, or by dragging across the bulb row, and the select-all label is kept in step
 * with the checkbox states.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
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

public abstract class AbsColorFragmentV7 extends AbsColorFragmentV1 implements CompoundButton.OnCheckedChangeListener, MoveLinearlayout.onMoveListener , IEnableCheckHandler {
    /**
     * Set from getBulbCount in initViews; it bounds the checked-state array, the saved colour
     * arrays and the drag loop.
     */
    public int bulbCount;
    /**
     * percentTexts, bulbViews and checkBoxes come from the subclass in initViews; index i in each
     * is assumed to describe the same bulb.
     */
    private List<TextView> percentTexts;
    private List<View> bulbViews;
    private CheckBox[] checkBoxes;
    /**
     * Copies of the last arrays passed to setColorValues and setBrightnessValues; both stay null
     * until a setter receives a non-empty array.
     */
    private int[] colorValues;
    private int[] brightnessValues;
    @BindView(R2.id.ll_light1)
    MoveLinearlayout llLight1;
    @BindView(R2.id.iv_gradual_change)
    ImageView ivGradual;
    @BindView(R2.id.select_all)
    TextView selectAll;
    @BindView(R2.id.relative_brightness_progress)
    LinearProgressSeekBarV2 relativeBrightnessProgress;
    /**
     * Records which action the select-all button takes next: true means its next click clears
     * every checkbox.
     */
    private boolean allSelected;
    /**
     * The checked state that a drag applies to each bulb it touches; it persists between onMove
     * calls so that non-update moves reuse it.
     */
    private boolean dragChecked=false;

    private boolean[] getCheckedStates() {
        // The result always has bulbCount entries; slots beyond the checkbox count stay false,
        // e.g. 3 checkboxes with bulbCount 5 give [c0, c1, c2, false, false].
        boolean[] checks = new boolean[bulbCount];
        final int len = checkBoxes.length;
        final int min = Math.min(len, bulbCount);
        for (int i = 0; i < min; i++) {
            checks[i] = checkBoxes[i].isChecked();
        }
        return checks;
    }

    private void resetPercentTexts() {
        if (percentTexts != null) {
            for (TextView percentText : percentTexts) {
                percentText.setText(R.string.relative_brightness_100);
            }
        }
    }

    /**
     * Requires percentTexts to hold at least as many entries as checkBoxes. Each listener first
     * recolours its own label, then calls the fragment-level onCheckedChanged so the select-all
     * label follows the new state.
     */
    private void initCheckListeners() {
        for (int i = 0; i < checkBoxes.length; i++) {
            final CheckBox checkBox = checkBoxes[i];
            final TextView percentText = percentTexts.get(i);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    percentText.setTextColor(ResUtil.getColor(checked ? R.color.font_style_172_2_textColor : R.color.font_style_172_1_textColor));
                    AbsColorFragmentV7.this.onCheckedChanged(compoundButton, checked);
                }
            });
        }

        // Registers this fragment as the drag listener of the bulb row, so onMove receives the
        // drag updates.
        llLight1.setMoveListener(0, this);
    }

    /**
     * Returns true for an empty checkbox array, because no box can disagree.
     */
    private boolean isAllCheckedAs(boolean checked) {
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked() != checked) {
                return false;
            }
        }
        return true;
    }

    private boolean isNoneChecked() {
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                return false;
            }
        }

        return true;
    }

    /**
     * A bulb is hit when its right edge falls strictly between the two coordinates, or when it
     * spans past both. Example: with coordinates 300 and 100, a bulb at 50..150 is hit, one at
     * 80..350 is hit, and one at 200..300 is not, because 300 is not strictly below the maximum.
     * On an update call each hit bulb is flipped from its own state; otherwise every hit takes the
     * last dragChecked. A non-update call always returns true.
     */
    private boolean applyDragSelection(int startIndex, int comparedRight, int comparedLeft, boolean update) {
        boolean changed=false;
        for (int i = 0; i < bulbCount && startIndex + i < bulbCount; i++) {
            final View imageView = bulbViews.get(startIndex + i);
            final CheckBox checkBox = checkBoxes[startIndex + i];
            TextView percentText = percentTexts.get(startIndex + i);
            // Sorting the two coordinates into min and max makes the test independent of drag
            // direction.
            int max = Math.max(comparedRight, comparedLeft);
            int min = Math.min(comparedRight, comparedLeft);
            // the bulb's right edge lies inside the dragged range, or the bulb covers the whole range
            if ((imageView.getRight() > min && imageView.getRight() < max) ||
                    (imageView.getRight() > max && imageView.getLeft() < min)) {
                if(update) {
                    dragChecked = !checkBox.isChecked();
                }
                percentText.setTextColor(ResUtil.getColor(dragChecked ? R.color.font_style_172_2_textColor : R.color.font_style_172_1_textColor));
                checkBox.setChecked(dragChecked);
                if(!changed){
                    changed=true;
                }
            }
        }
        return changed||!update;

    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (colorValues == null) {
            return null;
        }
        List<Integer> colorValueList = new ArrayList<>();
        int len = colorValues.length;
        if (len > bulbCount) {
            if(LogInfra.openLog()) {
                LogInfra.Log.e(logTag, "数组异常");
            }
            len = bulbCount;
        }
        for (int i = 0; i < len; i++) {
            int colorValue = colorValues[i];
            if (Constant.warmColorList.contains(colorValue)) {
                if(LogInfra.openLog()) {
                    LogInfra.Log.e(logTag, "色温表范围内，显示白色");
                }
                colorValue = UtilColor.getWhite();
            }
            if (!colorValueList.contains(colorValue)) {
                colorValueList.add(colorValue);
            }
        }
        return colorValueList;
    }

    @Override
    protected Colors getSavedColor() {
        if (colorValues == null) {
            return null;
        }
        // copyOf truncates to bulbCount, or pads with 0 when fewer colours were stored.
        final int[] colorValues = Arrays.copyOf(this.colorValues, bulbCount);
        final int[] brightnessValues;
        // When no brightness was ever set, every bulb is reported at 100.
        if (this.brightnessValues == null) {
            brightnessValues = new int[bulbCount];
            for (int i = 0; i < bulbCount; i++) {
                brightnessValues[i] = 100;
            }
        } else {
            brightnessValues = Arrays.copyOf(this.brightnessValues, bulbCount);
        }
        return new Colors(colorValues, brightnessValues, "");
    }

    @Override
    protected void sendColorCommand(int identify, int color) {
        // The command is sent only when isClickTooFast() returns true.
        if (!isClickTooFast()) {
            return;
        }
        // Sends the colour to the checked bulbs, with value 0 and brightness 0.
        applyLightParams(identify, color, 0, getCheckedStates(), 0);
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
        if (!isClickTooFast()) {
            return;
        }
        // Colour temperature goes out with identify 3 and with the power value that
        // Constant.getPowerForColor derives from the temperature.
        applyLightParams(3, colorTem, Constant.getPowerForColor(colorTem), getCheckedStates(), 0);
    }

    @Override
    protected void setEnableCheckHandler(IEnableCheckHandler enableCheckHandler) {
        super.setEnableCheckHandler(enableCheckHandler);
        // The brightness seek bar gets the same handler, so it runs the same checked-bulb check as
        // the other controls.
        relativeBrightnessProgress.setEnableCheckHandler(enableCheckHandler);
    }

    @Override
    public boolean check(boolean isCheckBt) {
       // Passes only when at least one checkbox is checked; the toast appears only on an empty
       // selection when isCheckBt is true.
       boolean checked=!isNoneChecked();
       if(!checked){
           if(isCheckBt) {
               showToast(R.string.h612526_ctrlight_empty);
           }
       }
       return checked;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///**                                     相对亮度                           *//
    ////////////////////////////////////////////////////////////////////////////////////////////////
    protected void setBrightnessValues(int[] brightnessValues) {
        // A null or empty array is ignored and leaves the stored brightness unchanged.
        if (brightnessValues == null || brightnessValues.length <= 0) {
            return;
        }
        int min = Math.min(brightnessValues.length, bulbCount);
        for (int i = 0; i < min; i++) {
            int brightness = brightnessValues[i];
            // Only the label is capped: 120 is shown as "100%", while the stored copy keeps 120.
            // Values below 0 are not clamped.
            if (brightness > 100) {
                brightness = 100;
            }
            String percentText = brightness + "%";
            percentTexts.get(i).setText(percentText);
        }

        // The full input array is copied, including any entries beyond bulbCount.
        this.brightnessValues = Arrays.copyOf(brightnessValues, brightnessValues.length);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///**                                     点阵颜色                           *//
    ////////////////////////////////////////////////////////////////////////////////////////////////
    protected void setColorValues(int[] colorValues) {
        if (colorValues == null || colorValues.length <= 0) {
            return;
        }
        int min = Math.min(colorValues.length, bulbCount);
        for (int i = 0; i < min; i++) {
            int color = colorValues[i];
            //黑色重新换位浅灰。1也有说
            if (color == 0 || color == UtilColor.rgbToArgb(0, 0, 0) ||
                    color == UtilColor.rgbToArgb(1, 1, 1) ||
                    color == ResUtil.getColor(R.color.black_block)) {
                color = ResUtil.getColor(R.color.ui_light_style_1);
                bulbViews.get(i).setBackgroundColor(color);
            } else {

                bulbViews.get(i).setBackgroundColor(color);
            }
        }

        this.colorValues = Arrays.copyOf(colorValues, colorValues.length);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///**                                     渐变开关                           *//
    ////////////////////////////////////////////////////////////////////////////////////////////////
    protected void setGradualSwitch(boolean isOpen) {
        ivGradual.setImageResource(isOpen ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    @OnClick(R2.id.iv_gradual_change)
    void onClickGradual() {
        // A rapid repeat click is ignored before the dialog opens.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        openGradualDialog();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///**                                     初始化                           *//
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void initViews() {
        super.initViews();
        // Must run before the subclass getters and initCheckListeners, because those read
        // bulbCount, checkBoxes and percentTexts.
        setEnableCheckHandler(this);
        bulbCount = getBulbCount();

        bulbViews = getBulbViews();
        checkBoxes = getCheckBoxes();
        percentTexts = getTextViews();
        initCheckListeners();

        // The bar starts at progress 49 within the range 1..100. On release it sends identify 7
        // with brightness progress + 1, e.g. 49 becomes 50.
        relativeBrightnessProgress.setProgress(49);
        relativeBrightnessProgress.setRange(1, 100);
        relativeBrightnessProgress.setListener(new LinearProgressSeekBarV2.ISeekBarListener() {
            @Override
            public void onProgressChangeEnd(int progress) {
                AnalyticsRecorder.getInstance().recordTimes("use_count","segment_brightness","times");
                applyLightParams(7, 0, 0, getCheckedStates(), progress + 1);
            }
        });

        refreshMyColors(bulbCount);
        // Every label starts at 100%, whatever was shown before.
        resetPercentTexts();
    }


    protected abstract List<TextView> getTextViews();

    protected abstract List<View> getBulbViews();

    protected abstract int getBulbCount();

    protected abstract CheckBox[] getCheckBoxes();

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_color_layout_v7;
    }

    @Override
    protected boolean isNinthColorEnabled() {
        return true;
    }

    @OnClick(R2.id.select_all)
    void onSelectAllClick() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Each setChecked that changes a box also fires that box's listener, which recolours its
        // label and calls onCheckedChanged; the loops below set the same colours again.
        if (allSelected) {
            for (CheckBox checkBox : checkBoxes) {
                checkBox.setChecked(false);
            }
            selectAll.setText(getString(R.string.b2light_select_all));
            allSelected = false;
            //恢复正常
            if (percentTexts != null) {
                for (TextView percentText : percentTexts) {
                    percentText.setTextColor(ResUtil.getColor(R.color.font_style_172_1_textColor));
                }
            }
        } else {
            for (CheckBox checkBox : checkBoxes) {
                checkBox.setChecked(true);
            }
            selectAll.setText(getString(R.string.b2light_unselect_all));
            allSelected = true;
            //变更颜色
            if (percentTexts != null) {
                for (TextView percentText : percentTexts) {
                    percentText.setTextColor(ResUtil.getColor(R.color.font_style_172_2_textColor));
                }
            }
        }
    }

    protected abstract void openGradualDialog();

    /**
     * Only the labels and the stored brightness are updated; nothing is sent. The loop runs over
     * percentTexts, so checkBoxes must be at least as long.
     */
    protected void setCheckedBrightness(int progress) {
        int len = percentTexts.size();
        for (int i = 0; i < len; i++) {
            if (checkBoxes[i].isChecked()) {
                String percentText = progress + "%";
                percentTexts.get(i).setText(percentText);

                // Stored brightness changes only where an array already exists and covers index i.
                if (brightnessValues != null && brightnessValues.length > i) {
                    brightnessValues[i] = progress;
                }
            }
        }
    }

    protected void setCheckedColor(int color) {
        int len = checkBoxes.length;
        for (int i = 0; i < len; i++) {
            if (checkBoxes[i].isChecked()) {
                //黑色重新换位浅灰。1也有说
                if (color == UtilColor.rgbToArgb(1, 1, 1) || color == ResUtil.getColor(R.color.black_block)) {
                    bulbViews.get(i).setBackgroundColor(ResUtil.getColor(R.color.ui_light_style_1));
                } else if (color != 0 && color != UtilColor.rgbToArgb(0, 0, 0)) {
                    bulbViews.get(i).setBackgroundColor(color);
                }
                if (colorValues != null && colorValues.length > i) {
                    colorValues[i] = color;
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // A mixed selection matches neither branch, so the label and allSelected keep their
        // previous values.
        if (isAllCheckedAs(true)) {
            selectAll.setText(getString(R.string.b2light_unselect_all));
            allSelected = true;
        } else if (isAllCheckedAs(false)) {
            selectAll.setText(getString(R.string.b2light_select_all));
            allSelected = false;
        }
    }

    /**
     * EventBus delivers the colour-update event on the main thread, so the colour list can be
     * rebuilt there directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventColorUpdate(ColorsM.EventColorUpdate eventColorUpdate) {
        refreshMyColors(bulbCount);
    }

    @Override
    public boolean onMove(int startIndex, float x, float y, boolean update) {
        // The drag's x and y are truncated to int and used as the two horizontal bounds of the
        // selection range.
        return applyDragSelection(startIndex, (int) x, (int) y, update);
    }

    /**
     * identify selects the command kind: 3 is sent for colour temperature, 7 for brightness, and
     * colour commands pass through their caller's value; checks has bulbCount entries.
     */
    protected abstract void applyLightParams(int identify, int color, int value, boolean[] checks, int brightness);
}
