/*
 * UI contract extending IUi with a night-mode state query.
 */
package com.lanronia.plugv1.adjust;

import com.lanronia.base2light.pact.IUi;

public interface IUi4ExtInfo extends IUi {

    boolean isNightMode();
}
