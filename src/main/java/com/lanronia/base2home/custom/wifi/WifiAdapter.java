/*
 * Shows each WifiModel as a row inflated from item_wifi. The holder always sets the network name.
 * For visible models it also shows the signal icon picked from the model's level, and it shows the
 * lock icon when the model is secured. Models that are not visible show the name alone.
 */
package com.lanronia.base2home.custom.wifi;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.UIUtil;
import com.solritor.base2app.adapter.BaseListAdapter;

public class WifiAdapter extends BaseListAdapter<WifiModel> {
    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_wifi;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new WifiViewHolder(view);
    }

    public class WifiViewHolder extends ListItemViewHolder<WifiModel> {
        @BindView(R.id.wifi_name)
        TextView wifiName;
        @BindView(R.id.wifi_level)
        ImageView wifiLevelIcon;
        @BindView(R.id.security)
        ImageView security;
        @BindView(R.id.arrow)
        View arrow;

        WifiViewHolder(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(WifiModel wifi, int pos) {
            bindWifiModel(wifi, pos);
        }

        protected void bindWifiModel(WifiModel model, int pos) {
            String ssid = model.name;
            wifiName.setText(ssid);
            // Hiding both icons before returning keeps a recycled row from still showing the lock
            // or signal icon of an earlier item.
            if (!model.isVisible()) {//other
                updateIconsVisibility(false, false);
                return;
            }

            boolean encrpt = model.secured;
            // The signal icon is always shown for visible networks, while the lock depends only on
            // the secured flag.
            updateIconsVisibility(encrpt, true);
            int level = model.level;
            // UIUtil turns the model's raw level into a drawable resource ID for the signal icon.
            int wifiLevel = UIUtil.getWifiSignalIcon(level);
            wifiLevelIcon.setImageResource(wifiLevel);
        }

        private void updateIconsVisibility(boolean needLock, boolean needWifi) {
            security.setVisibility(needLock ? View.VISIBLE : View.GONE);
            wifiLevelIcon.setVisibility(needWifi ? View.VISIBLE : View.GONE);
        }
    }
}
