/*
 * Contract for connecting, sending one or more AbsSingleController objects, and teardown.
 */
package com.lanronia.base2newth.setting;

import com.lanronia.base2newth.AbsSingleController;

public interface IBleOp {
    void connectBle();

    void sendController(AbsSingleController... singleControllers);

    void onDestroy();

}
