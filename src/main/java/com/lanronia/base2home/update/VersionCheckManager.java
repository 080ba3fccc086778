/*
 * Runs a version check for one sku and device. A VersionCheckEvent that matches them triggers one
 * IUpdateNet POST tagged with a new transaction, so the manager handles only the
 * DeviceUpdateResponse carrying that transaction. The checking flag blocks overlapping requests
 * and is cleared by a network error or by the matching response. When the server says an update is
 * needed, the manager posts a VersionUIEvent and asks for the update hint dialog with the target
 * versions.
 */
package com.lanronia.base2home.update;

import android.text.TextUtils;
import android.util.Log;

import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.event.EventShowUpdateHintDialog;
import com.lanronia.base2home.update.event.VersionCheckEvent;
import com.lanronia.base2home.update.event.VersionUIEvent;
import com.lanronia.base2home.update.net.DeviceUpdateRequest;
import com.lanronia.base2home.update.net.DeviceUpdateResponse;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VersionCheckManager extends BaseNetManager {
    /**
     * Defaults to true for the two-argument constructor; false makes the manager ignore every
     * VersionCheckEvent.
     */
    private boolean enabled = true;
    private boolean checking;

    public VersionCheckManager(boolean enabled, String sku, String device) {
        this.enabled = enabled;
        this.sku = sku;
        this.device = device;
    }

    public VersionCheckManager(String sku, String device) {
        this.sku = sku;
        this.device = device;
    }

    private String sku;
    private String device;

    private void requestVersionCheck(String sku, String device, String versionSoft, String versionHard, String extra) {
        // A check already in flight drops the new request instead of queueing it.
        if (checking) {
            return;
        }
        LogInfra.Log.i("VersionCheckManager", "开启检测版本信息 sku = " + sku + " ; device = " + device);
        // Events for another sku or device are ignored, and so are all events when this manager's
        // own sku or device is empty.
        if (TextUtils.isEmpty(this.sku) || !this.sku.equals(sku)) {
            return;
        }
        if (TextUtils.isEmpty(this.device) || !this.device.equals(device)) {
            return;
        }
        checking = true;
        // The transaction created here is what isMyTransaction later matches against the response.
        DeviceUpdateRequest request = new DeviceUpdateRequest(transactions.createTransaction(), versionSoft, versionHard, sku, device, extra);
        Cache.get(IUpdateNet.class).checkUpdate(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    public void baseError(ErrorResponse response) {
        super.baseError(response);
        // Reset so that the next VersionCheckEvent can try again after a failed request.
        checking = false;
        LogInfra.Log.i("VersionCheckManager", "检测版本升级网络错误");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdateResponse(DeviceUpdateResponse response) {
        // Responses from other transactions return before checking is reset, so they never unblock
        // this manager.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.i("VersionCheckManager", "onDeviceUpdateResponse()");
        checking = false;
        DeviceUpdateRequest devUpdateReq = response.getRequest();
        // Only the sku is compared again here; the device was checked before sending.
        if(TextUtils.isEmpty(this.sku) || (!this.sku.equals(devUpdateReq.sku))){
            return;
        }
        CheckVersion checkVersion = response.checkVersion;
        if(checkVersion == null){
            return;
        }
        // When the server omits the current software version, the one sent in the request is
        // filled in so listeners see a value.
        if (TextUtils.isEmpty(checkVersion.getCurVersionSoft())) {
            checkVersion.setCurVersionSoft(devUpdateReq.versionSoft);
        }
        Log.i("VersionCheckManager", "needUpdate = " + checkVersion.isNeedUpdate());
        if (!checkVersion.isNeedUpdate()) {
            return;
        }
        LogInfra.Log.i("VersionCheckManager", "保存HardVersion升级信息");
        VersionUIEvent.post(checkVersion);
        // Passes the server's target software and hardware versions, not the device's current
        // ones.
        EventShowUpdateHintDialog.show(sku, device, checkVersion.getVersionSoft(), checkVersion.getVersionHard());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionCheckEvent(VersionCheckEvent event) {
        Log.i("VersionCheckManager", "onVersionCheckEvent");
        String sku = event.sku;
        String device = event.device;
        String versionSoft = event.versionSoft;
        String versionHard = event.versionHard;
        if (!enabled) {
            return;
        }
        requestVersionCheck(sku, device, versionSoft, versionHard, event.extra);
    }
}
