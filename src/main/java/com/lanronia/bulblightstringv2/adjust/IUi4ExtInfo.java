/*
 * Adds to IUi a single int getter, getOnOffMomery, for UI code.
 */
package com.lanronia.bulblightstringv2.adjust;

import com.lanronia.base2light.pact.IUi;

public interface IUi4ExtInfo extends IUi{
   int getOnOffMomery();
}
