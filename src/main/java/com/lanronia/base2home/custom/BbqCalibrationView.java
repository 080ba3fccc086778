/*
 * A custom layout that shows a temperature with a calibration offset and lets the user step that
 * offset with plus and minus buttons. updateCalibration stores the unit, raw temperature, offset
 * and validity; updateViews then clamps the offset to range, formats both texts and picks their
 * color. The plus and minus handlers check the debounce and the Bluetooth connection, compute a
 * candidate offset in Celsius, reject it with a toast if it falls outside range, and otherwise
 * pass it to the listener.
 */
package com.lanronia.base2home.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TemUtil;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * Shows the current temperature with the calibration applied, plus the rounded offset. Button taps
 * only ask the listener for a new value. tempCali changes only when updateCalibration is called
 * again.
 */
@SuppressLint("NonConstantResourceId")
public class BbqCalibrationView extends PercentRelativeLayout {
    @BindView(6351)
    TextView tvCurrentTemp;
    @BindView(6353)
    TextView tvTempCali;
    /**
     * Offset in Celsius, clamped into range by updateViews.
     */
    private float tempCali;
    private float temp;
    /**
     * Lower and upper bounds in the same unit as tempCali. The array is kept, not copied, so later
     * changes by the caller take effect at the next clamp.
     */
    private int[] range = new int[]{-5, 5};
    /**
     * When false, the temperature shows as dashes and temp is ignored.
     */
    private boolean temValid;
    private BbqCaliSetListener listener;
    private TemperatureUnitType unitType = TemperatureUnitType.Fahrenheit;
    /**
     * The offset as last shown in the selected unit; the plus button steps from this value.
     */
    private int roundedCali;


    public BbqCalibrationView(Context context) {
        this(context, null);
    }

    public BbqCalibrationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbqCalibrationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.bbqv1_setting_calibration, this);
        ButterKnife.bind(this);
    }

    private void showToast(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }

    private void updateViews() {
        // Out-of-range values from updateCalibration are clamped here, before display and before
        // rounding.
        clampCali();
        String curTemStr;
        if (temValid) {
            curTemStr = TemUtil.formatTemperatureWithOffset(temp, tempCali, unitType);
        } else {
            curTemStr = "--" + unitType.getValue();
        }
        if (LogInfra.openLog()) LogInfra.Log.i("BbqCalibrationView", curTemStr);
        tvCurrentTemp.setText(curTemStr);
        // The calibration is kept in Celsius; show it in the selected unit
        if (TemperatureUnitType.Fahrenheit == unitType) {
            // Math.round(double) returns long, hence the cast. Example: 2.5 °C gives 4.5 °F,
            // rounded to 5.
            roundedCali = (int) Math.round(tempCali * 1.8);
        } else {
            // Float round returns int and rounds halves up: 2.5 gives 3, and -2.5 gives -2.
            roundedCali = Math.round(tempCali);
        }
        // An offset that rounds to zero, such as 0.2 °C (0.36 °F), counts as no calibration: the
        // offset text is empty and both texts take the other color.
        boolean noCali = roundedCali == 0;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BbqCalibrationView", "updateTv() noTemCali = " + noCali + " ; temptureCalibration = " + tempCali);
        }
        String tempString = noCali ? "" : (roundedCali + unitType.getValue());
        // Negative numbers already carry a minus sign, so only positive values get a plus, for
        // example "+5" followed by the unit.
        if (!noCali && tempCali > 0) {
            tempString = "+" + tempString;
        }
        tvTempCali.setText(tempString);
        int color = ResUtil.getColor(noCali ? R.color.font_style_85_2_textColor :
                R.color.font_style_85_1_textColor);
        tvCurrentTemp.setTextColor(color);
        tvTempCali.setTextColor(color);

        if (LogInfra.openLog()) {
            LogInfra.Log.i("BbqCalibrationView", "width = " + tvCurrentTemp.getLayoutParams().width);
        }
    }

    private void clampCali() {
        // max then min: with range {-5, 5}, 7 becomes 5 and -6 becomes -5; if range[0] exceeds
        // range[1], the result is always range[1].
        tempCali = Math.max(range[0], tempCali);
        tempCali = Math.min(range[1], tempCali);
    }

    public void updateCalibration(
            TemperatureUnitType unitType,
            float tem,
            float temCali,
            boolean temValid) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BbqCalibrationView", "updateCalibration() tem = " + tem + " ; temCali = " + temCali + " ; temValid = " +
                    temValid);
        }
        this.unitType = unitType;
        this.temValid = temValid;
        this.temp = tem;
        // Stored unclamped here; updateViews clamps it straight after.
        this.tempCali = temCali;
        updateViews();
    }

    public void setListener(BbqCaliSetListener listener) {
        this.listener = listener;
    }

    @OnClick(6350)
    public void onClickBtnTempAdd() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // When disconnected, the tap ends with a toast and the listener is not called.
        if (!BleController.getInstance().isConnected()) {
            showToast(R.string.bluetooth_disconnect);
            return;
        }
        // Steps from the rounded value on screen. In Celsius, a shown 3 gives 4. In Fahrenheit, a
        // shown 9 °F gives 10 / 1.8 ≈ 5.56 °C, which exceeds the default upper bound of 5 and is
        // rejected.
        float tempCali = roundedCali + 1;
        if (TemperatureUnitType.Fahrenheit == unitType) {
            tempCali = (float) ((roundedCali + 1) / 1.8);
        }
        // Only the new value is checked, so a value equal to range[1] passes.
        if (tempCali > range[1]) {
            showToast(R.string.h5072_over_tem_cali);
            return;
        }
        if (listener != null) {
            listener.onTemCali(unitType, tempCali);
        }
    }

    @OnClick(6352)
    public void onClickBtnTempMinus() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        if (!BleController.getInstance().isConnected()) {
            showToast(R.string.bluetooth_disconnect);
            return;
        }
        // Starts from the stored unrounded offset rather than roundedCali; in Celsius, -4.3 gives
        // -5.3, which is below the default -5 and is rejected.
        float tempCali = this.tempCali - 1;
        if (TemperatureUnitType.Fahrenheit == unitType) {
            tempCali = (float) (this.tempCali - 1 / 1.8);
        }
        if (tempCali < range[0]) {
            showToast(R.string.h5072_over_tem_cali_min);
            return;
        }
        if (listener != null) {
            listener.onTemCali(unitType, tempCali);
        }
    }

    /**
     * The array needs at least two elements; a null or shorter array makes the next clamp or
     * button check throw.
     */
    public void setRange(int[] range) {
        this.range = range;
    }

    public interface BbqCaliSetListener {
        void onTemCali(TemperatureUnitType unitType, float tempCali);
    }
}
