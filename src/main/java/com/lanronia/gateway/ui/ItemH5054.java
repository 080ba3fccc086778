/*
 * Renders one H5054 leak-sensor row in a device list and opens its detail screen on tap. bindModel
 * stores the model, and onItemTypeChanged then reads the model's last data and settings to set the
 * battery icon, status text, name color, last alarm time and order label. Because
 * onItemTypeChanged dereferences the model, bindModel must run before it. A tap copies the device
 * settings into a Bundle for DeviceH5054DetailActivity.
 */
package com.lanronia.gateway.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2home.util.UIUtil;
import com.lanronia.gateway.R;
import com.lanronia.gateway.mode.DeviceSettings;
import com.lanronia.gateway.mode.H5054DeviceModel;
import com.lanronia.gateway.mode.LeakDeviceExt;
import com.lanronia.gateway.mode.LeakLastDeviceData;
import com.lanronia.ui.component.ItemViewT2;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

public class ItemH5054 extends ItemViewT2<H5054DeviceModel> {

    private H5054DeviceModel model;

    public ItemH5054(Context context) {
        super(context);
    }

    private void setDeviceOrder(String order) {
        // Labels longer than one character get the smaller size; for example, "A" uses 12 and "12"
        // uses 10, and a null or empty label also uses 12.
        int size = !TextUtils.isEmpty(order) && order.length() > 1 ? 10 : 12;
        deviceOrder.setTextSize(size);
        deviceOrder.setText(order);
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        LeakDeviceExt leakDeviceExt = model.leakDeviceExt;
        LeakLastDeviceData lastDeviceData = leakDeviceExt.getLastDeviceData();
        DeviceSettings deviceSettings = leakDeviceExt.getDeviceSettings();
        int resId = UIUtil.getBatteryIcon(deviceSettings.battery);
        ivBattery.setImageResource(resId);
        // The gateway-offline text takes precedence; the device fault text is only considered once
        // the gateway reports online.
        if (!lastDeviceData.gwonline) {
            tvStatus.setText(ResUtil.getString(R.string.h5081_switch_des_un));
        } else {
            if (!lastDeviceData.online) {
                tvStatus.setText(ResUtil.getString(R.string.gateway_leak_fault));
            } else {
                tvStatus.setText("");  //清空上一次的状态
            }
        }
        //最后一次时间，没有数据隐藏
        if (lastDeviceData.lastTime == 0) {
            tvLastTime.setVisibility(GONE);
            tvName.setTextColor(ResUtil.getColor(R.color.font_style_5_1_textColor));
        } else {
            // Unread alarms use the second font color and the alarm icon without the _un suffix;
            // once read, both switch to the first color and the _un icon.
            int color = lastDeviceData.read ? R.color.font_style_5_1_textColor : R.color.font_style_5_2_textColor;
            tvName.setTextColor(ResUtil.getColor(color));
            tvLastTime.setVisibility(VISIBLE);
            int drawableId = lastDeviceData.read ? R.mipmap.new_home_icon_water_alarm_un : R.mipmap.new_home_icon_water_alarm;
            Drawable drawable = ResUtil.getDrawable(drawableId);
            tvLastTime.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            // Relative drawables place the icon at the start side, so it sits on the right in
            // right-to-left layouts.
            String time = TimeFormatM.getInstance().formatMonthDayTime(lastDeviceData.lastTime);
            tvLastTime.setText(time);
        }
        tvName.setText(deviceSettings.deviceName);
        //可用于排序标识
        setDeviceOrder(deviceSettings.header);
    }

    @Override
    protected int getIconRes() {
        return R.mipmap.add_list_type_device_5054;
    }

    @Override
    public String getKey() {
        return model.getKey();
    }

    @Override
    protected boolean isOrderVisible() {
        return true;
    }

    @Override
    protected void onItemClick() {
        DeviceSettings settings = model.leakDeviceExt.getDeviceSettings();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_device_uuid", settings.device);
        bundle.putString("intent_ac_key_sku", settings.sku);
        bundle.putString("intent_ac_key_device_name", settings.deviceName);
        bundle.putBoolean("intent_ac_key_device_open_push", settings.openPush);
        bundle.putString("intent_ac_key_gw_version_soft", settings.gatewayVersionSoft);
        bundle.putString("intent_ac_key_gw_version_hard", settings.gatewayVersionHard);
        JumpUtil.jump(getContext(), DeviceH5054DetailActivity.class, bundle);
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    public void bindModel(H5054DeviceModel model) {
        this.model = model;
    }

    @Override
    protected boolean hasUnread() {
        return false;
    }

    @Override
    public String getSku() {
        return "H5054";
    }

    @Override
    protected boolean hasStatus() {
        return true;
    }

    @Override
    public boolean isBleSupported() {
        return false;
    }
}
