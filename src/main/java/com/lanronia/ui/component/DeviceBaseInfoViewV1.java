/*
 * Adds a software version row to DeviceBaseInfoView, using its own layout. setFullDeviceInfo fills
 * all three texts and then sets the row state, and unlike setDeviceInfo it leaves the hard version
 * row's visibility unchanged. The flag switches the row between showing the version text and
 * showing the flag view with an arrow.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;

public class DeviceBaseInfoViewV1 extends DeviceBaseInfoView {
    @BindView(R2.id.container_soft_version)
    View containerSoftVersion;
    @BindView(R2.id.tv_soft_version_showing)
    TextView tvSoftVersion;

    @BindView(R2.id.soft_version_flag)
    View softVersionFlag;
    @BindView(R2.id.line_soft_version)
    View lineSoftVersion;
    @BindView(R2.id.soft_version_arrow)
    View softVersionArrow;

    public DeviceBaseInfoViewV1(Context context) {
        super(context);
    }

    public DeviceBaseInfoViewV1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceBaseInfoViewV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    protected void setSoftVersionState(boolean enable, boolean showFlag) {
        containerSoftVersion.setEnabled(enable);
        softVersionFlag.setVisibility(showFlag ? View.VISIBLE : View.GONE);
        // INVISIBLE, unlike GONE, keeps the text's space in the layout while the flag is shown.
        tvSoftVersion.setVisibility(showFlag ? View.INVISIBLE : View.VISIBLE);
        setSoftVersionArrowVisible(showFlag);
    }

    public void setSoftVersionArrowVisible(boolean isShow) {
        // The field is null after unbind has cleared it, and the arrow is left alone in that case.
        if (softVersionArrow != null) {
            softVersionArrow.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * alpha is passed on as showFlag; e.g. alpha true hides the version text and shows the flag
     * and the arrow.
     */
    public void setFullDeviceInfo(boolean enable, String softVersion, boolean alpha, String hardVersion, String deviceModel) {
        setSoftVersion(softVersion);
        setHardVersion(hardVersion);
        setSku(deviceModel);
        setSoftVersionState(enable, alpha);
    }

    protected void setSoftVersion(String softVersionStr) {
        tvSoftVersion.setText(softVersionStr);
    }

    @Override
    protected int getLayout() {
        return R.layout.component_device_base_info_v1;
    }
}
