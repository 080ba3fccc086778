/*
 * Renders the header card for one sensor device: temperature, humidity, motion state and battery,
 * plus overlays for connection and switch status. The owner calls setConnected to choose between
 * the disconnect banner and the reading content, and setStatus to pick the fail, connecting,
 * closed or open layout. It calls the show methods whenever fresh values arrive. Temperature and
 * humidity text is blank unless the status flag is set and the device is not marked unused, and
 * either turns red when an active alert's range is left. View fields are filled by the matching
 * binding class.
 */
package com.lanronia.h721214.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.UIUtil;
import com.lanronia.h721214.H721214Constant;
import com.lanronia.h721214.R;
import com.lanronia.h721214.R2;
import com.lanronia.h721214.setting.TemperatureUnitType;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class H7214HeaderView extends H7212HeaderView {

    @BindView(R2.id.rl_disconnect)
    View rlDisconnect;
    @BindView(R2.id.iv_tem)
    ImageView ivTem;
    @BindView(R2.id.iv_hum)
    ImageView ivHum;
    @BindView(R2.id.iv_state)
    ImageView ivState;
    @BindView(R2.id.iv_battery)
    ImageView ivBattery;

    @BindView(R2.id.tv_tem)
    TextView tvTem;
    @BindView(R2.id.tv_hum)
    TextView tvHum;
    @BindView(R2.id.tv_state)
    TextView tvState;

    @BindView(R2.id.unable_view_2)
    View unableView2;

    @BindView(R2.id.iv_sensor)
    ImageView ivSensor;

    @BindView(R2.id.rl_content)
    View rlContent;

    H7214HeaderView(AppCompatActivity activity, HeaderViewClick headerViewClick) {
        super(activity, headerViewClick, R.layout.h721214_adjust_header_7214);
    }

    @Override
    public int getWidth() {
        // Card width is 327.5/375 of the screen width, truncated, so a 1080 px screen gives 943.
        return (int) (AppUtil.getScreenWidth() * 327.5F / 375.0F);
    }


    @OnClick(R2.id.rl_disconnect)
    void onClickDisconnect(View v) {
        // The button is disabled around the showDialog call so a second tap during it is ignored.
        // The dialog is 85.6% of the screen width.
        v.setEnabled(false);
        DefScrollHintDialog.showDialog(activity, ResUtil.getString(R.string.h721214_sensor_disconncet), ResUtil.getString(R.string.h721214_sensor_hint1), ResUtil.getString(R.string.hint_done_got_it), (int) (AppUtil.getScreenWidth() * 0.856F), true, null);
        v.setEnabled(true);
    }

    /**
     * Each state sets the fail container, connect indicator and both unable overlays together, so
     * nothing from an earlier state survives. Only close and open also swap the switch icon, so
     * fail and connecting leave it as it was.
     */
    @Override
    void setStatus(UIStatus uiStatus) {
        switch (uiStatus) {
            case fail:
                netFailContainer.setVisibility(View.VISIBLE);
                setConnectVisible(false);
                unableView.setVisibility(View.GONE);
                unableView2.setVisibility(View.GONE);
                break;
            case connecting:
                netFailContainer.setVisibility(View.GONE);
                setConnectVisible(true);
                unableView.setVisibility(View.GONE);
                unableView2.setVisibility(View.GONE);
                break;
            case close:
                netFailContainer.setVisibility(View.GONE);
                setConnectVisible(false);
                unableView.setVisibility(View.VISIBLE);
                unableView2.setVisibility(View.VISIBLE);
                ivOpen.setImageResource(R.mipmap.new_h7212_details_btn_off);
                break;
            case open:
                netFailContainer.setVisibility(View.GONE);
                setConnectVisible(false);
                unableView.setVisibility(View.GONE);
                unableView2.setVisibility(View.GONE);
                ivOpen.setImageResource(R.mipmap.new_control_btn_card_switch_on);
                break;
        }
    }

    /**
     * The level is passed to UIUtil unchanged, with no range check here.
     */
    void setBatteryLevel(int batteryLevel) {
        ivBattery.setImageResource(UIUtil.getBatteryIcon(batteryLevel));
    }

    /**
     * Humidity arrives in hundredths and is rounded so that a remainder of exactly 50 goes down:
     * 4551 shows 46, 4550 shows 45. A value of -1 means no reading and blanks the text. The alert
     * bounds are rounded by NumberUtil and clamped to 0..100. While an alert is running, a value
     * below the lower bound or above the upper one turns icon and text red, and the bounds
     * themselves count as normal.
     */
    void showHumidity(boolean status, boolean isUnUsed, int humidity, boolean humidityAlertRunning, int maxHumidityAlert, int minHumidityAlert) {
        if (humidity != -1 && status && !isUnUsed) {
            int tHumMin = NumberUtil.clamp(NumberUtil.roundScaledInt(minHumidityAlert, true), 0, 100);
            int tHumMax = NumberUtil.clamp(NumberUtil.roundScaledInt(maxHumidityAlert, false), 0, 100);
            int remainder = humidity % 100;
            int roundedHum = humidity / 100;
            if (remainder > 50) {
                roundedHum += 1;
            }
            boolean aboveAlarm = false;
            if (humidityAlertRunning) {
                if (roundedHum < tHumMin) {
                    aboveAlarm = true;
                } else if (roundedHum > tHumMax) {
                    aboveAlarm = true;
                }
            }
            ivHum.setImageResource(aboveAlarm ?R.mipmap.new_h7212_details_icon_humidity_red:R.mipmap.new_h7212_details_icon_humidity_blue);
            tvHum.setTextColor(ResUtil.getColor(aboveAlarm ?  R.color.font_style_100_2_textColor :  R.color.font_style_100_1_textColor));
            tvHum.setText(ResUtil.getStringFormat(R.string.h721214_percent_unit, roundedHum));

        } else {
            ivHum.setImageResource(R.mipmap.new_h7212_details_icon_humidity_blue);
            tvHum.setText("");
        }
    }

    /**
     * moveState is clamped to 0..2 before indexing the constant arrays, so 5 shows entry 2 and -3
     * shows entry 0. When the condition fails, entry 2 is shown.
     */
    void showState(boolean status, boolean isUnUsed, int moveState) {
        if (status && isUnUsed) {
            moveState = Math.max(0, Math.min(2, moveState));
            ivState.setImageResource(H721214Constant.iconIds[moveState]);
            tvState.setText(H721214Constant.moveStateNames[moveState]);
        } else {
            ivState.setImageResource(H721214Constant.iconIds[2]);
            tvState.setText(H721214Constant.moveStateNames[2]);

        }
    }

    /**
     * Exactly one of the disconnect banner and the reading content is visible.
     */
    void setConnected(boolean isConnected) {
        rlDisconnect.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        rlContent.setVisibility(isConnected ? View.VISIBLE : View.GONE);
    }

    /**
     * A temperature of -1 means no reading and blanks the text, and a null unit falls back to
     * Fahrenheit. Alert bounds are rounded in the chosen unit and clamped to -4..140 for
     * Fahrenheit or -20..60 for Celsius, so a bound outside that span is pulled to its edge. The
     * display value is compared as a float against the whole-number bounds and shown rounded to
     * one place, followed by the unit's value.
     */
    void showTemperature(boolean status, boolean isUnUsed, int temperature, TemperatureUnitType temperatureUnit, boolean temAlertRunning, int maxTemAlert, int minTemAlert) {
        if (temperature != -1 && status && !isUnUsed) {
            if (temperatureUnit == null) {
                temperatureUnit = TemperatureUnitType.Fahrenheit;
            }
            boolean isFahrenheit = TemperatureUnitType.Fahrenheit.equals(temperatureUnit);
            int minTmp = isFahrenheit ? -4 : -20;
            int maxTmp = isFahrenheit ? 140 : 60;

            int temMin = NumberUtil.clamp(NumberUtil.roundScaled(isFahrenheit, minTemAlert, true), minTmp, maxTmp);
            int temMax = NumberUtil.clamp(NumberUtil.roundScaled(isFahrenheit, maxTemAlert, false), minTmp, maxTmp);
            float displayTem = NumberUtil.sumScaled(isFahrenheit, temperature, 0);

            boolean aboveAlarm = false;
            if (temAlertRunning) {
                if (displayTem < temMin) {
                    aboveAlarm = true;
                } else if (displayTem > temMax) {
                    aboveAlarm = true;
                }
            }

            ivTem.setImageResource(aboveAlarm ?R.mipmap.new_h7212_details_icon_temperature_red:R.mipmap.new_h7212_details_icon_temperature_blue);
            tvTem.setTextColor(ResUtil.getColor(aboveAlarm ?  R.color.font_style_100_2_textColor :  R.color.font_style_100_1_textColor));

            String result = NumberUtil.roundTo1(displayTem) + temperatureUnit.getValue();
            tvTem.setText(result);
        } else {
            ivTem.setImageResource(R.mipmap.new_h7212_details_icon_temperature_blue);
            tvTem.setText("");
        }
    }
}
