/*
 * Base class for a device family's BLE control panel built inside a PercentRelativeLayout.
 * Subclasses build their views in init, react to device and connection changes, and may subscribe
 * to the default EventBus. destroy runs once: it unregisters that subscription, clears connected,
 * then calls onDestroy. isActive combines the connected flag that subclasses maintain with the
 * destroyed flag.
 */
package com.lanronia.base2light.group.ble;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsFactorBleUi {
    protected FactorInfo factorInfo;
    private boolean destroyed;
    /**
     * Set by subclasses, typically from onBleStateChanged; only destroy resets it here.
     */
    protected boolean connected;

    public AbsFactorBleUi(@NonNull FactorInfo factorInfo) {
        this.factorInfo = factorInfo;
    }

    public abstract void init(AppCompatActivity activity, PercentRelativeLayout contentContainer);

    public abstract void onDevicesChanged(List<DeviceModel> deviceModels);

    public abstract void onBleStateChanged(boolean connected);

    private PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    protected void addViewBelow(PercentRelativeLayout contentContainer, View view, int belowViewId, int width, int height, int topMargin, int bottomMargin) {
        RelativeLayout.LayoutParams params = createLayoutParams(width, height);
        // -1 skips the BELOW rule, leaving the view at the container's default top position.
        if (belowViewId != -1) {
            params.addRule(RelativeLayout.BELOW, belowViewId);
        }
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        contentContainer.addView(view, params);
    }

    public void destroy() {
        // Makes destroy idempotent, so onDestroy and the unregister step run at most once.
        if (destroyed) {
            return;
        }
        // Unregistering before onDestroy stops further EventBus deliveries to a subclass that is
        // being torn down.
        registerEventBus(false);
        destroyed = true;
        connected = false;
        onDestroy();
    }

    protected void registerEventBus(boolean register) {
        if (register) {
            // The isRegistered checks let this be called repeatedly in either direction; EventBus
            // throws when the same subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    protected abstract void onDestroy();

    public abstract void refresh();

    protected boolean isActive() {
        // False both before connection and after destroy; subclasses use it to ignore late
        // callbacks.
        return connected && !destroyed;
    }

    protected void showToast(@StringRes int strRes) {
        ToastUtil.getInstance().toast(strRes);
    }
}
