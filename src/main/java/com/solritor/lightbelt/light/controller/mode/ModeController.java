/*
 * Wraps a ModeModel as command 0x05 for the base single controller. The payload is the model's
 * encoded bytes, and a response is decoded back into that same model. Success or failure is then
 * posted on the default EventBus as an EventMode unless the controller is silent. A success event
 * carries the model, and a failure event carries null.
 */
package com.solritor.lightbelt.light.controller.mode;

import com.solritor.lightbelt.light.controller.BaseSingleController;
import com.solritor.lightbelt.light.event.EventMode;

import org.greenrobot.eventbus.EventBus;

public class ModeController extends BaseSingleController {

  private ModeModel model;
  /**
   * When true, neither notifySuccess nor notifyFailure posts anything; only the four-argument
   * constructor can set it.
   */
  private boolean silent;

  public ModeController() {
    super(false);
    model = new ModeModel();
  }

  public ModeController(ModeModel model, boolean isQuery) {
    super(isQuery);
    this.model = model;
  }

  public ModeController(ModeModel model, boolean isQuery, boolean isUnstable, boolean silent) {
    super(isQuery);
    this.model = model;
    this.silent = silent;
  }

  @Override
  public void parseResponse(byte[] value) {
    // Replaces the model's sub mode with one chosen from the response's first byte; see
    // ModeModel.parseBytes.
    model.parseBytes(value);
  }

  @Override
  protected void notifySuccess() {
    if (!silent) {
      EventBus.getDefault().post(new EventMode(true, isQuery(), model));
    }
  }

  @Override
  protected void notifyFailure() {
    if (!silent) {
      EventBus.getDefault().post(new EventMode(false, isQuery(), null));
    }
  }

  @Override
  protected byte[] getPayload() {
    return model.toBytes();
  }

  @Override
  protected byte[] getExtraPayload() {
    // A fixed one-byte extra payload, 0x01, sent alongside the model payload.
    return new byte[]{0x01};
  }

  @Override
  public byte getCommand() {
    return 0x05;
  }
}
