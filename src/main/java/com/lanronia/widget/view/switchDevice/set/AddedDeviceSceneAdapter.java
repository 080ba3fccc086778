/*
 * Shows the items chosen for a widget in a grid of 16 cells: the added devices and scenes first,
 * then blank placeholder models in the remaining cells. addedItems holds the selection, and
 * displayItems is rebuilt from it on every set or delete, which also reports the count to the
 * listener. Each cell draws a device or scene icon with a delete button, or an empty slot. When a
 * drag ends, the leading cells of displayItems become the new selection, so dragging reorders it.
 */
package com.lanronia.widget.view.switchDevice.set;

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
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class AddedDeviceSceneAdapter extends BaseListAdapter<WidgetItemModel> {

    private OnEventListener            listener;
    /**
     * The list passed to setAddedItems is stored, not copied, so later deletes and drags change
     * the caller's list in place.
     */
    private List<WidgetItemModel>      addedItems;
    /**
     * 用于显示内容，16个
     */
    private List<WidgetItemModel>      displayItems;

    public AddedDeviceSceneAdapter(OnEventListener listener) {
        this.addedItems = new ArrayList<>();
        this.displayItems = new ArrayList<>();
        this.listener = listener;
    }

    private void rebuildItems() {
        displayItems.clear();
        // Example: 5 added items are followed by 11 placeholders, and with none all 16 cells are
        // placeholders; with more than 16 the count is negative, no placeholders are added, and
        // every item shows.
        int emptyMaxNum = 16;
        if (addedItems.size() > 0) {
            emptyMaxNum = 16 - addedItems.size();
            displayItems.addAll(addedItems);
        }
        // Reported before placeholders are appended, so the count covers real items only.
        listener.onAddedNumChanged(addedItems.size());

        for (int i = 0; i < emptyMaxNum; ++i) {
            // Blank models have neither the "device" nor the "scene" type, so bind draws them as
            // empty slots.
            displayItems.add(new WidgetItemModel());
        }
        setItems(displayItems);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int layout) {
        return new AddedDeviceSceneHolder(view);
    }

    public void setAddedItems(List<WidgetItemModel> items) {
        this.addedItems = items;
        rebuildItems();
    }

    @Override
    protected int getLayout(int layoutType) {
        return R.layout.widget_item_device_scene_added;
    }


    public interface OnEventListener {
        void onDelete(WidgetItemModel changeSceneModel);

        void onAddedNumChanged(int num);
    }

    public class AddedDeviceSceneHolder extends ListItemViewHolder<WidgetItemModel> {

        @BindView(R2.id.tvDeviceName)
        TextView  tvDeviceName;
        @BindView(R2.id.ivIcon)
        ImageView ivIcon;
        @BindView(R2.id.ivDelete)
        ImageView ivDelete;

        AddedDeviceSceneHolder(View itemView) {
            super(itemView, false, false);
        }

        private void deleteModel(WidgetItemModel widgetItemModel, View view) {
            // Removes the item from addedItems by equality, then rebuilds so the freed cell
            // reappears as a placeholder at the end.
            addedItems.remove(widgetItemModel);
            rebuildItems();
            listener.onDelete(widgetItemModel);
        }

        @Override
        protected void bind(WidgetItemModel widgetItemModel, int position) {
            tvDeviceName.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
            // Holders are reused, so the visibilities and background are reset on every bind; the
            // empty-slot branch below changes all three.
            ivIcon.setBackground(ResUtil.getDrawable(R.drawable.component_bg_style_4));
            if ("device".equals(widgetItemModel.getType()) && widgetItemModel.getDeviceInfo() != null) {
                AbsDevice deviceInfo = widgetItemModel.getDeviceInfo();
                // A device without a key keeps the reset background but gets no icon set.
                if (!TextUtils.isEmpty(deviceInfo.getKey())) {
                    int skuIcon = ModelMaker.getInstance().getDeviceIconBySku(deviceInfo.getSku(), deviceInfo.getGoodsType(), deviceInfo.getSpec());
                    if (R.mipmap.new_add_list_type_device_defualt_none == skuIcon) {
                        skuIcon = ThemeM.getSkuIcon(deviceInfo.getSku());
                    }
                    SkuResource.showSkuIcon(ivIcon, deviceInfo.getSku(), deviceInfo.getSpec(), skuIcon);
                }
            } else if ("scene".equals(widgetItemModel.getType())) {
                GroupModel grpType = widgetItemModel.getSceneInfo();
                // The scene type indexes GroupType.values(), so it must be a valid ordinal.
                ivIcon.setImageResource(GroupType.values()[grpType.type].getIconSrc());
            } else {
                tvDeviceName.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
                ivIcon.setBackground(null);
                ivIcon.setImageDrawable(ResUtil.getDrawable(R.drawable.component_bg_style_9_2));
            }
            tvDeviceName.setText(widgetItemModel.getItemName());

            // The listener is replaced on every bind, so the button deletes whichever item this
            // holder currently shows; on empty slots the button is hidden.
            ivDelete.setOnClickListener(v -> {
                deleteModel(widgetItemModel, v);
            });
        }

        @Override
        public void onDrag(boolean start) {
            // At drag end, the first num entries of displayItems replace addedItems, so with 3
            // added items the first three cells in their current order become the selection; this
            // relies on displayItems already holding the dragged order.
            if (!start) {
                int num = addedItems.size();
                addedItems.clear();
                addedItems.addAll(displayItems.subList(0, num));
            }
        }
    }
}
