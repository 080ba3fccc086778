/*
 * Shows a hard version and a device model in a layout that the view inflates into itself, and
 * hides the hard version row and its divider when no hard version is given. Subclasses change the
 * layout through getLayout or add rows. ButterKnife fills the fields from the binding class
 * matched to the runtime class. setDeviceInfo writes both texts and then sets the row visibility
 * from the hard version.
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
import com.solritor.base2app.infra.LogInfra;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class DeviceBaseInfoView extends PercentRelativeLayout {
    @BindView(R2.id.container_hard_version)
    View containerHardVersion;
    @BindView(R2.id.tv_hard_version)
    TextView tvHardVersion;
    @BindView(R2.id.line_hard_version)
    View lineHardVersion;
    @BindView(R2.id.container_device_model)
    View containerDeviceModel;
    @BindView(R2.id.tv_device_model)
    TextView tvDeviceModel;

    public DeviceBaseInfoView(Context context) {
        this(context, null);
    }

    public DeviceBaseInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceBaseInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // 0 shows the hard version row, 1 hides it
    private int getUiType(String hardVersion) {
        int uiType = 0;
        if (TextUtils.isEmpty(hardVersion)) {
            uiType = 1;
        }
        return uiType;
    }

    private void initView() {
        // getLayout is called from the constructor, before any subclass fields are set, so an
        // override must return a fixed id. The layout must contain every id the matching binding
        // requires, or binding throws.
        inflate(getContext(), getLayout(), this);

        ButterKnife.bind(this);
    }

    private void applyUiType(int uiType) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("DeviceBaseInfoView", "ui() uiType = " + uiType);
        }
        if (uiType == 0) {
            setHardVersionVisible(true);
        } else if (1 == uiType) {
            setHardVersionVisible(false);
        }
    }

    protected void setHardVersionVisible(boolean show) {
        containerHardVersion.setVisibility(show ? VISIBLE : GONE);
        lineHardVersion.setVisibility(show ? VISIBLE : GONE);
    }

    public void setDeviceInfo(String hardVersion, String deviceModel) {
        setHardVersion(hardVersion);
        setSku(deviceModel);
        // Visibility is applied after the texts are set; e.g. "" or null gives type 1 and hides
        // the row and the line, while any non-empty string gives 0 and shows them.
        applyUiType(getUiType(hardVersion));
    }

    @LayoutRes
    protected int getLayout() {
        return R.layout.component_device_base_info;
    }

    protected void setHardVersion(String hardVersionStr) {
        tvHardVersion.setText(hardVersionStr);
    }

    protected void setSku(String sku) {
        tvDeviceModel.setText(sku);
    }
}
