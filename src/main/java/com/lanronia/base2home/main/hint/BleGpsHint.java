/*
 * Chooses which connectivity hint the main screen shows from the Bluetooth and GPS state, and
 * remembers whether a hint was returned so the click handler can claim the click.
 */
package com.lanronia.base2home.main.hint;

import android.content.Context;
import android.os.Build;

import com.lanronia.base2home.R;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.LocationUtil;
import com.solritor.base2app.util.ResUtil;

public class BleGpsHint implements IMainHint {
    private final static String tag = BleGpsHint.class.getSimpleName();
    private boolean hintShown;

    @Override
    public HintLabel needShowHint(boolean hintUnclaim, boolean needCheckConnection,boolean inited) {
        // Reset on every call so a click after a null result is not claimed.
        hintShown = false;
        final boolean bleClose = !BleController.getInstance().isBluetoothEnabled();
        final boolean gpsClose = !LocationUtil.isGpsOpen();
        // With no connection check requested, no hint is given even if Bluetooth or GPS is off.
        if (!needCheckConnection) {
            return null;
        }
        if(!bleClose && !gpsClose){
            return null;
        }

        // GPS only matters on API 26 and up and after init; for example, on API 30 with inited
        // true, Bluetooth on and GPS off gives the GPS hint, but on API 25 the same state gives
        // null.
        boolean needGpsCheck = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        if(needGpsCheck && inited && bleClose && gpsClose){
            hintShown = true;
            return new HintLabel(ResUtil.getString(R.string.hint_bluetooth_gps_unable), 1);
        }
        if(needGpsCheck && inited && gpsClose){
            hintShown = true;
            return new HintLabel(ResUtil.getString(R.string.hint_gps_unable), 1);
        }
        // Reached when GPS is not counted, or when only Bluetooth is off.
        if (bleClose) {
            hintShown = true;
            return new HintLabel(ResUtil.getString(R.string.hint_bluetooth_unable), 1);
        }
        return null;
    }

    @Override
    public boolean onHintClick(Context activity) {
        if(hintShown){
            LogInfra.Log.e(tag, "onHintClick");
        }
        // True consumes the click only when this class's hint was the last one returned.
        return hintShown;
    }

    @Override
    public boolean onHintClickClose() {
        if(hintShown){
            LogInfra.Log.e(tag, "onHintClick");
        }
        return false;
    }
}
