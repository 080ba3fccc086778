/*
 * Renders WifiMode entries in a RecyclerView list, giving every row the gateway_item_wifi layout
 * and a WifiViewHolder whose ButterKnife fields are filled from the row view. On bind, each row
 * shows its SSID. Entries that are real Wi-Fi networks also show a lock when encrypted and a
 * signal icon chosen from the level.
 */
package com.lanronia.gateway.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.util.UIUtil;
import com.lanronia.gateway.R;
import com.lanronia.gateway.R2;
import com.lanronia.gateway.mode.Wifi;
import com.lanronia.gateway.mode.WifiMode;
import com.solritor.base2app.adapter.BaseListAdapter;

class WifiAdapter extends BaseListAdapter<WifiMode> {

    @Override
    protected int getLayout(int viewType) {
        return R.layout.gateway_item_wifi;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new WifiViewHolder(itemView);
    }

    public class WifiViewHolder extends ListItemViewHolder<WifiMode> {
        @BindView(R2.id.wifi_level)
        ImageView wifiLevelIcon;
        @BindView(R2.id.wifi_name)
        TextView wifiName;
        @BindView(R2.id.security)
        ImageView security;
        @BindView(R2.id.arrow)
        View arrow;

        public WifiViewHolder(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(WifiMode wifiMode, int position) {
            bindWifi(wifiMode, position);
        }

        /**
         * When isWifi() is false, only the name is shown: both icons are hidden and the early
         * return skips the signal-icon lookup. Rows are recycled, so both visibilities are set on
         * every bind to keep an old entry's icons from lingering.
         */
        protected void bindWifi(WifiMode wifiModel, int position) {
            Wifi wifi = wifiModel.getWifi();
            wifiName.setText(wifi.ssid);
            if (!wifiModel.isWifi()) {
                setSecurityVisibility(false, false);
                return;
            }
            setSecurityVisibility(wifi.encrypted, true);
            int levelRes = UIUtil.getWifiSignalIcon(wifi.level);
            wifiLevelIcon.setImageResource(levelRes);
        }

        /**
         * lock drives the security icon and wifi drives the signal icon; GONE means a hidden icon
         * takes no space in the row.
         */
        private void setSecurityVisibility(boolean lock, boolean wifi) {
            security.setVisibility(lock ? View.VISIBLE : View.GONE);
            wifiLevelIcon.setVisibility(wifi ? View.VISIBLE : View.GONE);
        }
    }
}
