/*
 * Chains two commands. This controller's request is the delegate's built request under the
 * delegate's command byte. Only after that request succeeds does it queue a ModeController
 * carrying the given sub mode. If the first request fails, or the mode command cannot be enqueued,
 * the delegate is told through onResponse(false, null); response bytes are only logged.
 */
package com.solritor.lightbelt.light.controller.mode;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.ble.BleUtil;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.BaseMultipleController;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;

public class MultiModeSetController extends BaseMultipleController {

  private static final String TAG = "MultiModeSetController";

  private SubMode subMode;
  private BaseMultipleController delegate;

  public MultiModeSetController(SubMode subMode, BaseMultipleController delegate) {
    super(true);
    this.subMode = subMode;
    this.delegate = delegate;
  }

  @Override protected byte[] createPayload() {
    // Sends exactly what the delegate would send, so this controller stands in for the delegate on
    // the wire.
    return delegate.buildRequest();
  }

  @Override protected void onSuccess() {
    LogInfra.Log.i(TAG, "onSuc()");
    ModeModel modeModel = new ModeModel();
    modeModel.subMode = subMode;
    ModeController modeController = new ModeController(modeModel, true);
    // A refused enqueue is routed to onFailure, so the delegate still hears of it even though the
    // first request succeeded.
    if (!BleSingleComm.getInstance().enqueue(modeController)) {
      onFailure();
    }
  }

  @Override protected void onFailure() {
    LogInfra.Log.e(TAG, "onError()");
    delegate.onResponse(false, null);
  }

  @Override public byte getCommand() {
    return delegate.getCommand();
  }

  @Override public void parseResponse(byte[] value) {
    LogInfra.Log.i(TAG, "valueHexString = " + BleUtil.toHexString(value));
  }
}
