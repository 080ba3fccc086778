/*
 * Binds the shared GATT callback base to the ThBle singleton, so that callback events reach that
 * one instance.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsThBle;
import com.lanronia.base2newth.AbsThGattCallbackImp;

public class ThGattCallbackImp extends AbsThGattCallbackImp {

    @Override
    protected AbsThBle getThBle() {
        return ThBle.instance;
    }
}
