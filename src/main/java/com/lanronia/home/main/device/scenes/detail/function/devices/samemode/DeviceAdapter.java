/*
 * Shows each device of a same-model group as a list row with its name, its model icon and a
 * connection marker chosen by the item's status. Rows use one layout and one holder type whatever
 * the view type. The searching status runs an animation on the moving image. Binding another
 * status or recycling the row stops that animation, so it does not keep running on an off-screen
 * or reused row.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.samemode;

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

public class DeviceAdapter extends BaseListAdapter<SameModeDeviceItem> {
  @Override
  protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
    // viewType is ignored; every row is a device row.
    return new ViewHolder4Device(view);
  }

  @Override
  protected int getLayout(int layoutType) {
    return R.layout.app_ble_scenes_device_list_item;
  }

  public class ViewHolder4Device extends ListItemViewHolder<SameModeDeviceItem> {
    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.img_icon)
    ImageView img_icon;

    @BindView(R.id.img_moving)
    ImageView img_moving;

    @BindView(R.id.img_status)
    ImageView img_status;

    public ViewHolder4Device(View itemView) {
      super(itemView, false, false);
    }

    @Override
    protected void bind(SameModeDeviceItem deviceItem, int adapterPosition) {
      tv_name.setText(deviceItem.device.name);


      // The fallback icon comes from the model lookup by SKU, goods type and spec. It is passed
      // with the same SKU and spec to the theme helper that shows the icon.
      SkuResource.showSkuIcon(img_icon, deviceItem.device.getSku(), deviceItem.device.spec,
          ModelMaker.getInstance().getDeviceIconBySku(deviceItem.device.getSku(), deviceItem.device.getGoodsType(), deviceItem.device.spec));

      // Status 0 hides the status marker and shows the moving image, starting it if its drawable
      // is an animation, with the device icon dimmed to 30% opacity. A status other than 0, 1 or 2
      // leaves the row's views as the previous bind set them.
      if (deviceItem.status == 0) {
        img_status.setVisibility(View.GONE);
        img_moving.setVisibility(View.VISIBLE);
        Drawable background = img_moving.getDrawable();
        if (background instanceof AnimationDrawable) {
          ((AnimationDrawable) background).start();
        }
        img_icon.setAlpha(0.3f);
      } else if (deviceItem.status == 2) {
        img_status.setVisibility(View.VISIBLE);
        img_status.setImageResource(R.mipmap.new_scence_icon_bluetooth_online);
        img_moving.setVisibility(View.GONE);
        Drawable background = img_moving.getDrawable();
        if (background instanceof AnimationDrawable) {
          ((AnimationDrawable) background).stop();
        }
        img_icon.setAlpha(1.0f);
      } else if (deviceItem.status == 1) {
        img_status.setVisibility(View.VISIBLE);
        img_status.setImageResource(R.mipmap.new_scence_icon_bluetooth_offline);
        img_moving.setVisibility(View.GONE);
        Drawable background = img_moving.getDrawable();
        if (background instanceof AnimationDrawable) {
          ((AnimationDrawable) background).stop();
        }
        img_icon.setAlpha(0.3f);
      }
    }


  }

  @Override
  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
    if (holder instanceof ViewHolder4Device) {
      try {
        // Any exception while stopping is printed and dropped, so recycling carries on.
        ImageView img_moving = ((ViewHolder4Device) holder).img_moving;
        if(img_moving != null) {
          Drawable background = img_moving.getDrawable();
          if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).stop();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
