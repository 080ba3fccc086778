/*
 * Settings screen for this light that adds a swap of the two light positions. A tap shows a
 * loading dialog, marks a swap as pending and posts SwapLightEvent. The SwapLightResult handler
 * reports the outcome only while that swap is still pending. A second control opens a hint dialog.
 */
package com.lanronia.pact_tvlightv3.adjust;

import android.content.Context;
import android.os.Bundle;

import butterknife.OnClick;

import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.pact_tvlightv3.R;
import com.lanronia.pact_tvlightv3.R2;
import com.lanronia.pact_tvlightv3.ble.SwapLightEvent;
import com.lanronia.pact_tvlightv3.ble.SwapLightResult;
import com.lanronia.ui.ac.NormalBleSettingAc;
import com.lanronia.ui.ac.NormalSettingAc;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAc extends NormalBleSettingAc {

  /**
   * True from a tap on the swap control until its result or the dialog's timeout listener; results
   * that arrive while it is false only dismiss the loading dialog.
   */
  private boolean swapPending = false;

  public static void start(Context context, String sku, String device, String spec,
      String deviceName, int goodType) {
    Bundle bundle = NormalSettingAc.buildArguments(sku, device, spec, deviceName, goodType);
    JumpUtil.jumpWithBundle(context, SettingAc.class, bundle);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.tvlv3_ac_settings;
  }

  @OnClick(5698)
  public void onClickDirection() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    // If the 10000 ms delay passes, the listener runs showSwapFailed, which clears swapPending so
    // a late result gives no second toast.
    LoadingDialog.createWithDelayAndListener(this, 10000L, () -> showSwapFailed())
        .setEventKey("NormalSettingAc")
        .show();
    // Marked before posting, so the result handler accepts whatever answers this post.
    swapPending = true;
    SwapLightEvent.post();
  }

  @OnClick(R2.id.iv_direction_hint)
  public void onClickDirectionHint() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    HintDialog1.create(this, ResUtil.getString(R.string.tvlv3_light_pos_dialog_hint),
        ResUtil.getString(R.string.hint_done_got_it)).show();
  }

  private void showSwapFailed() {
    swapPending = false;
    showToast(R.string.tvlv3_swap_light_fail);
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onSwapLightResult(SwapLightResult event) {
    dismissLoading();
    if (swapPending) {
      swapPending = false;
      // A result that was not applied only clears the pending flag and shows no toast.
      if (event.getApplied()) {
        showToast(event.getSuccess() ? R.string.tvlv3_swap_light_suc : R.string.tvlv3_swap_light_fail);
      }
    }
  }
}
