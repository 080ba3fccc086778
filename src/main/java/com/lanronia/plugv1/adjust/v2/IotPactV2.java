/*
 * Accepts a protocol when any entry in Support.smartSwitchProtocols matches its mode and sku
 * codes, stopping at the first match, and gives "online" as the pact key.
 */
package com.lanronia.plugv1.adjust.v2;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.plugv1.pact.Support;

public class IotPactV2 extends AbsIotPact {
  public IotPactV2(IPactResult4Iot pactResult) {
    super(pactResult);
  }

  @Override
  protected boolean isSupportedPact(int modeCode, int skuCode) {
    boolean match = false;
    for (Protocol protocol : Support.smartSwitchProtocols) {
      if (protocol.matches(modeCode, skuCode)) {
        match = true;
        break;
      }
    }
    return match;
  }

  @Override
  protected String getPactKey() {
    return "online";
  }
}
