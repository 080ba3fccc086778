/*
 * Hosts the light-adjust screen for one device. onCreate reads the device identity from the
 * launching intent, builds a LightModel, and picks a UI manager and a read manager by sku. The sku
 * is first stored in the shared BleCommFlag singleton, because every branch test queries that
 * singleton. Both managers and the version checker live until onDestroy. finish closes the
 * Bluetooth link and cancels the heartbeat, and an UnRegisterEvent can release the managers
 * earlier.
 */
package com.solritor.lightbelt.adjust;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.Nullable;
import android.util.Log;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.update.VersionCheckManager;
import com.lanronia.ble.BleController;
import com.solritor.lightbelt.LightbeltApplicationImp;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.BaseUIManager;
import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.base.ReadManager;
import com.solritor.lightbelt.adjust.event.OpenBlueToothEvent;
import com.solritor.lightbelt.adjust.event.UnRegisterEvent;
import com.solritor.lightbelt.adjust.sku.UIManagerH7001;
import com.solritor.lightbelt.adjust.sku.UIManagerH7004;
import com.solritor.lightbelt.adjust.sku.UIManagerH7023;
import com.solritor.lightbelt.adjust.sku.bed.BedReadManager;
import com.solritor.lightbelt.adjust.sku.bed.UIManagerBed;
import com.solritor.lightbelt.adjust.sku.bulb.BulbReadManager;
import com.solritor.lightbelt.adjust.sku.bulb.BulbReadManager7001;
import com.solritor.lightbelt.adjust.sku.bulb.UIManagerBulb;
import com.solritor.lightbelt.adjust.sku.camera.UIManagerCamera;
import com.solritor.lightbelt.adjust.sku.car.CarReadManager;
import com.solritor.lightbelt.adjust.sku.car.UIManagerCar;
import com.solritor.lightbelt.adjust.sku.home.HomeReadManager;
import com.solritor.lightbelt.adjust.sku.home.HomeReadManager6107;
import com.solritor.lightbelt.adjust.sku.home.UIManagerHome;
import com.solritor.lightbelt.adjust.sku.home.UIManagerHome6107;
import com.solritor.lightbelt.adjust.sku.home.UIManagerHome6116;
import com.solritor.lightbelt.adjust.sku.home.UIManagerHome6161;
import com.solritor.lightbelt.adjust.sku.plant.H7004ReadManager;
import com.solritor.lightbelt.adjust.sku.site.CarSiteReadManager;
import com.solritor.lightbelt.adjust.sku.site.UIManagerCarSite;
import com.solritor.lightbelt.adjust.sku.tv.TvReadManager;
import com.solritor.lightbelt.adjust.sku.tv.UIManagerTV6105;
import com.solritor.lightbelt.adjust.sku.tv.UIManagerTv;
import com.solritor.lightbelt.ble.BleCommFlag;
import com.solritor.lightbelt.light.Heart;
import com.solritor.lightbelt.sku.Sku;
import com.solritor.lightbelt.util.FlagUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustLightActivity extends BaseRPEventActivity {
    /**
     * Chosen per sku in onCreate. Every branch assigns it, so it is non-null afterwards, which
     * releaseManagers relies on.
     */
    private BaseUIManager uiManager;
    /**
     * The H6101 branch and the final else leave this null. The end of onCreate then fills it with
     * a plain ReadManager, so it is never null once onCreate has finished.
     */
    private ReadManager readManager;
    /**
     * Built from the sku and the device uuid. Its onDestroy is the first call in this activity's
     * onDestroy.
     */
    private VersionCheckManager versionCheckManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any running heartbeat is cancelled on entry, and finish cancels it again on the way out.
        Heart.getInstance().cancelHeartbeat();
        // The static flag is cleared on entry, and nothing in this class sets it back.
        LightbeltApplicationImp.keepBleConnected = false;

        Intent intent = getIntent();
        // An absent extra yields null, and these values go into the model and the managers without
        // a check.
        String bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        String deviceName = intent.getStringExtra("intent_ac_key_device_name");
        String deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        String sku = intent.getStringExtra("intent_ac_key_sku");
        String bleName = intent.getStringExtra("intent_ac_key_ble_name");
        // Stored before the branch chain below, since each isSku test checks against this shared
        // BleCommFlag instance. Setting it later would make the chain test whatever sku was stored
        // before.
        BleCommFlag.getInstance().setSku(sku);
        String wifiName = intent.getStringExtra("intent_ac_key_wifi_name");
        versionCheckManager = new VersionCheckManager(sku, deviceUuid);
        LightModel model = new LightModel(bluetoothAddress, deviceName, sku, deviceUuid, bleName);
        // wifiName is not a constructor argument, so it is set on the model after construction but
        // before any manager receives the model.
        model.wifiName = wifiName;
        // pick the UI and read managers matching the device's sku
        if (BleCommFlag.getInstance().isSku(Sku.H6101.name())) {
            // H6101 gets the camera UI with no read manager of its own. The fallback after the
            // chain supplies one.
            uiManager = new UIManagerCamera(this, model);
        } else if (BleCommFlag.getInstance().isSku(Sku.H6113.name())) {
            uiManager = new UIManagerCar(this, model);
            readManager = new CarReadManager(this, model);
        } else if (BleCommFlag.getInstance().isSku(Sku.H6127.name())) {
            uiManager = new UIManagerHome(this, model);
            readManager = new HomeReadManager(this, model);
        } else if (BleCommFlag.getInstance().isSku(Sku.H6116.name())) {
            // H6116 differs from H6127 only in its UI manager; both read through HomeReadManager.
            uiManager = new UIManagerHome6116(this, model);
            readManager = new HomeReadManager(this, model);
        } else if (BleCommFlag.getInstance().isSku(Sku.H6129.name())) {
            uiManager = new UIManagerBed(this, model);
            readManager = new BedReadManager(this, model);
        } else if (BleCommFlag.getInstance().isSku(Sku.H6102.name())) {
            uiManager = new UIManagerTv(this, model);
            readManager = new TvReadManager(this, model);
        } else if (BleCommFlag.getInstance().isSku(Sku.H6001.name())) {
            uiManager = new UIManagerBulb(this, model);
            readManager = new BulbReadManager(this, model);
        } else if (BleCommFlag.getInstance().isSku(Sku.H6105.name())) {
            uiManager = new UIManagerTV6105(this, model);
            readManager = new TvReadManager(this, model);
        }else if (BleCommFlag.getInstance().isSku(Sku.H6107.name())) {
            uiManager = new UIManagerHome6107(this, model);
            readManager = new HomeReadManager6107(this, model);
        }else if (BleCommFlag.getInstance().isSku(Sku.H6161.name())) {
            uiManager = new UIManagerHome6161(this, model);
            readManager = new HomeReadManager(this, model);
        }else if (BleCommFlag.getInstance().isSku(Sku.H7001.name())) {
            // H7001 and H7023 share BulbReadManager7001 and differ only in the UI manager.
            uiManager = new UIManagerH7001(this, model);
            readManager = new BulbReadManager7001(this, model);
        }else if (BleCommFlag.getInstance().isSku(Sku.H7023.name())) {
            uiManager = new UIManagerH7023(this, model);
            readManager = new BulbReadManager7001(this, model);
        } else if (BleCommFlag.getInstance().isSku(Sku.H7004.name())) {
            uiManager = new UIManagerH7004(this, model);
            readManager = new H7004ReadManager(this, model);
        } else if (BleCommFlag.getInstance().isSku(Sku.H6165.name())) {
            // H6165 and H6166 map to the same pair of managers.
            uiManager = new UIManagerCarSite(this, model);
            readManager = new CarSiteReadManager(this, model);
        } else if (BleCommFlag.getInstance().isSku(Sku.H6166.name())) {
            uiManager = new UIManagerCarSite(this, model);
            readManager = new CarSiteReadManager(this, model);
        } else {
            // Any sku not listed falls back to the camera UI, the same as H6101.
            uiManager = new UIManagerCamera(this, model);
        }
        // Example: sku H6101 reaches here with readManager still null and gets the base
        // ReadManager, as does any unmatched sku.
        if (readManager == null) {
            readManager = new ReadManager(this, model);
        }
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.activity_container;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the screen comes back to the front, all three FlagUtil flags are reset to
        // false.
        FlagUtil.getInstance().setFirstFlag(false);
        FlagUtil.getInstance().setSecondFlag(false);
        FlagUtil.getInstance().setThirdFlag(false);
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_adjust_light;
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // The version checker is released first, then the managers, and both before
        // super.onDestroy.
        versionCheckManager.onDestroy();
        releaseManagers();
        super.onDestroy();
    }

    /**
     * Dereferences both fields without a null check, so onCreate must have run. It is reached from
     * onDestroy and from onUnRegisterEvent.
     */
    private void releaseManagers() {
        readManager.onDestroy();
        uiManager.onDestroy();
    }

    /**
     * Runs on the main thread and sends the user to the system Bluetooth settings screen. NEW_TASK
     * starts that screen in its own task. Any failure, such as no activity handling the action, is
     * caught and only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenBlueToothEvent(OpenBlueToothEvent event) {
        Log.i(TAG, "onOpenBlueToothEvent()");
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Closing the link and cancelling the heartbeat here, rather than in onDestroy, ties them
        // to every path that calls finish, before teardown starts.
        BleController.getInstance().closeBt();
        Heart.getInstance().cancelHeartbeat();
        super.finish();
    }

    /**
     * Releases both managers on the main thread while the activity itself stays open. onDestroy
     * later calls releaseManagers again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnRegisterEvent(UnRegisterEvent event) {
        Log.i(TAG, "onUnRegisterEvent()");
        releaseManagers();
    }

}
