/*
 * Gives the shared GATT callback base class the ThBle singleton to work with.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsThBle;
import com.lanronia.base2newth.AbsThGattCallbackImp;

public class ThGattCallbackImp extends AbsThGattCallbackImp {
    @Override
    protected AbsThBle getThBle() {
        return ThBle.instance;
    }
}
