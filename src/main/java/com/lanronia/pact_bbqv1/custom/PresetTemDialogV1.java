/*
 * Shows a bottom popup where the user picks one preset's temperature on a TemSeekBar and hands the
 * chosen value back through DoneListener. The constructor fills the label from the preset's title
 * and reference and seeds the seek bar. After that, currentTemperature is the one shared value:
 * seek bar drags and the minus and add buttons write it, and the done button reads it. The minus
 * and add handlers push the new value into the seek bar and read it back, so currentTemperature
 * follows what the bar shows.
 */
package com.lanronia.pact_bbqv1.custom;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.R2;
import com.lanronia.pact_bbqv1.model.PresetTemperatureModelNew;
import com.lanronia.ui.component.TemSeekBar;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class PresetTemDialogV1 extends BaseEventDialog {
    @BindView(R2.id.preset_label)
    TextView presetLabelTv;
    @BindView(R2.id.tem_seek_bar)
    TemSeekBar temSeekBar;
    private DoneListener doneListener;
    private boolean fahOpen;
    /**
     * Last temperature taken from the seek bar or the step buttons, and exactly what onClickDone
     * reports, with no further conversion.
     */
    private float currentTemperature;

    /**
     * presetLabelTv and temSeekBar are used as soon as super(context) returns, so they must
     * already be bound by then or these calls throw NullPointerException.
     */
    protected PresetTemDialogV1(Context context, PresetTemperatureModelNew ptmn, boolean fahOpen,DoneListener doneListener) {
        super(context);
        updatePosition(0, 0, 80);
        this.doneListener = doneListener;
        this.fahOpen = fahOpen;
        String title = ptmn.title;
        int reference = ptmn.reference;
        // Only the displayed reference is converted for Fahrenheit; ptmn.temperature goes to the
        // seek bar unchanged, and the seek bar learns the unit through setFahOpen.
        if (fahOpen) {
            reference = NumberUtil.celsiusToFahrenheitInt(reference);
        }
        String temUnit = ResUtil.getString(fahOpen ? R.string.tem_unit_fah : R.string.tem_unit_cel);
        CharSequence presetLabel =
                StrUtil.buildColoredText(
                        new String[]{title,
                                ResUtil.getStringFormat(R.string.bbq_preset_temperature_reference, reference, temUnit)},
                        new int[]{
                                ResUtil.getColor(R.color.font_style_94_1_textColor),
                                ResUtil.getColor(R.color.font_style_94_2_textColor)
                        });
        presetLabelTv.setText(presetLabel);
        temSeekBar.setFahOpen(fahOpen);
        temSeekBar.setProgress(ptmn.temperature);
        temSeekBar.setListener(f->{
            setCurrentTemperature(f);
        });
        // Seeded from getProgress() rather than ptmn.temperature, so if the seek bar adjusts the
        // value it was given, the dialog starts from the number it shows.
        currentTemperature=temSeekBar.getProgress();
    }

    public static PresetTemDialogV1 create(Context context, PresetTemperatureModelNew ptmn, boolean fahOpen,DoneListener doneListener) {
        return new PresetTemDialogV1(context, ptmn,fahOpen,doneListener);
    }

    /**
     * A null or empty from falls back to this class's name as the event source.
     */
    public static void sendHideEvent(String from) {
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(TextUtils.isEmpty(from) ? PresetTemDialogV1.class.getName() : from);
    }

    private void setCurrentTemperature(float temperature){
        currentTemperature=temperature;
    }
    @Override
    protected int getDialogStyle() {
        return R.style.BottomPopupDialogStyle;
    }

    @Override
    protected int getLayout() {
        return R.layout.bbqv1_dialog_preset_tem;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    @OnClick(R2.id.btn_done)
    public void onClickDone(){
        // Repeated taps inside ClickUtil's rapid-click window are ignored, so a quick double tap
        // does not report twice.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The listener is optional; the dialog hides whether or not one was given.
        if (doneListener != null) {
            doneListener.setDone(currentTemperature);
        }
        hide();
    }

    @OnClick(R2.id.preset_tem_minus)
    public void onClickTemMinus() {
        float newTemperature =currentTemperature;
        // In Fahrenheit mode the step is 0.5555555555555556 instead of 1, so 100 becomes about
        // 99.444 here, while in the other mode 100 becomes 99.
        if (fahOpen) {
            newTemperature =(float)(newTemperature-0.5555555555555556);
        } else {
            newTemperature-=1;
        }
        temSeekBar.setProgress(newTemperature);
        // Read back instead of keeping newTemperature, so currentTemperature matches whatever the
        // seek bar accepted and the next tap steps from that value.
        currentTemperature=temSeekBar.getProgress();
    }

    @OnClick(R2.id.preset_tem_add)
    public void onClickTemAdd() {
        float newTemperature = currentTemperature;
        // Mirror of onClickTemMinus: 100 becomes about 100.556 in Fahrenheit mode and 101
        // otherwise, then the value the seek bar accepts is kept.
        if (fahOpen) {
            newTemperature =(float)( newTemperature+ 0.5555555555555556);
        } else {
            newTemperature += 1;
        }
        temSeekBar.setProgress(newTemperature);
        currentTemperature=temSeekBar.getProgress();
    }

    /**
     * Receives the final value from onClickDone in the same terms as the seek bar's progress.
     */
    public interface DoneListener {
        void setDone(float currentTemperature);
    }
}
