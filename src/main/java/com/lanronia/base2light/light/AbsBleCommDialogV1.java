/*
 * Adds a pact step to the switch dialog. When a subclass returns true from needsPact, a
 * PactController runs ahead of the switch controller after connecting. Each EventPact is checked
 * through an optional listener, which either forwards it to the BLE layer or hides the dialog.
 */
package com.lanronia.base2light.light;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.controller.EventPact;
import com.lanronia.base2light.ble.controller.PactController;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleCommDialogV1 extends AbsBleCommDialog {
    private CheckPactListener pactListener;

    protected AbsBleCommDialogV1(Context context, BluetoothDevice ble, String id, String sku, boolean sw,CheckPactListener pactListener) {
        super(context, ble, id, sku, sw);
        this.pactListener = pactListener;
    }

    @Override
    public void hide() {
        // After hide, the listener is gone, so any later pact event falls back to being forwarded.
        pactListener = null;
        super.hide();
    }

    @Override
    protected void onSwitchReady() {
        super.onSwitchReady();
        PactController pactController = new PactController();
        // The pact controller is passed ahead of the switch controller.
        getBle().startControllers(pactController,createController());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPact(EventPact pact){
        int pactId = pact.pactId;
        int pactStatus = pact.pactStatus;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventPact()");
        }
        // With no listener, every pact is accepted.
        boolean sendEvent = pactListener!= null ? pactListener.checkPact(pactId,pactStatus) : true;
        if (sendEvent) {
            getBle().sendEvent(pact);
        }else {
            // A rejected pact hides the dialog directly, without going through finishSwitch, so
            // nothing is stored or reported here.
            hide();
        }
    }
    public interface CheckPactListener{
        boolean checkPact(int pactId,int pactStatus);
    }
}
