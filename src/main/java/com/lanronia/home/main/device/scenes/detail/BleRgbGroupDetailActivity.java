/*
 * Detail screen for a group of Bluetooth LE devices, stacking a switch header, brightness, color
 * and device list panels. Whenever Bluetooth is disabled, it shows ble_unable_container in place
 * of both the normal and the error areas. The last status asked for is remembered, so a Bluetooth
 * state event can reapply it. The event bus registration of BleGroupController follows onCreate
 * and onDestroy.
 */
package com.lanronia.home.main.device.scenes.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.group.BleGroupController;
import com.lanronia.home.R;
import com.lanronia.home.main.device.scenes.detail.function.brightness.BleBrightnessView;
import com.lanronia.home.main.device.scenes.detail.function.color.BleGroupColorView;
import com.lanronia.home.main.device.scenes.detail.function.devices.ble.BleDevicesView;
import com.lanronia.home.main.device.scenes.detail.function.headview.BleSwitchHeadView;
import com.lanronia.ui.component.AbsUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleRgbGroupDetailActivity extends BaseDetailActivity {

    @BindView(R.id.ble_unable_container)
    View ble_unable_container;
    /**
     * The last status passed to showStatus, first set during the base onCreate when the detail
     * request starts.
     */
    protected UIStatus uiStatus;

    @Override
    protected void buildFunctionViews() {
        // Ids 1 to 5 are prepared and four are used here. Each panel root gets one, so the next
        // panel can be placed below it.
        int maxItemViewIds = 5;
        int[] itemViewIdArr = new int[maxItemViewIds];
        for (int i = 0; i < itemViewIdArr.length; i++) {
            itemViewIdArr[i] = i + 1;
        }

        AbsUI headViewPro = new BleSwitchHeadView(this, groupDetails);
        View headViewNew = headViewPro.getRootView();
        headViewNew.setId(itemViewIdArr[0]);
        addViewAtTop(headViewPro, headViewPro.getHeight(), headViewPro.getWidth());

        AbsUI brightnessViewPro = new BleBrightnessView(this, groupDetails);
        View brightnessViewNew = brightnessViewPro.getRootView();
        brightnessViewNew.setId(itemViewIdArr[1]);
        // The margin is screen width * 7.5 / 375, truncated, for example 1080 gives 21 px.
        addViewBelow(brightnessViewPro, headViewNew.getId(), brightnessViewPro.getHeight(), brightnessViewPro.getWidth(), (int) (AppUtil.getScreenWidth() * 15f / 2 / 375));

        AbsUI colorViewPro = new BleGroupColorView(this, groupDetails);
        View colorViewNew = colorViewPro.getRootView();
        colorViewNew.setId(itemViewIdArr[2]);
        // Integer arithmetic, for example 1080 * 6 / 375 = 17 px.
        addViewBelow(colorViewPro, brightnessViewNew.getId(), colorViewPro.getHeight(), colorViewPro.getWidth(), (AppUtil.getScreenWidth() * 6 / 375));

        AbsUI devicesViewPro = new BleDevicesView(this, groupDetails);
        View devicesViewNew = devicesViewPro.getRootView();
        devicesViewNew.setId(itemViewIdArr[3]);
        addViewBelow(devicesViewPro, colorViewNew.getId(), devicesViewPro.getHeight(), devicesViewPro.getWidth(), (AppUtil.getScreenWidth() * 6 / 375));
    }

    @Override
    protected void showStatus(UIStatus status) {
        // The status is stored before the Bluetooth check, so it can be reapplied once Bluetooth
        // is turned on.
        this.uiStatus = status;
        if (BleGroupController.getInstance().isBluetoothEnabled()) {
            ble_unable_container.setVisibility(View.GONE);
            super.showStatus(status);
        } else {
            // Both base areas are hidden, and the stored status is applied only when a later
            // Bluetooth event finds Bluetooth enabled.
            area_normal.setVisibility(View.GONE);
            area_net_error.setVisibility(View.GONE);
            ble_unable_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread in posting order without blocking the
     * poster.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        LogInfra.Log.d(TAG, "onBTStatusEvent() btOpen = " + event.getEnabled());
        // Reapplies the remembered status, which now takes the Bluetooth branch that matches the
        // new state.
        showStatus(uiStatus);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate, which has already made the first showStatus
        // call.
        BleGroupController.getInstance().registerEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BleGroupController.getInstance().unregisterEventBus();
    }
}
