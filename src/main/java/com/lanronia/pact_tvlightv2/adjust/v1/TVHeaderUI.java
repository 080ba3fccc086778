/*
 * Redraws the device header card from a switch status and a connection type. It picks a header
 * image, switch icon, status label and opacity for the status. It then sets the device name, the
 * version and a Bluetooth or Wi-Fi connection badge. The placeholderIds, stateLabels, statusAlpha
 * and view fields it reads come from HeaderUI.
 */
package com.lanronia.pact_tvlightv2.adjust.v1;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.pact_tvlightv2.R;
import com.lanronia.ui.component.HeaderUI;

public class TVHeaderUI extends HeaderUI {

    public TVHeaderUI(AppCompatActivity ac, String deviceKey) {
        super(ac, deviceKey);
    }

    @Override
    public void updateHeader(int connectType, int switchStatus, String deviceName, String version, boolean isSupportVersionInfo, boolean supportGwBle) {
        if (isDestroyed()) {
            return;
        }

        if (hasPlaceholderIds()) {
            hideLoadState();
        }

        // -1 means nothing was chosen. For any status outside 5 to 8, the header image and switch
        // icon are left as they were, the label is empty and alpha stays 1.
        int headImgRes = -1;
        int switchRes = -1;
        String statusLabel = "";

        float alpha = 1;
        if (switchStatus == 7) {
            // 开
            headImgRes = placeholderIds[0];
            switchRes = R.mipmap.new_control_btn_card_switch_on;
            statusLabel = stateLabels[0];
            hasSwitchStatus = true;
        } else if (switchStatus == 6) {
            // 关
            headImgRes = placeholderIds[1];
            switchRes = R.mipmap.new_control_btn_card_switch_off;
            statusLabel = stateLabels[1];
            hasSwitchStatus = true;
        } else if (switchStatus == 5) {
            // 连接异常
            headImgRes = placeholderIds[2];
            switchRes = R.mipmap.new_control_btn_card_switch_off_un;
            statusLabel = stateLabels[2];
            alpha = statusAlpha;
        } else if (switchStatus == 8) {
            // 开关不可用
            headImgRes = placeholderIds[0];
            switchRes = R.mipmap.new_control_btn_card_switch_off_un;
            statusLabel = stateLabels[0];
            alpha = statusAlpha;
        }

        // Turns a null label from stateLabels into an empty string before it is set on the text
        // view.
        if (TextUtils.isEmpty(statusLabel)) {
            statusLabel = "";
        }

        if (headImgRes != -1) {
            // The first argument is true only for statuses 7 and 8, the two cases that use
            // placeholderIds[0].
            loadHeaderImage(switchStatus == 7 || switchStatus == 8, headImgRes);
        }
        // Disables the button only for 8 and 9. Status 5, for example, keeps the button enabled
        // even though it shows the greyed icon.
        btnSwitchIv.setEnabled(switchStatus != 8 && switchStatus != 9);
        headerShowingIv.setAlpha(alpha);
        headerStatusTvShowing.setText(statusLabel);

        deviceNameShowingTv.setText(deviceName);
        // 1 为蓝牙连接
        boolean isConnected = connectType == 1;
        updateVersion(isConnected, version, isSupportVersionInfo);
        int resFlag;
        int resStr;
        // Status 5 shows the error badge and text whatever connectType is. Otherwise any
        // connectType other than 1 is shown as Wi-Fi.
        if (switchStatus == 5) {
            resFlag = R.mipmap.new_control_light_icon_mini_loose;
            resStr = R.string.b2light_aal_light_connect_label_error;
        } else {
            resFlag = connectType == 1 ? R.mipmap.new_control_light_icon_mini_bluetooth : R.mipmap.new_control_light_icon_mini_wifi;
            resStr =  R.string.bbq_connect_status_connected;
        }
        connectStatusFlagIv.setImageResource(resFlag);
        connectStatusShowingTv.setText(resStr);

        if (switchRes != -1) {
            btnSwitchIv.setImageResource(switchRes);
        }
    }

    @Override
    public void updateHeaderWithVersion(int connectType, int switchStatus, String deviceName, String version, boolean isSupportVersionInfo) {
        // Forwards to updateHeader with supportGwBle set to true.
        updateHeader(connectType, switchStatus, deviceName, version, isSupportVersionInfo, true);
    }
}
