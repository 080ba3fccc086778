/*
 * Turns a list of WifiDevice entries into fixed-size cells, one TextView per device, with the
 * device's group icon above its name. Each holder is sized when it is created and refilled on
 * every bind. Every dimension is a fraction of AppUtil.getScreenWidth(), so the cells scale with
 * the display.
 */
package com.solritor.lightbelt.alexa.group;

import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;
import com.solritor.lightbelt.main.group.WifiDevice;
import com.solritor.lightbelt.main.group.WifiDeviceExtV1;
import com.solritor.lightbelt.sku.Sku;

public class GroupDeviceAdapter extends BaseListAdapter<WifiDevice<WifiDeviceExtV1>> {
    @Override
    protected int getLayout(int viewType) {
        return R.layout.lightbelt_item_alexa_device;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new GroupDeviceAdapter.ViewHolder(view);
    }

    /**
     * Sets the cell width to 18.9% of the screen width; for example, 1080 px gives (int) 204.12 =
     * 204 px. If anything throws, the stack trace is printed and the view keeps its layout width.
     */
    private void setItemWidth(View itemView) {
        try {
            int screenWidth = AppUtil.getScreenWidth();
            int itemWidth = (int) (screenWidth * 0.189F);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = itemWidth;
            itemView.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is an inner class, not a static one, so its constructor can call the adapter's private
     * setItemWidth.
     */
    class ViewHolder extends BaseListAdapter<WifiDevice<WifiDeviceExtV1>>.ListItemViewHolder<WifiDevice<WifiDeviceExtV1>> {
        @BindView(R2.id.item_alexa_device)
        TextView alexaDevice;

        public ViewHolder(View itemView) {
            super(itemView, false, false);
            setItemWidth(itemView);
        }

        protected void bindDevice(WifiDevice<WifiDeviceExtV1> device, int position) {
            Drawable drawable = ResUtil.getDrawable(Sku.getGroupIconRes(device.getSku()));
            int screenWidth = AppUtil.getScreenWidth();

            int w = (int) (screenWidth * 0.144F);
            int h = (int) (screenWidth * 0.144F);
            // setCompoundDrawables draws the drawable at its bounds, so the bounds are set first:
            // each side is 14.4% of the screen width, giving a 155 px square on a 1080 px screen,
            // with 34 px of padding between icon and text.
            drawable.setBounds(0, 0, w, h);
            alexaDevice.setCompoundDrawables(null, drawable, null, null);
            alexaDevice.setCompoundDrawablePadding((int) (screenWidth * 0.032F));
            String deviceName = device.getDeviceName();
            alexaDevice.setText(deviceName);
        }

        @Override
        protected void bind(WifiDevice<WifiDeviceExtV1> data, int position) {
            bindDevice((WifiDevice<WifiDeviceExtV1>) data, position);
        }
    }
}
