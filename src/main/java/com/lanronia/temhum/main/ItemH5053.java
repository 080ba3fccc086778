/*
 * Main-list card for the H5053 sku, built from two alternative views: a compact one (bleV0) used
 * when the item type is 1, and a wide one (bleV1) used otherwise. bindModel stores the device
 * model and refreshes its warning config on a pool thread. onItemTypeChanged then turns the
 * model's last reading and settings into texts, chart percentages and warning flags, and it fills
 * both views whichever is visible. The item type decides visibility, span and height, and a click
 * opens the device detail screen.
 */
package com.lanronia.temhum.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lanronia.base2home.config.AppConfig;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.temhum.R;
import com.lanronia.temhum.R2;
import com.lanronia.temhum.device.DeviceSettings;
import com.lanronia.temhum.device.H5Config;
import com.lanronia.temhum.device.config.WarnConfig;
import com.lanronia.temhum.device.model.H50WarnMode;
import com.lanronia.temhum.device.ui.H5053DeviceDetailActivity;
import com.lanronia.temhum.main.model.H5053DeviceExt;
import com.lanronia.temhum.main.model.H5053DeviceModel;
import com.lanronia.temhum.main.model.H5053LastDeviceData;
import com.lanronia.ui.component.ThItemViewBleV0;
import com.lanronia.ui.component.ThItemViewBleV1;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

public class ItemH5053 extends ItemView<H5053DeviceModel> {
    @BindView(R2.id.item_v0)
    ThItemViewBleV0 bleV0;
    @BindView(R2.id.item_v1)
    ThItemViewBleV1 bleV1;
    /**
     * Set only by bindModel, so it must be called before onItemTypeChanged, getKey or onItemClick
     * read it.
     */
    H5053DeviceModel deviceModel;

    /**
     * bleV0 and bleV1 are used right after super returns, so their Butter Knife binding must
     * already be in place. The QA hide only reaches whichever view is visible at this point.
     */
    public ItemH5053(Context context) {
        super(context);
        bleV0.setItemType(5);
        bleV0.setQaClickListener(() -> onQaClick());
        bleV1.setMode(5);
        bleV1.setQaClickListener(() -> onQaClick());
        setQaVisible(false);
    }

    /**
     * The font shrinks from 12 to 10 for headers longer than one character: "A" keeps 12 and "AB"
     * gets 10. A null or empty header also keeps 12.
     */
    private void setHeaderText(String header) {
        int fontSize = 12;
        if (!TextUtils.isEmpty(header) && header.length() > 1) {
            fontSize = 10;
        }
        bleV0.setOrderText(header, fontSize);
        bleV1.setOrderText(header, fontSize);
    }

    /**
     * Both views are filled on every call, not only the visible one, so switching the item type
     * needs no extra refresh of data.
     */
    @Override
    public void onItemTypeChanged() {
        H5053DeviceExt deviceExt = deviceModel.getDeviceExt();
        H5053LastDeviceData deviceData = deviceExt.getLastDeviceData();
        DeviceSettings deviceSetting = deviceExt.getDeviceSettings();
        this.bleV0.setName(deviceSetting.deviceName);
        bleV1.setDeviceName(deviceSetting.deviceName);
        setHeaderText(deviceSetting.bleName);
        int defResId = R.mipmap.add_list_type_device_5053;
        this.bleV0.setIcon(defResId, "");
        bleV1.setSkuIcon(defResId, "");
        int battery = deviceSetting.battery;
        this.bleV0.setBatteryState(battery);
        bleV1.setBatteryStateIcon(battery);
        this.bleV0.updateOfflineText(deviceData.isGwonline(), deviceData.isOnline());
        bleV1.setOfflineState(deviceData.isGwonline(), deviceData.isOnline());
        // The time is formatted even when there is no data; bleV1 receives it together with the
        // !noData flag.
        String updateTime = TimeFormatM.getInstance().formatMonthDayTime(deviceData.getLastTime());
        //无数据
        boolean noData = deviceData.noTemHumData();
        boolean isFah = H5Config.read().isFahOpen();
        String percent = StrUtil.getPercentSymbol();
        String fah = StrUtil.getFahrenheitSymbol();
        String cel = StrUtil.getCelsiusSymbol();
        String defText = ResUtil.getString(R.string.h5072_chart_text_def);
        //温度 图表的显示范围
        int minTEMRange = isFah ? -4 : -20;
        int maxTEMRange = isFah ? 140 : 60;
        //温度 报警范围
        int minTEM = deviceSetting.temMin;
        // Alarm limits from settings are turned into whole display units for the chosen scale,
        // then clamped to the chart span so their percentages stay within 0 to 100.
        minTEM = isFah ? NumberUtil.toFahrenheitRounded(minTEM) : NumberUtil.scaledToWhole(minTEM);
        minTEM = NumberUtil.clamp(minTEM, minTEMRange, maxTEMRange);
        int maxTEM = deviceSetting.temMax;
        maxTEM = isFah ? NumberUtil.toFahrenheitRounded(maxTEM) : NumberUtil.scaledToWhole(maxTEM);
        maxTEM = NumberUtil.clamp(maxTEM, minTEMRange, maxTEMRange);
        // Integer arithmetic is used here. In Celsius with limits 0 and 30 over a span of 80:
        // (0+20)*100/80 = 25 and (30+20)*100/80 = 62, because 62.5 truncates.
        int minTemPer = (minTEM - minTEMRange) * 100 / (maxTEMRange - minTEMRange);
        int maxTemPer = (maxTEM - minTEMRange) * 100 / (maxTEMRange - minTEMRange);

        String temText;
        int temPer;
        boolean isTemWarning;
        if (noData) {
            StringBuilder sb = new StringBuilder();
            sb.append(defText).append(" ").append(isFah ? fah : cel);
            temText = sb.toString();
            temPer = 0;
            isTemWarning = false;
        } else {
            //当前温度
            float tem = NumberUtil.sumScaled(isFah, deviceData.getTem(), deviceSetting.temCali);
            StringBuilder sb = new StringBuilder();
            if (isFah) {
                sb.append(NumberUtil.roundTo1(tem)).append(" ").append(fah);
            } else {
                sb.append(NumberUtil.roundTo1(tem)).append(" ").append(cel);
            }
            temText = sb.toString();
            //温度在区间内的进度是
            temPer = (int) (100 * (tem - minTEMRange) / (maxTEMRange - minTEMRange) * 1f);
            //温度是否超出报警范围
            isTemWarning = NumberUtil.roundTo1(tem) < minTEM || NumberUtil.roundTo1(tem) > maxTEM;
        }
        String temMinText = isFah ? (minTEM + fah) : (minTEM + cel);
        String temMaxText = isFah ? (maxTEM + fah) : (maxTEM + cel);

        //湿度
        int minHUM = deviceSetting.humMin;
        // Humidity limits are rounded, with a different flag for the minimum and the maximum, and
        // clamped to 0 to 100. Since the span is 0 to 100, each percentage equals its limit: 40
        // gives 40.
        minHUM = NumberUtil.clamp(NumberUtil.roundScaledInt(minHUM, true), 0, 100);
        int minHumPer = (int) (minHUM * 100f / 100);
        int maxHUM = deviceSetting.humMax;
        maxHUM = NumberUtil.clamp(NumberUtil.roundScaledInt(maxHUM, false), 0, 100);
        int maxHumPer = (int) (maxHUM * 100f / 100);

        String humText;
        int humPer;
        boolean isHumWarning;
        if (noData) {
            StringBuilder sb = new StringBuilder();
            sb.append(defText).append(" ").append(percent);
            humText = sb.toString();
            humPer = 0;
            isHumWarning = false;
        } else {
            float hum = NumberUtil.toClampedFloat(deviceData.getHum(), deviceSetting.humCali);
            humText = NumberUtil.roundTo1(hum) + " " + percent;
            // The calibrated humidity truncated to an int, so 55.7 gives 55. The warning below
            // compares the unrounded value with the limits.
            humPer = (int) (hum * 100f / 100);
            isHumWarning = hum < minHUM || hum > maxHUM;
        }

        String humMinText = minHUM + percent;
        String humMaxText = maxHUM + percent;
        // With no data the compact view is cleared outright, while bleV1 still receives the
        // placeholder texts, zero progress and a false data flag.
        if (noData) {
            this.bleV0.clearData();
        } else {
            this.bleV0.setData(isTemWarning, temText, isHumWarning, humText, updateTime);
        }

        bleV1.setTime(!noData, updateTime);
        bleV1.setTemperature(temText, isTemWarning, minTemPer, maxTemPer, temMinText, temMaxText, temPer, !noData);

        bleV1.setHumidity(humText, isHumWarning, minHumPer, maxHumPer, humMinText, humMaxText, humPer, !noData);
    }

    /**
     * For type 1 the height is 42% of the screen width; any other type returns -1.
     */
    @Override
    public int getItemViewHeight() {
        if (itemType == 1) {
            return (int) (AppUtil.getScreenWidth() * 0.42f);
        }
        return -1;
    }

    @Override
    public String getKey() {
        return deviceModel.getKey();
    }

    @Override
    protected View getQaView() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.component_th_main_item;
    }

    /**
     * Type 1 takes one grid span and any other type takes two, matching the compact and wide views
     * chosen in onSetItemType.
     */
    @Override
    public int getSpanSize() {
        if (itemType == 1) {
            return 1;
        }
        return 2;
    }

    /**
     * Exactly one of the two views is visible after this call. setQaVisible only touches the
     * visible view, so it acts on whichever one this leaves shown.
     */
    @Override
    public void onSetItemType(int itemType) {
        super.onSetItemType(itemType);
        if (itemType == 1) {
            bleV0.setVisibility(VISIBLE);
            bleV1.setVisibility(GONE);
        } else {
            bleV0.setVisibility(GONE);
            bleV1.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onItemClick() {
        Bundle bundle = new Bundle();
        DeviceSettings settings = this.deviceModel.getDeviceExt().getDeviceSettings();
        bundle.putString("intent_ac_key_device_uuid", settings.device);
        bundle.putString("intent_ac_key_device_bluetooth_address", settings.address);
        bundle.putString("intent_ac_key_device_name", settings.deviceName);
        bundle.putInt("intent_ac_key_device_tem_cali", settings.temCali);
        bundle.putInt("intent_ac_key_device_hum_cali", settings.humCali);
        bundle.putString("intent_ac_key_sku", settings.sku.name());
        JumpUtil.jump(getContext(), H5053DeviceDetailActivity.class, bundle);
    }

    @Override
    protected void onItemLongClick() {
    }

    /**
     * Unless AppConfig enables the item UI type option, the type is forced to 0, which means the
     * wide view and a span of 2.
     */
    @Override
    public void setItemType(int itemType) {
        if (AppConfig.read().isOpItemUiType()) {
            super.setItemType(itemType);
        } else {
            super.setItemType(0);
        }
    }

    @Override
    public void setQaVisible(boolean qaVisible) {
        if (bleV0 != null && bleV0.getVisibility() == VISIBLE) {
            bleV0.setQaVisible(qaVisible);
        }
        if (bleV1 != null && bleV1.getVisibility() == VISIBLE) {
            bleV1.setQaVisible(qaVisible);
        }
    }

    @Override
    public boolean isBleSupported() {
        return false;
    }

    /**
     * The model is stored at once. The conversion to a warning mode and the WarnConfig write run
     * later on a pool thread, inside a CaughtRunnable.
     */
    @Override
    public void bindModel(H5053DeviceModel model) {
        this.deviceModel = model;
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                DeviceSettings deviceSettings = model.getDeviceExt().getDeviceSettings();
                H50WarnMode warnModel = deviceSettings.toH50WarnMode();
                WarnConfig.read().updateWarnModel(deviceSettings.device, warnModel);
            }
        });
    }

    @Override
    public String getSku() {
        return "H5053";
    }
}
