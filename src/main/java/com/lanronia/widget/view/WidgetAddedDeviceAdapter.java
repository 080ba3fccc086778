/*
 * Lists widget entries for the widget-type chooser, one row per WidgetModel with an icon and a
 * name. Every row uses one layout and an AddedTemHumHolder whose fields are bound by id. bind
 * treats an entry without device info or SKU as a scene and takes its icon from GroupType;
 * otherwise it resolves the device's SKU icon.
 */
package com.lanronia.widget.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.widget.R;
import com.lanronia.widget.R2;
import com.lanronia.widget.model.WidgetItemModel;
import com.lanronia.widget.model.WidgetModel;
import com.solritor.base2app.adapter.BaseListAdapter;

public class WidgetAddedDeviceAdapter extends BaseListAdapter<WidgetModel> {

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int layout) {
        return new AddedTemHumHolder(view);
    }

    @Override
    protected int getLayout(int layoutType) {
        return R.layout.widget_item_choose_widget_type_device;
    }

    public class AddedTemHumHolder extends ListItemViewHolder<WidgetModel> {

        @BindView(R2.id.tvDeviceName)
        TextView  tvDeviceName;
        @BindView(R2.id.ivIcon)
        ImageView ivIcon;

        AddedTemHumHolder(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(WidgetModel widgetModel, int position) {

            // An entry with no device or an empty SKU is drawn as a scene; only a WidgetItemModel
            // carries scene info, so other models get no icon set here.
            if (widgetModel.getDeviceInfo() == null || TextUtils.isEmpty(widgetModel.getDeviceInfo().getSku())) {
                // 场景
                if (widgetModel instanceof WidgetItemModel) {
                    GroupModel grpType = ((WidgetItemModel) widgetModel).getSceneInfo();
                    // The scene's type indexes GroupType.values(), so it must lie between 0 and
                    // the number of group types minus one.
                    ivIcon.setImageResource(GroupType.values()[grpType.type].getIconSrc());
                }
            } else {
                AbsDevice deviceInfo = widgetModel.getDeviceInfo();
                // A device without a key gets no icon set, but its name is still shown below.
                if (!TextUtils.isEmpty(deviceInfo.getKey())) {
                    int skuIcon = ModelMaker.getInstance().getDeviceIconBySku(deviceInfo.getSku(), deviceInfo.getGoodsType(), deviceInfo.getSpec());
                    // Same fallback as the widget grid uses: the generic placeholder from
                    // ModelMaker is replaced by the theme's SKU icon before SkuResource shows it.
                    if (R.mipmap.new_add_list_type_device_defualt_none == skuIcon) {
                        skuIcon = ThemeM.getSkuIcon(deviceInfo.getSku());
                    }
                    SkuResource.showSkuIcon(ivIcon, deviceInfo.getSku(), deviceInfo.getSpec(), skuIcon);
                }
            }
            tvDeviceName.setText(widgetModel.getItemName());
        }
    }
}
