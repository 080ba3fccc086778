/*
 * Builds the full-width list card for the H7214 sensor, which shows temperature, humidity and a
 * movement-state icon. Readings arrive as JSON payloads for the "status" command. Each
 * ResultStatus payload refreshes the cached SensorInfo and redraws all three views. EventBus
 * handlers on the main thread work on that cache: an offline event blanks the readings, a settings
 * update replaces the alarm limits, and an alarm message requests fresh status while the card is
 * shown. A change of item type also redraws from the cache, so the cache must stay in step with
 * the last payload.
 */
package com.lanronia.h721214.sku.h7214;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.h721214.H721214Constant;
import com.lanronia.h721214.R;
import com.lanronia.h721214.adjust.EventOffline;
import com.lanronia.h721214.adjust.SensorInfo;
import com.lanronia.h721214.communication.AbsResult;
import com.lanronia.h721214.communication.CmdResult;
import com.lanronia.h721214.communication.ResultSetting;
import com.lanronia.h721214.communication.ResultStatus;
import com.lanronia.h721214.push.EventAlarmMsg;
import com.lanronia.h721214.setting.EventDSUpdate;
import com.lanronia.h721214.setting.TemperatureUnitType;
import com.lanronia.h721214.sku.AbsMain;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 温湿度计
 */
public class MainH7214 extends AbsMain {
    @BindView(R.id.iv_tem)
    ImageView ivTem;
    @BindView(R.id.tv_tem)
    TextView tvTem;
    @BindView(R.id.tv_tem_unit)
    TextView tvTemUnit;
    @BindView(R.id.iv_hum)
    ImageView ivHum;
    @BindView(R.id.tv_hum)
    TextView tvHum;
    @BindView(R.id.tv_hum_unit)
    TextView tvHumUnit;
    @BindView(R.id.iv_state)
    ImageView ivState;
    /**
     * Holds the last known sensor state and limits. Every redraw path reads it. Until the first
     * status payload arrives it holds a fresh instance's defaults.
     */
    SensorInfo sensorInfo = new SensorInfo();

    public MainH7214(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.h721214_main_h7214;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOffline(EventOffline event) {
        // Events can arrive before a model is bound. They are ignored until then, because matching
        // needs the model's SKU and device.
        if (model == null) {
            return;
        }
        if (event.matches(model.getSku(), model.getDevice())) {
            // Only the matching device is blanked. showWifiStatus also marks the cache offline and
            // closed.
            showWifiStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSettingUpdate(EventDSUpdate event) {
        if (model == null) {
            return;
        }
        if (sensorInfo == null) {
            return;
        }
        if (event.getSetting() == null) {
            return;
        }
        if (event.matches(model.getSku(), model.getDevice())) {
            ResultSetting resultSetting = event.getSetting();
            // Only the limits change. The cached reading and state are reused, so the alert
            // colours are recomputed against the new thresholds.
            sensorInfo.minTem = resultSetting.getMinTem();
            sensorInfo.maxTem = resultSetting.getMaxTem();
            sensorInfo.minHum = resultSetting.getMinHum();
            sensorInfo.maxHum = resultSetting.getMaxHum();
            updateMoveState(sensorInfo.isOffline, sensorInfo.isOpen, model.getDeviceSetting().isMoveDetectSwitch(),
                    model.getDeviceSetting().getMoveState());
            updateTemperatureView(sensorInfo.isOffline, sensorInfo.isOpen, sensorInfo.tem, model.getDeviceSetting().getTemperatureUnit(), model.getDeviceSetting().isTemWarnSwitch(),sensorInfo.maxTem,sensorInfo.minTem);
            updateHumidityView(sensorInfo.isOffline, sensorInfo.isOpen, sensorInfo.hum, model.getDeviceSetting().isHumWarnSwitch(), sensorInfo.maxHum, sensorInfo.minHum);
        }
    }

    @Override
    protected String getOnlineCmd() {
        return "status";
    }

    @Override
    protected void onStatusPayload(String payload) {
        super.onStatusPayload(payload);
        // A payload that does not parse, or that has no result, is ignored. Results other than
        // ResultStatus leave the cache and the views unchanged.
        CmdResult cmdResult = JsonUtil.fromJson(payload, CmdResult.class);
        if (cmdResult == null || cmdResult.getResult() == null)
            return;
        AbsResult result = cmdResult.getResult();
        if (result instanceof ResultStatus) {
            ResultStatus resultStatus = (ResultStatus) result;
            // The cache is filled before drawing, so later redraws from events or type changes
            // show the same values as this payload.
            sensorInfo.isOffline = !resultStatus.isSensorConnect();
            sensorInfo.isOpen = resultStatus.isOpen();
            sensorInfo.hum = resultStatus.getHumidity();
            sensorInfo.tem = resultStatus.getTemperature();
            sensorInfo.maxHum = resultStatus.getSetting().getMaxHum();
            sensorInfo.minHum = resultStatus.getSetting().getMinHum();
            sensorInfo.maxTem = resultStatus.getSetting().getMaxTem();
            sensorInfo.minTem = resultStatus.getSetting().getMinTem();
            updateTemperatureView(!resultStatus.isSensorConnect(), resultStatus.isOpen(), resultStatus.getTemperature(), model.getDeviceSetting().getTemperatureUnit(), model.getDeviceSetting().isTemWarnSwitch(),resultStatus.getSetting().getMaxTem(),resultStatus.getSetting().getMinTem());
            updateHumidityView(!resultStatus.isSensorConnect(), resultStatus.isOpen(), resultStatus.getHumidity(), model.getDeviceSetting().isHumWarnSwitch(), resultStatus.getSetting().getMaxHum(), resultStatus.getSetting().getMinHum());
            updateMoveState(sensorInfo.isOffline, sensorInfo.isOpen, model.getDeviceSetting().isMoveDetectSwitch(),
                    model.getDeviceSetting().getMoveState());
        }
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    @Override
    public String getSku() {
        return "H7214";
    }

    @Override
    protected void showWifiStatus() {
        super.showWifiStatus();
        sensorInfo.isOffline = true;
        sensorInfo.isOpen = false;
        // -1 is the no-reading value that both update methods check. With the offline flag also
        // set, the temperature and humidity text is cleared.
        updateTemperatureView(sensorInfo.isOffline, sensorInfo.isOpen, -1, model.getDeviceSetting().getTemperatureUnit(), model.getDeviceSetting().isTemWarnSwitch(), -1, -1);
        updateHumidityView(sensorInfo.isOffline, sensorInfo.isOpen, -1, model.getDeviceSetting().isHumWarnSwitch(), -1, -1);
    }

    /**
     * Converts the reading and limits to the chosen unit and flags an alert only when warnSwitch
     * is on. The limits pass through NumberUtil.roundScaled, with true for the lower limit and
     * false for the upper one, and are then clamped to -20..60 in Celsius or -4..140 in
     * Fahrenheit. The reading passes through NumberUtil.sumScaled with 0 as its last argument.
     */
    private void updateTemperatureView(boolean isOffline, boolean isOpen, int cTem, TemperatureUnitType type,
                                     boolean warnSwitch, int maxTem, int minTem) {
        if (isDestroyed())
            return;
        // If there is no reading, the sensor is offline or the device is not open, the card shows
        // the blue icon and empty text. The text colours are left as they were.
        if (cTem == -1 || isOffline || !isOpen) {
            ivTem.setImageResource(R.mipmap.new_h7212_details_icon_temperature_blue);
            tvTem.setText("");
            tvTemUnit.setText("");
            return;
        }
        // A missing unit falls back to Fahrenheit, which also selects the -4..140 limit range and
        // the Fahrenheit unit label.
        if (type == null)
            type = TemperatureUnitType.Fahrenheit;
        boolean isFahrenheit = TemperatureUnitType.Fahrenheit.equals(type);
        int minTemLimit = isFahrenheit ? -4 : -20;
        int maxTemLimit = isFahrenheit ? 140 : 60;
        int adjustMinTem = NumberUtil.roundScaled(isFahrenheit, minTem, true);
        int adjustMaxTem = NumberUtil.roundScaled(isFahrenheit, maxTem, false);
        // For example, a Celsius lower limit that comes out at -30 after scaling is raised to -20
        // here.
        adjustMinTem = NumberUtil.clamp(adjustMinTem, minTemLimit, maxTemLimit);
        adjustMaxTem = NumberUtil.clamp(adjustMaxTem, minTemLimit, maxTemLimit);
        float adjustTem = NumberUtil.sumScaled(isFahrenheit, cTem, 0);
        boolean isTemAlert = false;
        if(warnSwitch){
            // The comparisons are strict, so a reading exactly on a limit does not raise an alert.
            if( adjustTem < adjustMinTem || adjustTem > adjustMaxTem){
                isTemAlert = true;
            }
        }
        ivTem.setImageResource(isTemAlert ? R.mipmap.new_h7212_details_icon_temperature_red : R.mipmap.new_h7212_details_icon_temperature_blue);
        tvTem.setText(NumberUtil.roundTo1(adjustTem) + "");
        tvTem.setTextColor(ResUtil.getColor(isTemAlert ? R.color.font_style_10_2_textColor : R.color.font_style_10_1_textColor));

        tvTemUnit.setText(type.getValue());
        tvTemUnit.setTextColor(ResUtil.getColor(isTemAlert ? R.color.font_style_9_2_textColor : R.color.font_style_9_1_textColor));
    }

    private void updateHumidityView(boolean isOffline, boolean isOpen, int cHum,
                                   boolean warnSwitch, int maxHum, int minHum) {
        if (isDestroyed())
            return;
        // If there is no reading, the sensor is offline or the device is not open, the card shows
        // the blue icon and empty text. The text colours are left as they were.
        if (cHum == -1 || isOffline || !isOpen) {
            ivHum.setImageResource(R.mipmap.new_h7212_details_icon_humidity_blue);
            tvHum.setText("");
            tvHumUnit.setText("");
            return;
        }
        // The humidity limits are clamped to 0..100 after the same rounding step, with true for
        // the lower limit and false for the upper one.
        int adjustMinHum = NumberUtil.roundScaledInt(minHum, true);
        int adjustMaxHum = NumberUtil.roundScaledInt(maxHum, false);
        adjustMinHum = NumberUtil.clamp(adjustMinHum, 0, 100);
        adjustMaxHum = NumberUtil.clamp(adjustMaxHum, 0, 100);
        boolean isHumAlert = false;
        // humidity is reported in hundredths of a percent; round to whole percent
        int yu = cHum % 100;
        int adjustHum = cHum / 100;
        // For example, 4551 gives 45 with a remainder of 51, which becomes 46. 4550 stays 45,
        // because only remainders above 50 round up.
        if (yu > 50) {
            adjustHum = adjustHum + 1;
        }
        if (warnSwitch) {
            // The comparisons are strict, so a humidity exactly on a limit does not raise an
            // alert.
            if (adjustHum < adjustMinHum || adjustHum > adjustMaxHum) {
                isHumAlert = true;
            }
        }
        ivHum.setImageResource(isHumAlert ? R.mipmap.new_h7212_details_icon_humidity_red : R.mipmap.new_h7212_details_icon_humidity_blue);
        tvHum.setText(adjustHum + "");
        tvHum.setTextColor(ResUtil.getColor(isHumAlert ? R.color.font_style_10_2_textColor : R.color.font_style_10_1_textColor));

        tvHumUnit.setText("%");
        tvHumUnit.setTextColor(ResUtil.getColor(isHumAlert ? R.color.font_style_9_2_textColor : R.color.font_style_9_1_textColor));
    }

    public void updateMoveState(boolean isOffline, boolean isOpen, boolean moveToggle, int state) {
        if (isDestroyed())
            return;
        // The stored movement state is shown only when the device is open, movement detection is
        // on and the sensor is online; otherwise iconIds[2] is shown. Clamping keeps the index
        // within 0..2, so a state of 5 displays as 2.
        if (isOpen && moveToggle && !isOffline) {
            state = Math.max(0, Math.min(2, state));
            ivState.setImageResource(H721214Constant.iconIds[state]);
        } else {
            ivState.setImageResource(H721214Constant.iconIds[2]);
        }
    }

    @Override
    public void onItemTypeChanged() {
        // After the superclass handles the type change, all three views are redrawn from the
        // cached state and the model's current settings.
        super.onItemTypeChanged();
        updateMoveState(sensorInfo.isOffline, sensorInfo.isOpen, model.getDeviceSetting().isMoveDetectSwitch(),
                model.getDeviceSetting().getMoveState());
        updateTemperatureView(sensorInfo.isOffline, sensorInfo.isOpen, sensorInfo.tem, model.getDeviceSetting().getTemperatureUnit(), model.getDeviceSetting().isTemWarnSwitch(), sensorInfo.maxTem, sensorInfo.minTem);
        updateHumidityView(sensorInfo.isOffline, sensorInfo.isOpen, sensorInfo.hum, model.getDeviceSetting().isHumWarnSwitch(), sensorInfo.maxHum, sensorInfo.minHum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAlarmMsg(EventAlarmMsg event) {
        if (model == null) {
            return;
        }
        // Alarms for a card that is not shown are ignored. A shown card that matches the alarm
        // requests fresh status only when the event carries an active alarm.
        if (!isShown()) {
            return;
        }
        if (!event.matches(getSku(), model.getDevice())) {
            return;
        }
        if (event.getAlarm()) {
            requestStatus(true);
        }
    }
}
