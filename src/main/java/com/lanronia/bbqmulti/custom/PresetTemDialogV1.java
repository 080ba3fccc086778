/*
 * Shows a screen-wide dialog anchored to the bottom for adjusting one preset temperature, and
 * hands the chosen value back through DoneListener. The constructor builds a two-colour label from
 * the preset's title and reference temperature, seeds the TemSeekBar with the preset's stored
 * temperature, and keeps currentTem in step with the bar through the bar's listener. The minus and
 * add buttons step currentTem, push it into the bar and read the bar's value back. Done reports
 * currentTem and hides the dialog. The bound views are used directly after super(context), so
 * binding through PresetTemDialogV1_ViewBinding must have happened by then.
 */
package com.lanronia.bbqmulti.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.R2;
import com.lanronia.bbqmulti.model.PresetTemperatureModelNew;
import com.lanronia.ui.component.TemSeekBar;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class PresetTemDialogV1 extends BaseEventDialog {
    private DoneListener doneListener;
    @BindView(R2.id.preset_label)
    TextView presetLabelTv;
    @BindView(R2.id.tem_seek_bar)
    TemSeekBar temSeekBar;
    /**
     * Latest value held by the seek bar, whether it came from dragging (through the listener) or
     * from the step buttons; Done reports this field, not the bar.
     */
    private float currentTem;
    private boolean fahrenheit;

    public static PresetTemDialogV1 create(Context context, PresetTemperatureModelNew ptmn, boolean fah, DoneListener doneListener) {
        return new PresetTemDialogV1(context, ptmn, fah, doneListener);
    }

    protected PresetTemDialogV1(Context context, PresetTemperatureModelNew ptmn, boolean fah, DoneListener doneListener) {
        super(context);
        updatePosition(0, 0, Gravity.BOTTOM);
        this.doneListener = doneListener;
        this.fahrenheit = fah;
        String label = ptmn.title;
        // Only the reference figure shown in the label is converted to Fahrenheit. The seek bar
        // below is given ptmn.temperature unconverted, together with its own setFahOpen flag.
        int referenceTemperature = ptmn.reference;
        if (fah) {
            referenceTemperature = NumberUtil.celsiusToFahrenheitInt(referenceTemperature);
        }
        String unit = ResUtil.getString(fah ? R.string.tem_unit_fah : R.string.tem_unit_cel);
        // The title and the formatted reference text are passed with two colours to build the
        // single label text.
        CharSequence ref = StrUtil.buildColoredText(new String[]{label, ResUtil.getStringFormat(R.string.bbq_preset_temperature_reference, referenceTemperature, unit)}
                , new int[]{ResUtil.getColor(R.color.font_style_94_1_textColor), ResUtil.getColor(R.color.font_style_94_2_textColor)});
        presetLabelTv.setText(ref);
        temSeekBar.setFahOpen(fah);
        temSeekBar.setProgress(ptmn.temperature);
        temSeekBar.setListener(value -> setCurrentTem(value));
        // This reads the value back from the bar instead of copying ptmn.temperature, so
        // currentTem matches what the bar accepted even when Done is pressed without touching
        // anything.
        currentTem = temSeekBar.getProgress();
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomPopupDialogStyle;
    }

    @Override
    protected int getLayout() {
        return R.layout.bbqmulti_dialog_preset_tem;
    }

    private void setCurrentTem(float tem) {
        this.currentTem = tem;
    }

    /**
     * Requests hiding of dialogs by tag. A null or empty tag falls back to this class's name.
     */
    public static void sendHideEvent(String tag) {
        DialogHideEvent.sendDialogHideEvent(TextUtils.isEmpty(tag) ? PresetTemDialogV1.class.getName() : tag);
    }

    @OnClick(R2.id.preset_tem_minus)
    public void onClickTemMinus() {
        float newTem = currentTem;
        // In Fahrenheit mode one step is 1°F expressed in Celsius
        newTem = fahrenheit ? (float) (newTem - 0.5555555555555556) : newTem - 1;
        temSeekBar.setProgress(newTem);
        // Fahrenheit example: from 100 the step asks for about 99.444. currentTem then takes
        // whatever getProgress returns, so the next step starts from the bar's value and not from
        // the requested one.
        currentTem = temSeekBar.getProgress();
    }

    @OnClick(R2.id.preset_tem_add)
    public void onClickTemAdd() {
        float newTem = currentTem;
        newTem = fahrenheit ? (float) (newTem + 0.5555555555555556) : newTem + 1;
        temSeekBar.setProgress(newTem);
        currentTem = temSeekBar.getProgress();

    }

    @OnClick(R2.id.btn_done)
    public void onClickDone() {
        // A tap that ClickUtil judges too soon after the last one is dropped, so setDone is not
        // called twice.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (null != doneListener) {
            doneListener.setDone(currentTem);
        }
        hide();
    }

    /**
     * Receives the final currentTem in the same units the seek bar reports.
     */
    public interface DoneListener {
        void setDone(float tem);
    }
}
