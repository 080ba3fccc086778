/*
 * Adds to IIotOpResult a write-success callback that also carries a pt string.
 */
package com.lanronia.base2light.pact.iot;

import com.lanronia.base2home.iot.AbsCmd;

public interface IIotOpResultV1 extends IIotOpResult {
    void cmdWriteSuc4Pt(AbsCmd cmd, String pt);
}
