/*
 * Base list card for a light device that binds a LightBaseModel and draws its name, icon, Wi-Fi
 * and Bluetooth badges, and an on or off look. onItemTypeChanged calls updateUi, which runs those
 * drawing steps in order. Switch changes arrive as EventDeviceSwitchChanged on the main thread and
 * redraw only the on or off look. Subclasses report Bluetooth and Wi-Fi state through two abstract
 * methods. They may also override onNetworkReady, which the constructor schedules for Wi-Fi
 * devices when a network is available.
 */
package com.lanronia.base2light.light;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.onOff.DeviceSwitchConfig;
import com.lanronia.base2home.onOff.EventDeviceSwitchChanged;
import com.lanronia.base2light.R;
import com.lanronia.ui.component.ItemViewT1;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LightBaseItemView<T extends LightBaseModel> extends ItemViewT1<T> implements IMainItem {
    /**
     * Bound from outside this class. updateSwitchState and updateUi dereference it without a null
     * check, so it must be set before they run, while getGoodsType, getSpec and the event handler
     * tolerate null.
     */
    protected T model;

    public LightBaseItemView(Context context) {
        super(context);
        // isWifiDevice is called here from the constructor, so an override must not rely on model
        // or on subclass fields, which are not yet assigned.
        initNetworkCheck();
    }

    private void initNetworkCheck() {
        // Nothing is scheduled for a non-Wi-Fi device or when no network is available at
        // construction, and onNetworkReady is then never called from here.
        if (!isWifiDevice() || !NetUtil.isNetworkAvailable(getContext())) {
            return;
        }
        // The delay is 0 when Iot is already connected and 5000 ms otherwise; either way the call
        // is posted to handler rather than run inline.
        final int delay = Iot.INSTANCE.isConnected() ? 0 : 5000;
        handler.postDelayed(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                onNetworkReady();
            }
        }, delay);
    }

    /**
     * Empty by default; subclasses override it to act once the network check has passed.
     */
    protected void onNetworkReady() {
    }

    protected void updateBleIcon() {
        if (ivBT != null) {
            // Visible only when the device supports Bluetooth and the subclass reports it enabled.
            // Otherwise it is GONE, which frees its layout space.
            final int vi = isBleDevice() && isBleEnabled() ? View.VISIBLE : View.GONE;
            ivBT.setVisibility(vi);
        }
    }

    protected void updateSwitchState() {
        // Reads the stored on or off flag for this sku and device pair; model must already be set.
        boolean enable = DeviceSwitchConfig.read().getSwitch(model.getSku(), model.getDevice());
        float alpha = 1;
        // Without a parent, only the icon alpha changes and the background is left as it was.
        if (rlItem.getParent() != null) {
            ViewGroup parent = (ViewGroup) rlItem.getParent();
            if (!enable) {
                // The integer resource is treated as a percentage: a value of 40 gives 40 * 1.f /
                // 100 = 0.4 alpha, and the float multiply keeps the division from rounding down to
                // zero.
                alpha = ResUtil.getInt(R.integer.ui_switch_style_1_2_alpha) * 1.f / 100;
                parent.setBackground(ResUtil.getDrawable(R.drawable.bg_devices_item_turn_off));
            } else {
                parent.setBackground(ResUtil.getDrawable(R.drawable.bg_devices_item_turn_on));
            }
        }
        // When the device is on, alpha stays 1, so switching it back on restores full opacity.
        ivIcon.setAlpha(alpha);
    }

    protected abstract boolean isBleEnabled();

    protected void updateWifiIcon() {
        if (ivWifi != null) {
            final boolean isWifiDevice = isWifiDevice();
            // Visibility needs both a Wi-Fi device and isWifiIconVisible, yet the image below is
            // set for any Wi-Fi device even while hidden.
            final int vi = isWifiDevice && isWifiIconVisible() ? View.VISIBLE : View.GONE;
            ivWifi.setVisibility(vi);
            if (isWifiDevice) {
                // Connected and unconnected states use two different mipmap icons.
                final int res = isWifiConnected() ? R.mipmap.new_home_icon_wifi_04 : R.mipmap.new_home_icon_wifi_un;
                ivWifi.setImageResource(res);
            }
        }
    }

    protected abstract boolean isWifiConnected();

    /**
     * Defaults to true; subclasses can hide the badge without changing isWifiDevice.
     */
    protected boolean isWifiIconVisible() {
        return true;
    }

    /** The device list (DeviceFragment) calls this on each card once its model is bound: the card shows it. */
    @Override
    public void onItemTypeChanged() {
        updateUi();
    }

    @Override
    public void updateUi() {
        // Needs model to be set, since getDeviceName here and updateSwitchState both dereference
        // it directly.
        tvName.setText(model.getDeviceName());
        ivIcon.setImageResource(getDefIcon());
        updateWifiIcon();
        updateBleIcon();
        updateSwitchState();
    }

    @Override
    public int getGoodsType() {
        // Returns 0 before a model is bound.
        return null == model ? 0 : model.getGoodsType();
    }

    protected String getSpec() {
        // Returns an empty string, not null, before a model is bound.
        return model != null ? model.getSpec() : "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSwitchChanged(EventDeviceSwitchChanged event) {
        if(null == model){
            return;
        }
        // An empty key counts as a change for every card; otherwise only a key equal to getKey of
        // this card's sku and device triggers updateSwitchState.
        if (TextUtils.isEmpty(event.key) || DeviceSwitchConfig.getKey(model.getSku(), model.getDevice()).equals(event.key)) {
            updateSwitchState();
        }
    }
}
