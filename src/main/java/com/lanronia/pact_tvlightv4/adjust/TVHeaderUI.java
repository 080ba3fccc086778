/*
 * Drives the header card for a device with two light channels. updateHeader turns one device
 * status code into a header image, status label, alpha, main switch icon and connection indicator.
 * updateSwitchState turns one code per channel into the left and right switch and light icons.
 * Clicks on the two switches and the version entry pass a rapid-click check in ClickUtil and are
 * then forwarded to the OnClickListener given at construction. The four ImageView fields are set
 * by TVHeaderUI_ViewBinding, so updateSwitchState needs that binding done first.
 */
package com.lanronia.pact_tvlightv4.adjust;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.R2;
import com.lanronia.ui.component.HeaderUI;

public class TVHeaderUI extends HeaderUI {
    /**
     * May be null; each click handler checks it before calling.
     */
    private OnClickListener listener;
    @BindView(R2.id.btn_switch_left)
    ImageView switch1;
    @BindView(R2.id.btn_switch_right)
    ImageView switch2;
    @BindView(R2.id.light_left)
    ImageView light1;
    @BindView(R2.id.light_right)
    ImageView light2;

    public TVHeaderUI(AppCompatActivity activity, String sku,
                      OnClickListener listener) {
        // Hands the header layout to HeaderUI; the listener is kept only for click callbacks.
        super(activity, sku, R.layout.tvlv4_ac_header_ui);
        this.listener = listener;
    }

    @Override
    public void updateHeaderWithVersion(int type, int status, String deviceName, String version,
                                        boolean canUpgrade) {
        // Always treats the device as home-center for the full update.
        updateHeader(type, status, deviceName, version, canUpgrade, true);
    }


    @Override
    public void updateHeader(int type, int status, String deviceName, String version,
                              boolean canUpgrade, boolean isHomeCenter) {
        // Once destroyed, returns before touching any view.
        if (isDestroyed()) {
            return;
        }
        if (hasPlaceholderIds()) {
            hideLoadState();
        }
        // The -1 sentinels mean "no change": for a status outside 5 to 8, resId and switchIcon
        // stay -1, so the header image and switch icon keep their previous values. For example,
        // status 9 skips both, yet still disables the switch and resets alpha to 1 and the label
        // to empty.
        int resId = -1;
        int switchIcon = -1;
        String statusStr = "";
        float alpha = 1;
        // 7: switched on, 6: switched off, 5: connection lost
        if (status == 7) {
            resId = placeholderIds[0];
            statusStr = stateLabels[0];
            hasSwitchStatus = true;
            switchIcon = R.mipmap.new_control_btn_card_switch_on;
        } else if (status == 6) {
            resId = placeholderIds[1];
            statusStr = stateLabels[1];
            hasSwitchStatus = true;
            switchIcon = R.mipmap.new_control_btn_card_switch_off;
        } else if (status == 5) {
            alpha = statusAlpha;
            resId = placeholderIds[2];
            statusStr = stateLabels[2];

            switchIcon = R.mipmap.new_control_btn_card_switch_off_un;
        } else if (status == 8) {
            alpha = statusAlpha;
            resId = placeholderIds[0];
            statusStr = stateLabels[0];

            switchIcon = R.mipmap.new_control_btn_card_switch_off_un;
        }
        if (resId != -1) {
            // The first argument is true only for statuses 7 and 8, the two that use placeholder
            // index 0.
            loadHeaderImage(status == 7 || status == 8, resId);
        }
        // Only statuses 8 and 9 disable the main switch; status 5 leaves it enabled even though
        // its icon shows the unavailable state.
        btnSwitchIv.setEnabled(status != 8 && status != 9);

        headerShowingIv.setAlpha(alpha);
        // TextUtils.isEmpty also covers null, so a null entry in stateLabels is shown as an empty
        // string.
        statusStr = TextUtils.isEmpty(statusStr) ? "" : statusStr;
        headerStatusTvShowing.setText(statusStr);
        deviceNameShowingTv.setText(deviceName);
        // The version row is told whether the connection type is 1.
        updateVersion(type == 1, version, canUpgrade);
        int typeIcon;
        int typeString;
        // Status 5 overrides the connection indicator whatever the type is. Otherwise type 1 gets
        // the Bluetooth icon, any other type gets the Wi-Fi icon, and both show the connected
        // text.
        if (status == 5) {
            typeIcon = R.mipmap.new_control_light_icon_mini_loose;
            typeString = R.string.b2light_aal_light_connect_label_error;
        } else {
            if (type == 1) {
                typeIcon = R.mipmap.new_control_light_icon_mini_bluetooth;
            } else {
                typeIcon = R.mipmap.new_control_light_icon_mini_wifi;
            }
            typeString = R.string.bbq_connect_status_connected;
        }
        connectStatusFlagIv.setImageResource(typeIcon);
        connectStatusShowingTv.setText(typeString);
        if (switchIcon != -1) {
            btnSwitchIv.setImageResource(switchIcon);
        }
    }

    /**
     * Each channel code is mapped on its own. 3 shows switch on and light on, enabled. 2 shows
     * switch off and light off, enabled. 4 shows a lit light with a disabled unavailable switch. 5
     * shows an unlit light with a disabled switch. Any other code is treated like 5. For example,
     * (3, 7) leaves the left switch usable and on, and the right one disabled and dark.
     */
    public void updateSwitchState(int b1, int b2) {
        if (4 == b1) {
            this.switch1.setImageResource(R.mipmap.new_control_btn_card_switch_off_un);
            this.light1.setImageResource(R.mipmap.new_light_title_6053_one_on);
            this.switch1.setEnabled(false);
        } else if (5 == b1) {
            this.switch1.setImageResource(R.mipmap.new_control_btn_card_switch_off_un);
            this.light1.setImageResource(R.mipmap.new_light_title_6053_one_off);
            this.switch1.setEnabled(false);
        } else if (3 == b1) {
            this.switch1.setImageResource(R.mipmap.new_control_btn_card_switch_on);
            this.light1.setImageResource(R.mipmap.new_light_title_6053_one_on);
            this.switch1.setEnabled(true);
        } else if (2 == b1) {
            this.switch1.setImageResource(R.mipmap.new_control_btn_card_switch_off);
            this.light1.setImageResource(R.mipmap.new_light_title_6053_one_off);
            this.switch1.setEnabled(true);
        } else {
            this.switch1.setImageResource(R.mipmap.new_control_btn_card_switch_off_un);
            this.light1.setImageResource(R.mipmap.new_light_title_6053_one_off);
            this.switch1.setEnabled(false);
        }
        if (4 == b2) {
            this.switch2.setImageResource(R.mipmap.new_control_btn_card_switch_off_un);
            this.light2.setImageResource(R.mipmap.new_light_title_6053_one_on);
            this.switch2.setEnabled(false);
        } else if (5 == b2) {
            this.switch2.setImageResource(R.mipmap.new_control_btn_card_switch_off_un);
            this.light2.setImageResource(R.mipmap.new_light_title_6053_one_off);
            this.switch2.setEnabled(false);
        } else if (3 == b2) {
            this.switch2.setImageResource(R.mipmap.new_control_btn_card_switch_on);
            this.light2.setImageResource(R.mipmap.new_light_title_6053_one_on);
            this.switch2.setEnabled(true);
        } else if (2 == b2) {
            this.switch2.setImageResource(R.mipmap.new_control_btn_card_switch_off);
            this.light2.setImageResource(R.mipmap.new_light_title_6053_one_off);
            this.switch2.setEnabled(true);
        } else {
            this.switch2.setImageResource(R.mipmap.new_control_btn_card_switch_off_un);
            this.light2.setImageResource(R.mipmap.new_light_title_6053_one_off);
            this.switch2.setEnabled(false);
        }
    }

    @OnClick({R2.id.btn_switch_left})
    public void onClickSwitchLeft() {
        // A rapid repeat click returns here, before both the callback and the usage count.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (null != this.listener) {
            this.listener.onLeftSwitchClick();
        }
        // Counted even when no listener is set.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "switch_use", "times");
    }

    @OnClick({R2.id.btn_switch_right})
    public void onClickSwitchRight() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (null != this.listener) {
            this.listener.onRightSwitchClick();
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "switch_use", "times");
    }

    @Override
    public void onClickVersion() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Unlike the switch handlers, this one records no usage count.
        if (null != this.listener) {
            this.listener.onVersionClick();
        }
    }

    /**
     * Callbacks for clicks in the header; the methods of this class call the left, right and
     * version callbacks.
     */
    public interface OnClickListener {

        void onVersionClick();

        void onSwitchClick();

        void onLeftSwitchClick();

        void onRightSwitchClick();
    }
}
