/*
 * Adjust screen for this light. parseBleInfo rebuilds the device details from the extras written
 * by LightPosAc.jumpToAdjust into a BleInfoV1, and createFrame wraps them in a FrameV1. The header
 * is a TVHeaderUI whose two switch images follow the search, failure and normal states. Header
 * taps are routed to the frame: the main switch goes to onOffChange, and the left and right
 * switches go to onOffSubChange with index 0 or 1.
 */
package com.lanronia.pact_tvlightv3.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.pact.AbsPactAdjustAc4Ble;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.pact_tvlightv3.adjust.v1.BleInfoV1;
import com.lanronia.pact_tvlightv3.adjust.v1.FrameV1;
import com.lanronia.pact_tvlightv3.adjust.v1.IFrameV1;
import com.lanronia.pact_tvlightv3.pact.Support;
import com.lanronia.ui.component.HeaderUI;

public class AdjustAcV1 extends AbsPactAdjustAc4Ble {

    @Override
    protected String getLogTag() {
        return "AdjustAc";
    }

    @NonNull
    @Override
    protected BleInfo parseBleInfo(Intent intent) {
        // Keys mirror the bundle built in LightPosAc.jumpToAdjust; a missing goodsType reads as 0
        // and a missing string reads as null.
        String sku = intent.getStringExtra("intent_ac_adjust_sku");
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String spec = intent.getStringExtra("intent_ac_adjust_spec");
        String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        int goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        String versionSoft = intent.getStringExtra("intent_ac_adjust_versionSoft");
        String versionHard = intent.getStringExtra("intent_ac_adjust_versionHard");
        BleInfo bleInfo = new BleInfoV1(sku, goodsType, device, spec, deviceName, bleName, bleAddress);
        bleInfo.versionSoft = versionSoft;
        bleInfo.versionHard = versionHard;
        return bleInfo;
    }

    @Override
    protected int[] getHeaderResIds() {
        // Icons are chosen by the goodsType parsed from the intent.
        return Support.getIconIds(bleInfo.goodsType);
    }

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult result, BleInfo info) {
        return new FrameV1(result, info);
    }

    @Override
    protected void showFindingState() {
        // Both switch images show state 1 while searching, whatever state was last known.
        super.showFindingState();
        ((TVHeaderUI) header).updateSwitches(1, 1);
    }

    @Override
    protected void showFailState() {
        // Failure also resets both switch images to state 1.
        super.showFailState();
        ((TVHeaderUI) header).updateSwitches(1, 1);
    }

    @Override
    protected void showNormalState() {
        super.showNormalState();
        int topDrawable = 2;
        int bottomDrawable = 2;
        // Per-light states apply only when the device reports open. For example, open with open1
        // true and open2 false gives (3, 2), and closed gives (2, 2). The cast relies on bleInfo
        // being the BleInfoV1 from parseBleInfo.
        if (bleInfo.open) {
            BleInfoV1 bleInfoV1 = (BleInfoV1) bleInfo;
            topDrawable = bleInfoV1.open1 ? 3 : 2;
            bottomDrawable = bleInfoV1.open2 ? 3 : 2;
        }
        ((TVHeaderUI) header).updateSwitches(topDrawable, bottomDrawable);
    }

    @Override
    public HeaderUI createHeaderUi() {
        return new TVHeaderUI(this, bleInfo.sku, new TVHeaderUI.OnClickListener() {
            @Override
            public void onVersionClick() {
                onUpdateClick();
            }

            @Override
            public void onSwitchClick() {
                // Taps that arrive before a frame exists are ignored.
                if (frame != null) {
                    frame.onOffChange();
                }
            }

            @Override
            public void onLeftSwitchClick() {
                if (frame != null) {
                    // Sub-light 0 is toggled only when the frame is a FrameV1.
                    if (frame instanceof FrameV1) {
                        final FrameV1 frameV1 = (FrameV1) frame;
                        frameV1.onOffSubChange(0);
                    }
                }
            }

            @Override
            public void onRightSwitchClick() {
                if (frame != null) {
                    // Sub-light 1 is toggled whenever the frame implements IFrameV1.
                    if (frame instanceof IFrameV1) {
                        final IFrameV1 frameV1 = (IFrameV1) frame;
                        frameV1.onOffSubChange(1);
                    }
                }
            }
        });
    }


}
