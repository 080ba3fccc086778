/*
 * Opens an over-the-air update screen that uses the V3 transport and asks the V3 operation
 * singleton to prepare when a prepare event arrives. launch bundles the device details and version
 * info, then jumps to this activity. The base class obtains its transport from
 * createFileTransport. EventOtaPrepareOp is delivered on the main thread in posting order and
 * routed through prepareOta.
 */
package com.lanronia.base2light.ac.update;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2light.ble.ota.v2.EventOtaPrepareOp;
import com.lanronia.base2light.ble.ota.v3.OtaManagerV3;
import com.lanronia.base2light.ble.ota.v3.OtaOpV3;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtaUpdateAcV3 extends AbsOtaUpdateAcV1 {

    public static void launch(Context context, String device, String address, String skuVersion, @DrawableRes int background, @NonNull CheckVersion checkVersion) {
        // The second argument is passed as an empty string, and the rest of the launch arguments
        // go straight through to buildArguments.
        Bundle bundle = buildArguments(device, "", address, skuVersion, background, checkVersion);
        JumpUtil.jumpWithBundle(context, OtaUpdateAcV3.class, bundle);
    }

    @Override
    protected IFileTransport createFileTransport() {
        return new OtaManagerV3();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventOtaPrepareOp(EventOtaPrepareOp event) {
        this.prepareOta();
    }

    /**
     * Protected so a subclass can change what preparation does. Here it always passes true to the
     * singleton's onOtaPrepare.
     */
    protected void prepareOta() {
        OtaOpV3.getInstance().onOtaPrepare(true);
    }

}
