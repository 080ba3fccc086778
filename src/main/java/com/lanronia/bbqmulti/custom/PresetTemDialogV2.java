/*
 * A bottom sheet for adding, editing or deleting a named preset temperature. Passing a null preset
 * puts it in add mode: only the add button shows, the seek bar starts at a default, and the title
 * field becomes editable once the sheet is shown. With a preset, the delete and done buttons show
 * and the title and temperature come from that preset. Taps on the title make it editable, and
 * taps on the surrounding container make it non-editable. Add and done validate the title, then
 * report TemperatureType.High with a maximum of currentTem and a minimum of 0; delete reports no
 * values. hide() drops the listener, so no callback fires after the dialog is hidden.
 */
package com.lanronia.bbqmulti.custom;

import android.annotation.SuppressLint;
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
import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.R2;
import com.lanronia.bbqmulti.model.PresetTemperatureModelNew;
import com.lanronia.bbqmulti.type.TemperatureType;
import com.lanronia.ui.component.TemSeekBar;
import com.solritor.base2app.dialog.BaseEventBottomSheetDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

@SuppressLint("NonConstantResourceId")
public class PresetTemDialogV2 extends BaseEventBottomSheetDialog {
    private DoneListener doneListener;
    @BindView(R2.id.title_edit)
    ClearEditText titleEdit;
    @BindView(R2.id.tem_seek_bar)
    TemSeekBar temSeekBar;
    @BindView(R2.id.preset_tem_minus)
    ImageView presetTemMinusIv;
    @BindView(R2.id.preset_tem_add)
    ImageView presetTemAddIv;

    @BindView(R2.id.btn_add_done)
    TextView btnAddDoneTv;

    @BindView(R2.id.btn_delete)
    TextView btnDeleteTv;
    @BindView(R2.id.btn_done)
    TextView btnDoneTv;

    /**
     * True when the dialog was created without a preset. It is fixed for the dialog's lifetime and
     * decides both the button set and whether the title starts editable.
     */
    private final boolean isNew;
    /**
     * The seek bar value that add and done report as the maximum. The listener, applyTemperature
     * and the step buttons all write it.
     */
    private float currentTem;
    private final boolean fahrenheit;

    public static PresetTemDialogV2 create(Context context, PresetTemperatureModelNew ptmn, boolean fah, DoneListener doneListener) {
        return new PresetTemDialogV2(context, ptmn, fah, doneListener);
    }

    protected PresetTemDialogV2(Context context, PresetTemperatureModelNew ptmn, boolean fah, DoneListener doneListener) {
        super(context);
        this.doneListener = doneListener;
        this.fahrenheit = fah;
        temSeekBar.setFahOpen(fah);
        temSeekBar.setListener(value -> setCurrentTem(value));

        // The button visibilities below follow from this flag: add mode shows only the add button,
        // and edit mode shows delete and done.
        isNew = ptmn == null;

        btnDeleteTv.setVisibility(isNew ? View.GONE : View.VISIBLE);
        btnDoneTv.setVisibility(isNew ? View.GONE : View.VISIBLE);
        btnAddDoneTv.setVisibility(isNew ? View.VISIBLE : View.GONE);

        // The 22 shown in the hint must stay equal to the length limit checked in validateTitle.
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(22));
        StrUtil.setHintWithSize(titleEdit, 12, hint);
        InputUtil.initEditText(titleEdit);

        // Starting value for a new preset; an existing preset replaces it with its stored
        // temperature.
        float temperature = 300;
        if (ptmn != null) {
            String name = ptmn.title;
            titleEdit.setText(name);
            temperature = ptmn.temperature;
        }

        applyTemperature(temperature);
        // Opens the sheet fully expanded instead of at its peek height.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomSheetDialogStyle;
    }

    @Override
    protected int getLayout() {
        return R.layout.bbqmulti_dialog_preset_tem_other;
    }

    private void setCurrentTem(float tem) {
        this.currentTem = tem;
    }

    public static void sendHideEvent(String tag) {
        DialogHideEvent.sendDialogHideEvent(TextUtils.isEmpty(tag) ? PresetTemDialogV2.class.getName() : tag);
    }

    @OnClick(R2.id.preset_tem_minus)
    public void onClickTemMinus() {
        float newTem = currentTem;
        // In Fahrenheit mode one step is 1°F expressed in Celsius
        newTem = fahrenheit ? (float) (newTem - 0.5555555555555556) : newTem - 1;
        temSeekBar.setProgress(newTem);
        // Reading getProgress back keeps currentTem equal to the bar's value. In Celsius mode, 180
        // minus one step asks for 179, and currentTem becomes whatever the bar then holds.
        currentTem = temSeekBar.getProgress();
    }

    @OnClick(R2.id.preset_tem_add)
    public void onClickTemAdd() {
        float newTem = currentTem;
        newTem = fahrenheit ? (float) (newTem + 0.5555555555555556) : newTem + 1;
        temSeekBar.setProgress(newTem);
        currentTem = temSeekBar.getProgress();
    }

    @OnClick(R2.id.btn_delete)
    public void onClickBtnDelete() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (null != doneListener) {
            // Delete passes no preset data, so the caller must already know which preset the
            // dialog was opened for.
            doneListener.delete();
        }
        hide();
    }

    @OnClick(R2.id.btn_done)
    public void onClickDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        // validateTitle has already shown a toast when it returns null; returning here keeps the
        // dialog open for correction.
        String title = validateTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        float[] tems = getTemperatures();

        if (null != doneListener) {
            // tems[1] is currentTem and tems[0] is 0, so a bar value of 180 arrives as
            // temThresholdMax 180 and temThresholdMin 0.
            doneListener.edit(title, TemperatureType.High, tems[1], tems[0]);
        }
        hide();
    }

    @OnClick(R2.id.btn_add_done)
    public void onClickBtnAdd() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        String title = validateTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }

        float[] tems = getTemperatures();

        if (null != doneListener) {
            // Same argument order as edit: maximum first, minimum second.
            doneListener.add(title, TemperatureType.High, tems[1], tems[0]);
        }
        hide();
    }

    /**
     * Index 0 is the minimum, fixed at 0. Index 1 is the maximum, the current seek bar value.
     */
    private float[] getTemperatures() {
        return new float[]{
                0, currentTem,
        };
    }

    @OnClick(R2.id.title_edit)
    public void onClickTitleEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        setTitleEditable(true);
    }

    /**
     * Focusability changes together with the soft keyboard, so a non-editable title neither takes
     * focus nor opens input. Making it editable also moves the cursor to the end of the existing
     * text.
     */
    private void setTitleEditable(boolean editable) {
        if (editable) {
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

    @OnClick(R2.id.content_container)
    public void onClickContentContainer() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        setTitleEditable(false);
    }

    /**
     * Returns null, after a toast, when the trimmed title is empty or fails
     * StrUtil.isLengthWithin(title, 22). Otherwise it returns the trimmed title.
     */
    private String validateTitle() {
        String title = StrUtil.trimOrEmpty(titleEdit.getText().toString());
        if (TextUtils.isEmpty(title)) {
            toast(R.string.b2light_diy_name_empty);
            return null;
        }

        if (!StrUtil.isLengthWithin(title, 22)) {
            toast(R.string.invalid_input);
            return null;
        }

        return title;
    }

    /**
     * Sets the bar's colours and value and shows the bar with both step buttons. currentTem is set
     * straight to tem, not read back from getProgress as the step handlers do.
     */
    private void applyTemperature(float tem) {
        temSeekBar.setVisibility(View.VISIBLE);

        temSeekBar.setProgressColors(ResUtil.getColor(R.color.ui_seekbar_style_6_3), ResUtil.getColor(R.color.ui_seekbar_style_6_2));

        temSeekBar.setProgress(tem);

        presetTemMinusIv.setVisibility(View.VISIBLE);
        presetTemAddIv.setVisibility(View.VISIBLE);

        currentTem = tem;
    }

    @Override
    protected void dialogOnCancel() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "dialogOnCancel()");
        }
        // The keyboard is closed on cancel as well as on dismiss, because the title field may
        // still hold focus.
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
        // Runs after the sheet is shown. A new preset opens with the title focused and the
        // keyboard up, while an existing one starts with a non-focusable title until it is tapped.
        setTitleEditable(isNew);
    }

    public interface DoneListener {
        void add(String label, TemperatureType type, float temThresholdMax, float temThresholdMin);

        void edit(String label, TemperatureType type, float temThresholdMax, float temThresholdMin);

        void delete();
    }

    @Override
    public void hide() {
        // The keyboard is hidden before the sheet goes away.
        InputUtil.hideSoftInput(titleEdit);
        super.hide();
        // Cleared after super.hide(), so any click handled afterward finds no listener and only
        // hides again.
        doneListener = null;
    }
}
