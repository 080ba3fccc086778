/*
 * Handles a tap on a scanned BLE device in the chooser. It declines skus that THMaker does not
 * offer. H5051 and H5071 are sent to login when no token is stored. H5052 with neither a valid nor
 * a stored token gets a dialog to log in or skip, and either choice is counted in analytics. Every
 * other path opens PairActivity with the Bluetooth device and the sku.
 */
package com.lanronia.temhum.main;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.temhum.R;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.pair.PairActivity;
import com.lanronia.temhum.pair.THMaker;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.solritor.base2app.util.JumpUtil;

public class ThBleProcessor extends BaseBleProcessor {

    /**
     * Records one use_count event, tagged by whether the user chose to log in; it is called only
     * from the H5052 dialog.
     */
    private void recordUseCount(final boolean loginAc) {
        String type;
        if (loginAc) {
            type = "5052_account";
        } else {
            type = "5052_no_account";
        }
        //use_count
        AnalyticsRecorder.getInstance().recordTimes("use_count", "use_count", type);
    }

    @Override
    public boolean onItemClick(final Activity activity, BaseBleDeviceModel bleDeviceModel, boolean tokenValid) {
        // The sku is matched by string equality against each maker's sku. False is returned only
        // when no maker matches; every other path returns true.
        boolean support = false;
        for (ISkuItem iSkuItem : new THMaker().getSupportMakers()) {
            if (iSkuItem.getSku().equals(bleDeviceModel.getSku())) {
                support = true;
                break;
            }
        }
        if (!support) {
            return false;
        }

        // For these two skus the tokenValid argument is ignored and only the stored token counts.
        if (Sku.H5051.name().equals(bleDeviceModel.getSku())
                || Sku.H5071.name().equals(bleDeviceModel.getSku())) {
            if (!AccountConfig.read().isHadToken()) {
                JumpUtil.jump(activity, LoginActivity.class);
                return true;
            }
        } else if (Sku.H5052.name().equals(bleDeviceModel.getSku())) {
            // The dialog is shown only when both checks fail. True is returned at once, and
            // navigation happens later in the dialog callbacks.
            if (!tokenValid && !AccountConfig.read().isHadToken()) {
                ConfirmDialogV3.showWithDoneListener(activity, R.string.h5072_dialog_login_hint_des, R.string.h5072_dialog_login_hint_skip, R.string.h5072_dialog_login_hint_login, new ConfirmDialogV3.DoneListener() {
                    @Override
                    public void doDone() {
                        recordUseCount(true);
                        JumpUtil.jump(activity, LoginActivity.class);
                    }

                    @Override
                    public void doCancel() {
                        recordUseCount(false);
                        BluetoothDevice bluetoothDevice = bleDeviceModel.getBluetoothDevice();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("intent_ac_key_bluetooth_device", bluetoothDevice);
                        bundle.putString("intent_ac_key_sensor_type", bleDeviceModel.getSku());
                        JumpUtil.jumpWithBundle(activity, PairActivity.class, false, bundle);
                    }
                });
                return true;
            }
        }
        // Reached by any supported sku that passed its gate, including skus with no gate at all.
        BluetoothDevice bluetoothDevice = bleDeviceModel.getBluetoothDevice();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_bluetooth_device", bluetoothDevice);
        bundle.putString("intent_ac_key_sensor_type", bleDeviceModel.getSku());
        JumpUtil.jumpWithBundle(activity, PairActivity.class, false, bundle);
        return true;
    }
}
