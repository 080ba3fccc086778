package com.lanronia.dreamcolorlightv1.adjust.v1;

import com.lanronia.base2light.pact.IUi;

/**
 * UI extension that lets FrameV1 ask whether the limit option is on.
 */
interface IUi4ExtInfo extends IUi {
    boolean limitOpen();
}
