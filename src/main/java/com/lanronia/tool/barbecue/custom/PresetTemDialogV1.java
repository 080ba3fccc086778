/*
 * Bottom-sheet dialog for picking a preset temperature. It shows the preset title and a reference
 * temperature in Celsius or Fahrenheit, lets the user move a seek bar or step it by one with minus
 * and plus buttons, and passes the chosen value to a DoneListener when Done is tapped. The
 * temperature field tracks the seek bar: every change path stores what the bar reports rather than
 * its own arithmetic.
 */
package com.lanronia.tool.barbecue.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.R2;
import com.lanronia.tool.barbecue.model.PresetTemperatureModelNew;
import com.lanronia.ui.component.TemSeekBar;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class PresetTemDialogV1 extends BaseEventDialog {
    @BindView(R2.id.tem_seek_bar)
    TemSeekBar temSeekBar;
    @BindView(R2.id.preset_label)
    TextView presetLabelTv;
    private DoneListener doneListener;
    private int temperature;

    /**
     * The views are used in this constructor, so they must already be bound by the time
     * super(context) returns.
     */
    protected PresetTemDialogV1(Context context, PresetTemperatureModelNew model, boolean isFah, DoneListener doneListener) {
        super(context);
        updatePosition(0, 0, Gravity.BOTTOM);
        this.doneListener = doneListener;
        String label = model.title;
        int refer = model.reference;
        // The reference value is converted only for display, so the label matches the unit the
        // seek bar is set to.
        refer=isFah?NumberUtil.celsiusToFahrenheitInt(refer):refer;
        String unit="";
        unit= ResUtil.getString(isFah?R.string.tem_unit_fah:R.string.tem_unit_cel);
        CharSequence spanUtil = StrUtil.buildColoredText(new String[]{
                        label,
                        ResUtil.getStringFormat(R.string.bbq_preset_temperature_reference,
                                refer,unit),},
                new int[]{ResUtil.getColor(R.color.font_style_94_1_textColor),
                        ResUtil.getColor(R.color.font_style_94_2_textColor)});
        presetLabelTv.setText(spanUtil);
        temSeekBar.setFahOpen(isFah);
        // The bar starts at the second entry of model.temperature, so that array needs at least
        // two elements.
        temSeekBar.setProgress(model.temperature[1]);
        temSeekBar.setListener((index_progress) -> {
            onTemperatureChanged(index_progress);
        });
        // Reads back what the bar holds rather than the value passed in, so temperature starts
        // equal to the bar.
        temperature = (int) temSeekBar.getProgress();
    }

    public static PresetTemDialogV1 create(Context context, PresetTemperatureModelNew model, boolean isFah, DoneListener doneListener) {
        return new PresetTemDialogV1(context, model, isFah, doneListener);
    }

    public static void sendHideEvent(String source) {
        // A null or empty source falls back to this class's name as the hide-event key.
        DialogHideEvent.sendDialogHideEvent(TextUtils.isEmpty(source) ? PresetTemDialogV1.class.getName() : source);
    }

    private void onTemperatureChanged(float index_progress) {
        this.temperature = (int) index_progress;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomPopupDialogStyle;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    @Override
    protected int getLayout() {
        return R.layout.bbq_dialog_preset_tem_v1;
    }

    @OnClick(R2.id.preset_tem_minus)
    public void onClickTemMinus() {
        // Steps one below the current value, then stores whatever the bar ends up holding rather
        // than temperature - 1 directly.
        temSeekBar.setProgress(temperature - 1);
        temperature = (int) temSeekBar.getProgress();
    }

    @OnClick(R2.id.preset_tem_add)
    public void onClickTemAdd() {
        temSeekBar.setProgress(temperature + 1);
        temperature = (int) temSeekBar.getProgress();
    }

    @OnClick(R2.id.btn_done)
    public void onClickDone() {
        // A tap too soon after another is dropped before the listener or hide() runs.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // With no listener the dialog still closes, and the chosen value is discarded.
        if (doneListener != null) {
            doneListener.setDone(temperature);
        }
        hide();
    }

    public interface DoneListener {
        void setDone(int temperature);
    }
}
