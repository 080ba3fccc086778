/*
 * Shows a temperature and a humidity reading with their calibration offsets applied, plus four
 * buttons that propose a new offset one tenth at a time. Callers supply [min, max] ranges through
 * setRanges, then push values through updateCalibration3 or updateCalibrationValid. Those store
 * the values and run updateTv, which clamps the offsets and rebuilds both rows of text. The click
 * handlers never change the stored offsets: they check the proposed value against the range and
 * show a toast when it falls outside, otherwise they pass it to the listener. The display changes
 * only when the caller sends the new value back.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class THCalibrationView extends PercentRelativeLayout {
    private float temptureValue;
    private float humidityValue;
    private float temptureCalibration;
    private float humidityCalibration;
    private boolean celsius;
    /**
     * Two entries, [min, max], read by the clamp helpers and the click handlers; must be set
     * before any update or click.
     */
    private float[] temptureRange;
    private float[] humidityRange;
    @BindView(R2.id.setting_calibration_tempture_cur)
    TextView temptureCurTv;
    @BindView(R2.id.setting_calibration_tempture_more)
    TextView temptureMoreTv;
    @BindView(R2.id.setting_calibration_humidity_cur)
    TextView humidityCurTv;
    @BindView(R2.id.setting_calibration_humidity_more)
    TextView humidityMoreTv;
    private THCalibrationListener listener;
    private boolean temHumValid;

    public THCalibrationView(Context context) {
        this(context, null);
    }

    public THCalibrationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void clampHumidityCalibration() {
        humidityCalibration = Math.max(humidityRange[0], humidityCalibration);
        humidityCalibration = Math.min(humidityRange[1], humidityCalibration);
    }

    private void clampTemptureCalibration() {
        temptureCalibration = Math.max(temptureRange[0], temptureCalibration);
        temptureCalibration = Math.min(temptureRange[1], temptureCalibration);
    }

    private float calcHumidityStep(float step) {
        // Works in whole tenths to keep float error out of the result. Example: offset 1.2 and
        // step 0.1 give 12 + 1 = 13, so 1.3. The casts truncate toward zero.
        int humInt = (int) (humidityCalibration * 10) + (int) (step * 10);
        return humInt * 0.1f;
    }

    private void initView() {
        View.inflate(getContext(), R.layout.compoent_th_setting_calibration_layout, this);
        // ButterKnife.bind finds THCalibrationView_ViewBinding by name, which fills the four
        // TextViews and wires up the buttons.
        ButterKnife.bind(this);
    }

    private void showToast(@StringRes int strId) {
        ToastUtil.getInstance().toast(strId);
    }

    private void updateTv() {
        // The stored offset is clamped before it is shown, so an out-of-range value from the
        // caller is corrected in place.
        clampTemptureCalibration();
        // When the data is marked invalid, the placeholder string replaces the number, but the
        // unit symbol is still appended.
        String tem = temHumValid ? NumberUtil.roundTo1(temptureValue + temptureCalibration) + (celsius ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol()) : ResUtil.getString(R.string.h5072_chart_text_def) +(celsius ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol());
        temptureCurTv.setText(tem);

        // An offset smaller than 0.1 in size counts as none. Example: 0.05 shows no extra text and
        // takes the first colour.
        boolean noTemCalibration = Math.abs(temptureCalibration) >= 0 && Math.abs(temptureCalibration) < 0.1f;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("THCalibrationView", "updateTv() noTemCali = " + noTemCalibration + " ; temptureCalibration = " + temptureCalibration);
        }
        String temCali = noTemCalibration ? "" : NumberUtil.roundTo1(temptureCalibration) + (celsius ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol());
        // Positive offsets get an explicit plus sign; negative ones carry their own minus sign
        // from the number.
        if (!noTemCalibration && temptureCalibration > 0) {
            temCali = "+" + temCali;
        }
        temptureMoreTv.setText(temCali);
        // Both text views in the row share the colour that marks whether an offset is present.
        int color = ResUtil.getColor(noTemCalibration ? R.color.font_style_85_2_textColor : R.color.font_style_85_1_textColor);
        temptureCurTv.setTextColor(color);
        temptureMoreTv.setTextColor(color);

        clampHumidityCalibration();
        // The shown humidity is rounded and then held to [0, 99.9]. Example: 99.5 with offset 1.0
        // gives 100.5, which is shown as 99.9.
        float humValue = Math.min(99.9f, Math.max(0.0f, NumberUtil.roundTo1(humidityValue + humidityCalibration)));
        String hum = temHumValid ? humValue + StrUtil.getPercentSymbol() : ResUtil.getString(R.string.h5072_chart_text_def) + StrUtil.getPercentSymbol();
        humidityCurTv.setText(hum);

        boolean noHumCalibration = Math.abs(humidityCalibration) >= 0 && Math.abs(humidityCalibration) < 0.1f;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("THCalibrationView", "updateTv() noHumCali = " + noHumCalibration + " ; humidityCalibration = " + humidityCalibration);
        }
        String humCali = noHumCalibration ? "" : NumberUtil.roundTo1(humidityCalibration) + StrUtil.getPercentSymbol();
        if (!noHumCalibration && humidityCalibration > 0) {
            humCali = "+" + humCali;
        }
        humidityMoreTv.setText(humCali);
        color = ResUtil.getColor(noHumCalibration ? R.color.font_style_85_2_textColor : R.color.font_style_85_1_textColor);
        humidityCurTv.setTextColor(color);
        humidityMoreTv.setTextColor(color);
    }

    public void setRanges(boolean celsius, float[] tempture, float[] humidity) {
        this.celsius = celsius;
        this.temptureRange = tempture;
        this.humidityRange = humidity;
    }

    public void updateCalibrationValid(float tem, float temCali, float hum, float humCali) {
        // Same as updateCalibration3 with the readings marked valid.
        updateCalibration3(tem, temCali, hum, humCali, true);
    }

    public void updateCalibration3(float tem, float temCali, float hum, float humCali, boolean temHumValid) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("THCalibrationView", "updateCalibration() tem = " + tem + " ; temCali = " + temCali + " ; hum = " + hum + " ; humCali = " + humCali + " ; temHumValid = " + temHumValid);
        }
        // Every field is stored before updateTv runs, because updateTv reads all of them.
        this.temHumValid = temHumValid;
        this.temptureValue = tem;
        this.temptureCalibration = temCali;
        this.humidityValue = hum;
        this.humidityCalibration = humCali;
        updateTv();
    }

    @OnClick(R2.id.setting_calibration_humidity_add)
    public void onClickBtnHumidityAdd() {
        // Ignores taps that ClickUtil reports as rapid, on top of the debouncing listener set in
        // the binding.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Rounded in tenths, unlike the temperature steps, which add 0.1 to the float directly.
        float value = calcHumidityStep(0.1f);
        // A value above max is rejected with a toast and never reported.
        if (value > humidityRange[1]) {
            showToast(R.string.h5072_over_hum_cali);
            return;
        }
        if (listener != null) {
            listener.onHumCali(value);
        }
    }

    @OnClick(R2.id.setting_calibration_humidity_minus)
    public void onClickBtnHumidityMinus() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        float value = calcHumidityStep(-0.1f);
        if (value < humidityRange[0]) {
            showToast(R.string.h5072_over_hum_cali_min);
            return;
        }
        if (listener != null) {
            listener.onHumCali(value);
        }
    }

    @OnClick(R2.id.setting_calibration_tempture_add)
    public void onClickBtnTemptureAdd() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        float value = temptureCalibration + 0.1f;
        if (value > temptureRange[1]) {
            showToast(R.string.h5072_over_tem_cali);
            return;
        }
        if (listener != null) {
            // Reports the unit flag together with the proposed offset.
            listener.onTemCali(celsius, value);
        }
    }

    @OnClick(R2.id.setting_calibration_tempture_minus)
    public void onClickBtnTemptureMinus() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        float value = temptureCalibration - 0.1f;
        if (value < temptureRange[0]) {
            showToast(R.string.h5072_over_tem_cali_min);
            return;
        }
        if (listener != null) {
            listener.onTemCali(celsius, value);
        }
    }

    public void setListener(THCalibrationListener listener) {
        this.listener = listener;
    }

    /**
     * Receives proposed offsets only; the view shows them once they come back through an update
     * call.
     */
    public interface THCalibrationListener {
        void onTemCali(boolean celsius, float value);

        void onHumCali(float value);
    }

    public THCalibrationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
