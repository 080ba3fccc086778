/*
 * Shows WifiModel items as list rows. Every row uses the same layout, and each holder sets the
 * network name, a divider, and the signal and lock icons according to whether the entry is a
 * scanned network or a hidden entry.
 */
package com.lanronia.base2home.custom.wifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.UIUtil;
import com.solritor.base2app.adapter.BaseListAdapter;

public class WifiAdapterV1 extends BaseListAdapter<WifiModel> {
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new WifiViewHolder(view);
    }

    @Override
    protected int getLayout(int viewType) {
        // viewType is ignored, so all rows, hidden entry included, share item_wifi_v1.
        return R.layout.item_wifi_v1;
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
        @BindView(R.id.view_line)
        View viewLine;

        WifiViewHolder(View itemView) {
            super(itemView, true, false);
        }

        private void updateIcons(boolean needSecurityIcon, boolean needLevelIcon) {
            security.setVisibility(needSecurityIcon ? View.VISIBLE : View.GONE);
            wifiLevelIcon.setVisibility(needLevelIcon ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void bind(WifiModel model, int position) {
            String name = model.name;
            wifiName.setText(name);
            boolean visible = model.isVisible();
            // The divider is hidden only on the last row: with 5 items, position 4 gets GONE and
            // positions 0 to 3 stay VISIBLE.
            viewLine.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.GONE);
            if (!visible) {
                // Hidden entries have no scan data, so both icons are removed.
                updateIcons(false, false);
            } else {
                // Scanned networks always show the signal icon, picked by UIUtil from the raw
                // level copied from the scan result, and show the lock only when secured.
                updateIcons(model.secured, true);
                int iconRes = UIUtil.getWifiSignalIcon(model.level);
                wifiLevelIcon.setImageResource(iconRes);
            }
        }
    }
}
