/*
 * Supplies the ThBle singleton to the base GATT callback. ThBleComm creates this callback.
 */
package com.lanronia.pact_bbqv1.ble;

import com.lanronia.base2newth.AbsThBle;
import com.lanronia.base2newth.AbsThGattCallbackImp;

public class ThGattCallbackImp extends AbsThGattCallbackImp {
    @Override
    protected AbsThBle getThBle() {
        return ThBle.getInstance();
    }

}
