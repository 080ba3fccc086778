/*
 * Screen for the AP pairing step. It starts with an AddInfo, builds an ApComm from it, returns to
 * the pairing screen when Wi-Fi must be reset, and opens the device-name screen with the comm's
 * extras once initialization finishes.
 */
package com.lanronia.plugv1.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsComm;
import com.lanronia.ap.comm.AbsCommAc;
import com.lanronia.ap.comm.ApInfo;
import com.solritor.base2app.util.JumpUtil;

public class ApCommAc extends AbsCommAc {

  protected AddInfo addInfo;

  /**
   * Stores the AddInfo under its own key next to the base args, so that parseIntent can read it
   * back.
   */
  public static void startApComm(Activity activity, boolean removePre,
      @NonNull AddInfo addInfo) {
    ApInfo apInfo = new ApInfo(
        addInfo.sku, addInfo.addDevice,
        addInfo.supportBle, addInfo.extraInfo,
        addInfo.bleName,
        addInfo.bleAddress,
        addInfo.pairType,
        addInfo.supportIot,
        addInfo.extJson
    );
    Bundle bundle = AbsCommAc.buildArgs(apInfo, addInfo.wifiName, addInfo.wifiPassword);
    bundle.putParcelable("intent_ac_add_info", addInfo);
    JumpUtil.jumpWithBundle(activity, ApCommAc.class, removePre, bundle);
  }

  @Override
  public AbsComm createComm(String ssid, String pwd, ApInfo apInfo, AbsComm.OnCommListener listener) {
    // Reads addInfo, which parseIntent fills from the intent; it is null if that extra was absent.
    return new ApComm(ssid, pwd, apInfo, addInfo.goodsType, listener);
  }

  @Override
  protected void parseIntent(Intent intent) {
    super.parseIntent(intent);
    addInfo = intent.getParcelableExtra("intent_ac_add_info");
  }

  @Override
  protected void resetWifi() {
    // Passing true makes the pairing screen replace this one.
    PairAc.startPairAcFromActivity(this, true, addInfo);
  }

  @Override
  protected void onClickBack() {
    finish();
  }

  @Override
  protected void onInitFinish() {
    DeviceNameAc.startDeviceName(this, true, comm.buildExtras());
  }

}
