/*
 * Variant of the AP pairing screen with its own images and loading animation. It resets Wi-Fi
 * through PairAcV1 and draws the DEVICE_CONNECT_NETWORK step itself; all other steps go to the
 * parent.
 */
package com.lanronia.plugv1.add;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsCommAc;
import com.lanronia.ap.comm.ApInfo;
import com.lanronia.ap.comm.Step;
import com.lanronia.plugv1.R;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

public class ApCommAcV1 extends ApCommAc {

  public AnimationDrawable loadingDrawable;
  /**
   * Index 0 is the image shown while connecting, 1 the failure image, and 2 the drawable loaded as
   * the loading animation.
   */
  public static int[] stepImages = new int[]{
      R.mipmap.new_pairing_pics_router_5001,
      R.mipmap.new_pairing_pics_router_fail_5001,
      R.drawable.ap_anim_step4_5001
  };

  /**
   * Same launch as startApComm, but it targets this class so that the V1 overrides apply.
   */
  public static void startApCommV1(Activity activity, boolean removePre,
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
    JumpUtil.jumpWithBundle(activity, ApCommAcV1.class, removePre, bundle);
  }

  @Override
  protected void loadAnimations() {
    super.loadAnimations();
    // The cast requires the drawable at index 2 to be an AnimationDrawable.
    loadingDrawable = (AnimationDrawable) ResUtil.getDrawable(stepImages[2]);
  }

  @Override
  protected void resetWifi() {
    PairAcV1.startPairAcV1FromActivity(this, true, addInfo);
  }

  @Override
  protected void stopAnimations() {
    super.stopAnimations();
    // Stops the animation only if it is loaded and running, so repeated calls do nothing.
    if (null != loadingDrawable && loadingDrawable.isRunning()) {
      loadingDrawable.stop();
    }
  }

  @Override
  protected void updateStepUi(Step step, int maxTimeoutMinutes) {
    if (Step.DEVICE_CONNECT_NETWORK.equals(step)) {

      // Steps one to three are shown as finished before step four is drawn.
      pbStep1.setVisibility(View.GONE);
      ivStep1.setVisibility(View.VISIBLE);
      tvStep1.setText(R.string.ap_pair_step1_suc);
      ivStep1.setImageResource(R.mipmap.new_pairing_pics_success);

      llStep1.setVisibility(View.VISIBLE);

      pbStep2.setVisibility(View.GONE);
      ivStep2.setVisibility(View.VISIBLE);
      tvStep2.setText(R.string.ap_pair_step2_suc);
      ivStep2.setImageResource(R.mipmap.new_pairing_pics_success);

      llStep2.setVisibility(View.VISIBLE);

      pbStep3.setVisibility(View.GONE);
      ivStep3.setVisibility(View.VISIBLE);
      tvStep3.setText(R.string.ap_pair_step3_suc);
      ivStep3.setImageResource(R.mipmap.new_pairing_pics_success);

      llStep3.setVisibility(View.VISIBLE);
      llStep4.setVisibility(View.VISIBLE);
      llStep5.setVisibility(View.GONE);
      tvRetry.setVisibility(View.GONE);
      stopAnimations();
      // -1 selects the failure layout: the countdown is cancelled and hidden, the support helper
      // is shown, and the retry actions appear.
      if (maxTimeoutMinutes == -1) {
        tvStep4.setText(ResUtil.getString(R.string.ap_pair_step4_fail));
        // 停止刷新超时时间
        countdownView.cancelTick();
        countdownView.setVisibility(View.INVISIBLE);
        if (null != supManager) {
          supManager.show();
        }

        tvHint.setText("");
        tvHint.setVisibility(View.GONE);
        tvReAdd.setVisibility(View.VISIBLE);

        // The to-list action appears only for a secure AP. A secure AP also labels the re-add
        // button as re-add device instead of reset Wi-Fi.
        int toListVisibility = apInfo.isSecure() ? View.VISIBLE : View.GONE;
        tvToList.setVisibility(toListVisibility);

        pbStep4.setVisibility(View.GONE);
        ivStep4.setVisibility(View.VISIBLE);
        ivStep4.setImageResource(R.mipmap.new_pairing_pics_fail);

        ivIconLoading.setVisibility(View.GONE);
        if (apInfo.isSecure()) {
          tvReAdd.setText(R.string.ap_readd_device);
        } else {
          tvReAdd.setText(R.string.ap_reset_wifi);
        }
        ivIcon.setImageResource(stepImages[1]);
      } else {
        countdownView.setVisibility(View.VISIBLE);

        // 开始刷新超时时间
        countdownView.cancelTick();
        // Restarts the countdown at 120000 ms, which is two minutes, whatever value
        // maxTimeoutMinutes holds.
        countdownView.setSecondsMills(120000L);
        countdownView.restart();

        if (null != supManager) {
          supManager.dismiss();
        }

        tvRetry.setVisibility(View.GONE);
        tvReAdd.setVisibility(View.GONE);
        tvToList.setVisibility(View.GONE);
        tvHint.setText("");
        tvHint.setVisibility(View.GONE);

        ivStep4.setVisibility(View.GONE);
        pbStep4.setVisibility(View.VISIBLE);
        tvStep4.setText(R.string.ap_pair_step4_loading);

        ivIconLoading.setVisibility(View.VISIBLE);
        ivIconLoading.setImageDrawable(loadingDrawable);
        // Starts the animation only when it is loaded and not already running.
        if (null != loadingDrawable && !loadingDrawable.isRunning()) {
          loadingDrawable.start();
        }
        ivIcon.setImageResource(stepImages[0]);
      }

      // Called after either branch so the error view matches the new layout.
      updateErrorView();
    } else {
      super.updateStepUi(step, maxTimeoutMinutes);
    }
  }

}
