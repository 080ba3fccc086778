/*
 * Extends IUi with one query, getStringNum, which returns an int count.
 */
package com.lanronia.bulblightstringv1.adjust;

import com.lanronia.base2light.pact.IUi;

public interface IUi4ExtInfo extends IUi {

    int getStringNum();
}
