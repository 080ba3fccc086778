/*
 * Fills a list of `BleDeviceItem`s, where every row shows a device name and SKU icon plus a status
 * area chosen by the item's connection state. Rows in the `none` or `connecting` state show and
 * start a frame animation. Rows in the other states hide it and stop it. `onViewRecycled` also
 * stops the animation before a row is reused, so a row that scrolls off while connecting leaves no
 * running animation behind.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.ble;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;

public class BleDeviceAdapter extends BaseListAdapter<BleDeviceItem> {
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            try {
                if (viewHolder.img_moving != null) {
                    Drawable drawable = viewHolder.img_moving.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                        animationDrawable.stop();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onViewRecycled(holder);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.app_ble_scenes_device_list_item;
    }

    class ViewHolder extends BaseListAdapter<BleDeviceItem>.ListItemViewHolder<BleDeviceItem> {
        @BindView(R.id.img_icon)
        ImageView img_icon;
        @BindView(R.id.img_moving)
        ImageView img_moving;
        @BindView(R.id.img_status)
        ImageView img_status;
        @BindView(R.id.tv_name)
        TextView tv_name;

        ViewHolder(View view) {
            super(view, false, false);
        }

        @Override
        protected void bind(BleDeviceItem data, int p) {
            tv_name.setText(data.deviceModel.name);
            SkuResource.showSkuIcon(img_icon, data.deviceModel.getSku(), data.deviceModel.spec, ModelMaker.getInstance().getDeviceIconBySku(data.deviceModel.getSku(), data.deviceModel.getGoodsType(), data.deviceModel.spec));
            // A null `connectType` makes this switch throw a NullPointerException. States map to
            // display as follows: none/connecting show the spinner with the icon at 0.3 alpha;
            // connected shows the online badge at full alpha; fail shows the offline badge at 0.3
            // alpha; notSupport shows no indicator at full alpha.
            switch (data.connectType) {
                case none:
                case connecting:
                    img_status.setVisibility(View.GONE);
                    img_moving.setVisibility(View.VISIBLE);
                    Drawable drawable = img_moving.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                        animationDrawable.start();
                    }
                    // The icon is dimmed while the connection is not yet made.
                    img_icon.setAlpha(0.3f);
                    break;
                case connected:
                    img_status.setVisibility(View.VISIBLE);
                    img_status.setImageResource(R.mipmap.new_scence_icon_bluetooth_online);
                    img_moving.setVisibility(View.GONE);
                    // This reuses the `drawable` variable declared in the first case, because all
                    // cases of a switch share one scope.
                    drawable = img_moving.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                        animationDrawable.stop();
                    }
                    // The alpha is reset on every path, because a recycled holder may still carry
                    // 0.3 from a previous row.
                    img_icon.setAlpha(1f);
                    break;
                case fail:
                    img_status.setVisibility(View.VISIBLE);
                    img_status.setImageResource(R.mipmap.new_scence_icon_bluetooth_offline);
                    img_moving.setVisibility(View.GONE);
                    drawable = img_moving.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                        animationDrawable.stop();
                    }
                    img_icon.setAlpha(0.3f);
                    break;
                // Both indicators are hidden for an unsupported device, but the animation is still
                // stopped in case this holder last showed a connecting row.
                case notSupport:
                    img_status.setVisibility(View.GONE);
                    img_moving.setVisibility(View.GONE);
                    drawable = img_moving.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                        animationDrawable.stop();
                    }
                    img_icon.setAlpha(1f);
                    break;
            }

        }
    }
}
