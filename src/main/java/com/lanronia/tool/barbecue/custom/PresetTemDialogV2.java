/*
 * Runs a bottom-sheet dialog for adding or editing a preset temperature, made up of a title, one
 * of three modes (High, Low, Range) and the values picked on a slider. The constructor takes add
 * mode from a null model, seeds the per-mode values through setUIFromTemperature(true, ...) and
 * expands the sheet. Slider callbacks and the minus/plus buttons keep lowTemperature,
 * highTemperature and rangeTemperature current, while the option clicks switch temperatureType and
 * redraw the controls from those stored values. The add or done button validates the title, turns
 * the current mode into a low/high pair via getTemperature and passes it to DoneListener before
 * hide() drops the listener.
 */
package com.lanronia.tool.barbecue.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.R2;
import com.lanronia.tool.barbecue.model.PresetTemperatureModelNew;
import com.lanronia.tool.barbecue.type.TemperatureType;
import com.lanronia.ui.component.TemSeekBar;
import com.lanronia.ui.component.TemSeekBarV1;
import com.solritor.base2app.dialog.BaseEventBottomSheetDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

/**
 * 添加/编辑预设温度
 */
public class PresetTemDialogV2 extends BaseEventBottomSheetDialog {
    /**
     * Holds the preset title; validateTitle trims it and rejects empty text or more than 22
     * characters.
     */
    @BindView(R2.id.title_edit)
    ClearEditText titleEdit;//预设标题

    @BindView(R2.id.choose_icon_1)
    ImageView chooseIcon1Iv;
    @BindView(R2.id.choose_des_1)
    TextView chooseDes1Tv;

    @BindView(R2.id.choose_icon_2)
    ImageView chooseIcon2Iv;
    @BindView(R2.id.choose_des_2)
    TextView chooseDes2Tv;

    @BindView(R2.id.choose_icon_3)
    ImageView chooseIcon3Iv;
    @BindView(R2.id.choose_des_3)
    TextView chooseDes3Tv;

    /**
     * Single-thumb slider shared by High and Low modes; its changes go through
     * updateSingleTemperature.
     */
    @BindView(R2.id.tem_seek_bar)
    TemSeekBar temSeekBar;//高温/低温(只有一个滑块)
    /**
     * Two-thumb slider shown only in Range mode; its changes go through updateRangeTemperature.
     */
    @BindView(R2.id.tem_seek_bar_range)
    TemSeekBarV1 temSeekBarV1;//最高/最低(有两个滑块)
    /**
     * The minus and plus buttons are shown for High and Low modes and hidden for Range.
     */
    @BindView(R2.id.preset_tem_minus)
    ImageView presetTemMinusIv;//调低1
    @BindView(R2.id.preset_tem_add)
    ImageView presetTemAddIv;//调高1

    /**
     * In add mode only btn_add_done is visible; btn_delete and btn_done are visible only in edit
     * mode.
     */
    @BindView(R2.id.btn_add_done)
    TextView btnAddDoneTv;//添加完成
    @BindView(R2.id.btn_delete)
    TextView btnDeleteTv;//删除
    @BindView(R2.id.btn_done)
    TextView btnDoneTv;//完成

    /**
     * Set once in the constructor from whether the model was null; it also decides whether the
     * title gets focus when the sheet shows.
     */
    private boolean addMode;//true = 添加预设温度,false = 编辑预设温度
    private DoneListener doneListener;
    /**
     * The three stored values are kept per mode, so switching options back and forth restores each
     * mode's last pick. For High and Low, getTemperature fills the unused side with the fixed
     * bounds 0 and 300.
     */
    private int lowTemperature;//滑动条上的低温
    private int highTemperature;//滑动条上的高温
    //[0] = 低温,[1] = 高温
    private int[] rangeTemperature = new int[2];

    /**
     * Defaults to High, and stays High when an edited model has a null type.
     */
    private TemperatureType temperatureType = TemperatureType.High;//温度类型

    /**
     * The bound view fields are used right after super(context), so they must already be bound
     * when it returns.
     */
    protected PresetTemDialogV2(Context context, PresetTemperatureModelNew model, boolean isFah, DoneListener listener) {
        super(context);
        this.doneListener = listener;
        //低温/高温滑动条
        temSeekBar.setFahOpen(isFah);
        temSeekBar.setListener(progress -> updateSingleTemperature(progress));

        //区间滑动条
        temSeekBarV1.setFahOpen(isFah);
        temSeekBarV1.setListener((start, end) -> updateRangeTemperature(start, end));

        chooseDes1Tv.setText(R.string.bbq_tem_high);
        chooseDes2Tv.setText(R.string.bbq_tem_low);
        chooseDes3Tv.setText(R.string.bbq_preset_dialog_alert_range);

        // A null model means add mode.
        addMode = model == null;
        btnDeleteTv.setVisibility(addMode ? View.GONE : View.VISIBLE);
        btnDoneTv.setVisibility(addMode ? View.GONE : View.VISIBLE);
        btnAddDoneTv.setVisibility(addMode ? View.VISIBLE : View.GONE);
        // The hint shows the same 22-character limit that validateTitle enforces.
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(22));
        StrUtil.setHintWithSize(titleEdit, 12, hint);
        InputUtil.initEditText(titleEdit);

        // A new preset defaults to the whole 0 to 300 span. An edited model must carry at least
        // two temperature entries, read as [0] low and [1] high.
        int defaultLowTemperatureFah = 0;
        int defaultHighTemperatureFah = 300;
        if (model != null) {
            titleEdit.setText(model.title);
            temperatureType = model.type != null ? model.type : temperatureType;
            defaultLowTemperatureFah = model.temperature[0];
            defaultHighTemperatureFah = model.temperature[1];
        }

        // With init true all three modes are seeded. For example, a Low model with {150, 300}
        // gives lowTemperature 150, highTemperature 300 and rangeTemperature {0, 300}.
        setUIFromTemperature(true, defaultLowTemperatureFah, defaultHighTemperatureFah);

        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Returns the trimmed title, or shows a toast and returns null when the title is empty or
     * longer than 22 characters; callers stop on null.
     */
    private String validateTitle() {
        String title = StrUtil.trimOrEmpty(titleEdit.getText().toString());
        if (TextUtils.isEmpty(title)) {
            toast(R.string.app_name_empty);
            return null;
        }
        //标题最多输入22个字符
        if (!StrUtil.isLengthWithin(title, 22)) {
            toast(R.string.invalid_input);
            return null;
        }
        return title;
    }

    public static PresetTemDialogV2 newInstance(Context context, PresetTemperatureModelNew model, boolean isFah, DoneListener listener) {
        return new PresetTemDialogV2(context, model, isFah, listener);
    }

    /**
     * Builds the {low, high} pair sent to the listener. Low mode pins high to 300, High mode pins
     * low to 0, and Range returns the stored array itself. For example, High with highTemperature
     * 250 yields {0, 250}.
     */
    private int[] getTemperature() {
        if (TemperatureType.Low.equals(temperatureType)) {
            return new int[]{lowTemperature, 300};
        }
        if (TemperatureType.High.equals(temperatureType)) {
            return new int[]{0, highTemperature};
        }
        return rangeTemperature;
    }

    /**
     * Posts a hide event for the given tag, falling back to this class's name when the tag is null
     * or empty.
     */
    public static void sendHideEvent(String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = PresetTemDialogV2.class.getName();
        }
        BaseEventBottomSheetDialog.DialogHideEvent.sendDialogHideEvent(tag);
    }

    /**
     * 更新滑动条上的高/低温温度值；高温/低温模式下；
     */
    private void updateSingleTemperature(float temperatureFahOnSeekBar) {
        // The cast truncates the float, so 212.7 is stored as 212. In Range mode this callback
        // changes nothing.
        if (TemperatureType.High.equals(temperatureType)) {
            highTemperature = (int) temperatureFahOnSeekBar;
        } else if (TemperatureType.Low.equals(temperatureType)) {
            lowTemperature = (int) temperatureFahOnSeekBar;
        }
    }

    /**
     * 更新滑动条上的低/高温温度值；最低/最高模式；
     */
    private void updateRangeTemperature(float temperatureFahOnSeekBarStart, float temperatureFahOnSeekBarEnd) {
        // Only Range mode stores the two thumbs, with index 0 as the start and index 1 as the end,
        // each truncated to an int.
        if (TemperatureType.Range.equals(temperatureType)) {
            rangeTemperature[0] = (int) temperatureFahOnSeekBarStart;
            rangeTemperature[1] = (int) temperatureFahOnSeekBarEnd;
        }
    }

    @OnClick({R2.id.title_edit})
    public void onClickTitleEdit() {
        // Rapid repeated taps are dropped here, as in the other click handlers that check
        // ClickUtil.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        setTitleEditable(true);
    }

    @OnClick({R2.id.choose_icon_1, R2.id.choose_des_1})
    public void onClickChoose1() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Switching to High shows the slider at the stored high value; the 0 passed for low is not
        // read in that branch.
        this.temperatureType = TemperatureType.High;
        setUIFromTemperature(false, 0, highTemperature);
    }

    @OnClick({R2.id.choose_icon_2, R2.id.choose_des_2})
    public void onClickChoose2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        this.temperatureType = TemperatureType.Low;
        // Switching to Low shows the slider at the stored low value; the 300 passed for high is
        // not read in that branch.
        setUIFromTemperature(false, lowTemperature, 300);
    }

    @OnClick({R2.id.choose_icon_3, R2.id.choose_des_3})
    public void onClickChoose3() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        this.temperatureType = TemperatureType.Range;
        // Switching to Range shows both thumbs at the stored range values.
        setUIFromTemperature(false, rangeTemperature[0], rangeTemperature[1]);
    }

    @OnClick({R2.id.preset_tem_minus})
    public void onClickTemMinus() {
        // Steps one unit down, then reads the slider back so the stored value matches what the
        // slider actually holds. This handler has no rapid-click check and does nothing in Range
        // mode.
        if (TemperatureType.High.equals(temperatureType)) {
            int resetFah = highTemperature - 1;
            temSeekBar.setProgress(resetFah);
            float progress = temSeekBar.getProgress();
            highTemperature = (int) progress;
        } else if (TemperatureType.Low.equals(temperatureType)) {
            int resetFah = lowTemperature - 1;
            temSeekBar.setProgress(resetFah);
            float progress = temSeekBar.getProgress();
            lowTemperature = (int) progress;
        }
    }

    @OnClick({R2.id.preset_tem_add})
    public void onClickTemAdd() {
        // Same as onClickTemMinus, but one unit up.
        if (TemperatureType.High.equals(temperatureType)) {
            int resetFah = highTemperature + 1;
            temSeekBar.setProgress(resetFah);
            float progress = temSeekBar.getProgress();
            highTemperature = (int) progress;
        } else if (TemperatureType.Low.equals(temperatureType)) {
            int resetFah = lowTemperature + 1;
            temSeekBar.setProgress(resetFah);
            float progress = temSeekBar.getProgress();
            lowTemperature = (int) progress;
        }
    }

    @OnClick({R2.id.content_container})
    public void onClickContentContainer() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Tapping the content area ends title editing and hides the keyboard.
        setTitleEditable(false);
    }

    @OnClick({R2.id.btn_add_done})
    public void onClickBtnAdd() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        String title = validateTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        int[] temperature = getTemperature();
        if (this.doneListener != null) {
            // The pair is passed high first (index 1) and low second (index 0), matching the
            // parameter order of DoneListener.
            this.doneListener.add(title, temperatureType, temperature[1] /*[1] = 高温*/, temperature[0] /*[0] = 低温*/);
        }
        // hide() clears doneListener, so the callback must come before it.
        hide();
    }

    @OnClick({R2.id.btn_delete})
    public void onClickBtnDelete() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (this.doneListener != null) {
            // Delete needs no title check and sends no data.
            this.doneListener.delete();
        }
        hide();
    }

    @OnClick({R2.id.btn_done})
    public void onClickDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        String title = validateTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        int[] temperature = getTemperature();
        if (this.doneListener != null) {
            this.doneListener.edit(title, temperatureType, temperature[1] /*[1] = 高温*/, temperature[0] /*[0] = 低温*/);
        }
        hide();
    }

    @Override
    public void hide() {
        // Hides the keyboard before the sheet closes, then drops the listener so no later click
        // can reach it.
        InputUtil.hideSoftInput(titleEdit);
        super.hide();
        doneListener = null;
    }

    /**
     * When editing is off, the title is made non-focusable, so touching it brings no keyboard
     * until onClickTitleEdit turns editing back on.
     */
    private void setTitleEditable(boolean edit) {
        if (edit) {
            titleEdit.setFocusable(true);
            titleEdit.setFocusableInTouchMode(true);
            titleEdit.requestFocus();
            StrUtil.moveCursorToEnd(titleEdit);
            InputUtil.showSoftInput(titleEdit);
        } else {
            titleEdit.setFocusable(false);
            titleEdit.setFocusableInTouchMode(false);
            InputUtil.hideSoftInput(titleEdit);
        }
    }

    /**
     * With init false only the views change and the stored values keep their state. With init true
     * the chosen mode takes the given pair and the other modes reset to 0 and 300.
     */
    private void setUIFromTemperature(boolean init, int lowFahBachup, int highFahBachup) {
        if (TemperatureType.Low.equals(temperatureType)) {
            chooseIcon1Iv.setSelected(false);
            chooseIcon2Iv.setSelected(true);
            chooseIcon3Iv.setSelected(false);

            temSeekBar.setVisibility(View.VISIBLE);
            // Low and High use the same two colours in swapped order.
            temSeekBar.setProgressColors(ResUtil.getColor(R.color.ui_seekbar_style_6_2), ResUtil.getColor(R.color.ui_seekbar_style_6_3));
            temSeekBar.setProgress(lowFahBachup);

            temSeekBarV1.setVisibility(View.GONE);
            presetTemMinusIv.setVisibility(View.VISIBLE);
            presetTemAddIv.setVisibility(View.VISIBLE);

            if (init) {
                lowTemperature = lowFahBachup;
                highTemperature = 300;
                rangeTemperature = new int[]{0, 300};
            }
        } else if (TemperatureType.High.equals(temperatureType)) {
            chooseIcon1Iv.setSelected(true);
            chooseIcon2Iv.setSelected(false);
            chooseIcon3Iv.setSelected(false);

            temSeekBar.setVisibility(View.VISIBLE);
            temSeekBar.setProgressColors(ResUtil.getColor(R.color.ui_seekbar_style_6_3), ResUtil.getColor(R.color.ui_seekbar_style_6_2));
            temSeekBar.setProgress(highFahBachup);

            temSeekBarV1.setVisibility(View.GONE);
            presetTemMinusIv.setVisibility(View.VISIBLE);
            presetTemAddIv.setVisibility(View.VISIBLE);

            if (init) {
                lowTemperature = 0;
                highTemperature = highFahBachup;
                rangeTemperature = new int[]{0, 300};
            }
        } else if (TemperatureType.Range.equals(temperatureType)) {
            chooseIcon1Iv.setSelected(false);
            chooseIcon2Iv.setSelected(false);
            chooseIcon3Iv.setSelected(true);

            temSeekBar.setVisibility(View.GONE);
            temSeekBarV1.setVisibility(View.VISIBLE);
            // Range mode loads both values into the two-thumb slider.
            temSeekBarV1.setAlarmRange(new float[]{lowFahBachup, highFahBachup});

            presetTemMinusIv.setVisibility(View.GONE);
            presetTemAddIv.setVisibility(View.GONE);

            if (init) {
                lowTemperature = 0;
                highTemperature = 300;
                rangeTemperature = new int[]{lowFahBachup, highFahBachup};
            }
        }
    }

    @Override
    protected void dialogOnCancel() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "dialogOnCancel()");
        }
        // Cancel and dismiss both hide the keyboard before the base handling runs.
        InputUtil.hideSoftInput(titleEdit);
        super.dialogOnCancel();
    }

    @Override
    protected void dialogOnDismiss() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "dialogOnDismiss()");
        }
        InputUtil.hideSoftInput(titleEdit);
        super.dialogOnDismiss();
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // Add mode opens with the title focused and the keyboard up; edit mode starts read-only
        // until the title is tapped.
        setTitleEditable(addMode);
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomSheetDialogStyle;
    }

    @Override
    protected int getLayout() {
        return R.layout.bbq_dialog_preset_tem_v2;
    }

    @Override
    protected int getWidth() {
        // The sheet spans the full screen width.
        return AppUtil.getScreenWidth();
    }

    /**
     * Receives the result: add or edit with the title, the mode, then the high and low values in
     * that order, or delete with no data.
     */
    public interface DoneListener {
        void add(String title, TemperatureType temperatureType, int highFah0, int lowFah1);

        void edit(String title, TemperatureType temperatureType, int highFah0, int lowFah1);

        void delete();
    }
}
