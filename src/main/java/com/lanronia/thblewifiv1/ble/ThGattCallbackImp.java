/*
 * Gives the GATT callback the shared ThBle singleton as the BLE object it works with.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsThBle;
import com.lanronia.base2newth.AbsThGattCallbackImp;

public class ThGattCallbackImp extends AbsThGattCallbackImp {
    @Override
    protected AbsThBle getThBle() {
        return ThBle.instance;
    }
}
