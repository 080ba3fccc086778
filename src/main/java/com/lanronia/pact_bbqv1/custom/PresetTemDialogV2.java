/*
 * Shows a bottom sheet for adding, editing or deleting a named temperature preset. A null preset
 * selects add mode, which starts at 300 with an empty, editable title and shows only the add
 * button. A preset selects edit mode, which shows done and delete and fills the title and
 * temperature from that preset. currentTemperature is shared by the seek bar listener and the step
 * buttons, and it is the value that add or edit reports. Add and done both validate the title,
 * call the listener and then hide, and hide clears the listener.
 */
package com.lanronia.pact_bbqv1.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.R2;
import com.lanronia.pact_bbqv1.model.PresetTemperatureModelNew;
import com.lanronia.pact_bbqv1.type.TemperatureType;
import com.lanronia.ui.component.TemSeekBar;
import com.solritor.base2app.dialog.BaseEventBottomSheetDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

@SuppressLint("NonConstantResourceId")
public class PresetTemDialogV2 extends BaseEventBottomSheetDialog {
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
     * Fixed in the constructor by whether a preset was given; it decides which buttons show and
     * whether the title starts out editable.
     */
    private final boolean addMode;
    private DoneListener doneListener;
    private final boolean fahOpen;
    /**
     * The only temperature this dialog reports; getTemperatureValues places it at index 1.
     */
    private float currentTemperature;

    protected PresetTemDialogV2(Context context, PresetTemperatureModelNew ptmn, boolean fahOpen, DoneListener doneListener) {
        super(context);
        this.doneListener = doneListener;
        this.fahOpen = fahOpen;
        // Unit and listener are set before the first setProgress in showTemperature, so the
        // starting value is handled in the right unit and later drags reach currentTemperature.
        temSeekBar.setFahOpen(fahOpen);
        temSeekBar.setListener(f -> setCurrentTemperature(f));
        addMode = (ptmn == null);
        btnDeleteTv.setVisibility(addMode ? View.GONE : View.VISIBLE);
        btnDoneTv.setVisibility(addMode ? View.GONE : View.VISIBLE);
        btnAddDoneTv.setVisibility(addMode ? View.VISIBLE : View.GONE);
        // The same limit of 22 appears in getValidTitle: the hint shows the number to the user and
        // that method enforces it, so change both together.
        int maxLength = 22;
        String hintString = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(maxLength));
        StrUtil.setHintWithSize(titleEdit, 12, hintString);
        InputUtil.showSoftInput(titleEdit);
        // Default for add mode; edit mode replaces it with the preset's stored temperature.
        float temIntegerPart =300F;
        if (ptmn != null) {
            String title = ptmn.title;
            titleEdit.setText(title);
            temIntegerPart = ptmn.temperature  ;
        }
        showTemperature(temIntegerPart);
        // Forces the sheet into the expanded state rather than leaving it in the behavior's
        // starting state.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Returns the trimmed title, or null after a toast: an empty title gets the empty-name
     * message, and a title failing StrUtil.isLengthWithin with 22 gets the invalid-input message.
     * For example "  Brisket " yields "Brisket".
     */
    @Nullable
    private String getValidTitle() {
        String title = StrUtil.trimOrEmpty(titleEdit.getText().toString());
        if (TextUtils.isEmpty(title)) {
            toast(R.string.b2light_diy_name_empty);
            return null;
        }
        int wrapByteLength = 22;
        if (!StrUtil.isLengthWithin(title, wrapByteLength)) {
            toast(R.string.invalid_input);
            return null;
        }
        return title;
    }

    public static PresetTemDialogV2 create(Context context, PresetTemperatureModelNew ptmn, boolean fahOpen, DoneListener doneListener) {
        return new PresetTemDialogV2(context, ptmn, fahOpen, doneListener);
    }

    /**
     * Index 0 is never assigned and stays 0f, so callers pass 0 as the alert argument; index 1
     * holds currentTemperature.
     */
    private float[] getTemperatureValues() {
        float[] result = new float[2];
        result[1] = currentTemperature;
        return result;
    }

    public static void sendHideEvent(String from) {
        BaseEventBottomSheetDialog.DialogHideEvent.sendDialogHideEvent(TextUtils.isEmpty(from) ? PresetTemDialogV2.class.getName() : from);
    }

    private void setCurrentTemperature(float temperature) {
        currentTemperature = temperature;
    }

    /**
     * Turning editing on focuses the field, moves the cursor to the end of the text and opens the
     * keyboard. Turning it off removes focusability and closes the keyboard, so the title must be
     * tapped again before it can be edited.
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

    /**
     * Unlike the step handlers, this keeps the passed value in currentTemperature instead of
     * reading getProgress() back.
     */
    private void showTemperature(float temperature) {
        temSeekBar.setVisibility(View.VISIBLE);
        temSeekBar.setProgressColors(ResUtil.getColor(R.color.ui_seekbar_style_6_3),
                ResUtil.getColor(R.color.ui_seekbar_style_6_2));
        temSeekBar.setProgress(temperature);
        presetTemMinusIv.setVisibility(View.VISIBLE);
        presetTemAddIv.setVisibility(View.VISIBLE);
        currentTemperature = temperature;
    }

    @Override
    protected void dialogOnCancel() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "dialogOnCancel()");
        }
        // hideSoftInput is called on cancel and dismiss as well as in hide, so the keyboard is
        // closed on each of these paths.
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
        // Runs after super.dialogOnShow: the title is focused with the keyboard up in add mode,
        // and stays locked in edit mode until it is tapped.
        setTitleEditable(addMode);
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomSheetDialogStyle;
    }

    @Override
    protected int getLayout() {
        return R.layout.bbqv1_dialog_preset_tem_other;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    @Override
    public void hide() {
        InputUtil.hideSoftInput(titleEdit);
        super.hide();
        // Cleared after super.hide(), so listener calls must come before hide(), as they do in the
        // click handlers; a later click finds null and does nothing.
        doneListener = null;
    }

    @OnClick(R2.id.title_edit)
    public void onClickTitleEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        setTitleEditable(true);
    }

    @OnClick(R2.id.content_container)
    public void onClickContentContainer() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        setTitleEditable(false);
    }

    @OnClick(R2.id.btn_delete)
    public void onClickBtnDelete() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Delete passes no title or temperature, only the request itself.
        if (doneListener != null) {
            doneListener.delete();
        }
        hide();
    }

    @OnClick(R2.id.btn_done)
    public void onClickDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // An invalid title stops here with its toast shown and the sheet left open.
        String title = getValidTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        float[] temperatures = getTemperatureValues();
        if (doneListener != null) {
            // Edit always reports TemperatureType.High, followed by currentTemperature and then
            // the 0 from index 0.
            doneListener.edit(title, TemperatureType.High, temperatures[1], temperatures[0]);
        }
        hide();
    }

    @OnClick(R2.id.btn_add_done)
    public void onClickBtnAdd() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        String title = getValidTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        float[] temperatures = getTemperatureValues();
        if (doneListener != null) {
            // Same arguments as edit; only the callback differs, and which one runs depends on
            // which button the mode shows.
            doneListener.add(title, TemperatureType.High, temperatures[1], temperatures[0]);
        }
        hide();
    }

    @OnClick(R2.id.preset_tem_minus)
    public void onClickTemMinus() {
        float newTemperature = currentTemperature;
        // The step is 0.5555555555555556 in Fahrenheit mode and 1 otherwise, so 300 becomes about
        // 299.444 or 299, and then the value the seek bar accepts is kept.
        if (fahOpen) {
            newTemperature =(float) (newTemperature - 0.5555555555555556);
        } else {
            newTemperature -= 1;
        }
        temSeekBar.setProgress(newTemperature);
        currentTemperature = temSeekBar.getProgress();
    }

    @OnClick(R2.id.preset_tem_add)
    public void onClickTemAdd() {
        // The same step upward, for example 300 to about 300.556 or 301.
        float newTemperature = currentTemperature;
        if (fahOpen) {
            newTemperature = (float)(newTemperature + 0.5555555555555556);
        } else {
            newTemperature += 1;
        }
        temSeekBar.setProgress(newTemperature);
        currentTemperature = temSeekBar.getProgress();
    }

    /**
     * add and edit receive the validated title, the type, the chosen temperature and the alert
     * value; delete can only come from edit mode, where its button is visible.
     */
    public interface DoneListener {
        void add(String title, TemperatureType type, float currentTemperature, float alert);

        void edit(String title, TemperatureType type, float currentTemperature, float alert);

        void delete();
    }
}
