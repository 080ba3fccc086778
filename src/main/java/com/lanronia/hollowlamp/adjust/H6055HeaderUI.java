/*
 * Header view for this lamp that adds a battery icon, bound from R2.id.battery_status, to the base
 * header layout. setBatteryLevel maps a battery level to a mini icon. After the base update, the
 * icon is hidden when offline equals 1 and shown otherwise.
 */
package com.lanronia.hollowlamp.adjust;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.lanronia.base2home.util.UIUtil;
import com.lanronia.hollowlamp.R;
import com.lanronia.hollowlamp.R2;
import com.lanronia.ui.component.HeaderUI;

public class H6055HeaderUI extends HeaderUI {

    @BindView(R2.id.battery_status)
    ImageView ivBattery;

    public H6055HeaderUI(AppCompatActivity activity, String sku) {
        super(activity, sku, R.layout.hollowlamp_h6055_header_ui);
    }

    public void setBatteryLevel(int battery) {
        ivBattery.setImageResource(UIUtil.getMiniBatteryIcon(battery));
    }

    @Override
    public void updateHeaderWithVersion(int position, int offline, String hardVersion, String softVersion, boolean isShowLeftViewBottom) {
        // The base header is updated first; only the battery icon's visibility is adjusted here.
        super.updateHeaderWithVersion(position, offline, hardVersion, softVersion, isShowLeftViewBottom);
        // Only the value 1 hides the icon; 0 or any other value shows it.
        if (offline == 1) {
            ivBattery.setVisibility(View.GONE);
        } else {
            ivBattery.setVisibility(View.VISIBLE);
        }
    }
}
