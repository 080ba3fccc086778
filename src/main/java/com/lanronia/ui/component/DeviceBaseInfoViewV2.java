/*
 * A standalone device info view, not derived from DeviceBaseInfoView, that shows hard version,
 * software version, MAC address and device model rows from one layout. setDeviceInfo writes the
 * rows in that order. The software version row switches between its text and a flag view with an
 * arrow, and the MAC row is hidden when no address is given. Nothing here changes the hard version
 * row's visibility.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class DeviceBaseInfoViewV2 extends PercentRelativeLayout {
    @BindView(R2.id.container_hard_version)
    View containerHardVersion;
    @BindView(R2.id.tv_hard_version)
    TextView tvHardVersion;
    @BindView(R2.id.line_hard_version)
    View lineHardVersion;

    @BindView(R2.id.container_soft_version)
    View containerSoftVersion;
    @BindView(R2.id.soft_version_arrow)
    View softVersionArrow;
    @BindView(R2.id.soft_version_flag)
    View softVersionFlag;
    @BindView(R2.id.tv_soft_version)
    TextView tvSoftVersion;
    @BindView(R2.id.line_soft_version)
    View lineSoftVersion;


    @BindView(R2.id.container_mac_address)
    View containerMac;
    @BindView(R2.id.tv_mac_address)
    TextView tvMac;
    @BindView(R2.id.line_mac_address)
    View lineMac;

    @BindView(R2.id.container_device_model)
    View containerDeviceModel;
    @BindView(R2.id.tv_device_model)
    TextView tvDeviceModel;

    public DeviceBaseInfoViewV2(Context context) {
        this(context, null);
    }

    public DeviceBaseInfoViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceBaseInfoViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // getLayout runs during construction, before any subclass fields exist, so an override
        // must return a fixed layout id whose layout holds all thirteen bound ids.
        inflate(getContext(), getLayout(), this);

        ButterKnife.bind(this);
    }

    protected void setSoftVersionInfo(String softVersionStr, boolean enable, boolean versionFlag) {
        containerSoftVersion.setEnabled(enable);
        softVersionFlag.setVisibility(versionFlag ? VISIBLE : GONE);
        // With the flag on, the text becomes INVISIBLE so it keeps its space while the flag and
        // arrow show. The text is still set afterwards in both cases.
        tvSoftVersion.setVisibility(versionFlag ? INVISIBLE : VISIBLE);
        setSoftVersionArrowVisible(versionFlag);

        tvSoftVersion.setText(softVersionStr);
    }

    public void setSoftVersionArrowVisible(boolean isShow) {
        // This is null only after unbind has cleared the field.
        if (softVersionArrow != null) {
            softVersionArrow.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setDeviceInfo(String hardVersionStr, String softVersionStr, boolean enable, boolean versionFlag, String macAddress, String deviceModel) {
        setHardVersion(hardVersionStr);
        setSoftVersionInfo(softVersionStr, enable, versionFlag);
        setMacAddress(macAddress);
        setSku(deviceModel);
    }

    @LayoutRes
    protected int getLayout() {
        return R.layout.component_device_base_info_v4;
    }

    protected void setHardVersion(String hardVersionStr) {
        tvHardVersion.setText(hardVersionStr);
    }

    protected void setMacAddress(String macAddress) {
        // Null or empty hides the row and its divider and returns before setText, so the old
        // address text stays in the hidden view; e.g. "" hides the row, and "AA:BB" shows it and
        // sets the text.
        if (TextUtils.isEmpty(macAddress)) {
            containerMac.setVisibility(GONE);
            lineMac.setVisibility(GONE);
            return;
        }
        containerMac.setVisibility(VISIBLE);
        lineMac.setVisibility(VISIBLE);
        tvMac.setText(macAddress);
    }

    protected void setSku(String sku) {
        tvDeviceModel.setText(sku);
    }
}
