/*
 * Shows scenes and devices as RecyclerView rows, each with an add button. setSourceItems stores
 * the full list, and refreshItems rebuilds displayItems as a scene section, an untyped title row
 * and a device section. Each section is cut to two rows unless its expansion flag is set. Untyped
 * items get view type 0 and a TitleHolder, and every other row gets a ViewHolder. A successful add
 * or a show-more toggle changes the shared source list or a flag and then calls refreshItems
 * again, which also tells the listener whether more than two scenes exist.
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
import com.lanronia.widget.model.WidgetItemModel;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class WaitAddDeviceSceneAdapter extends BaseListAdapter<WidgetItemModel> {
    /**
     * This value is only read here, so every typed row gets view type 1, which createViewHolder
     * maps to a ViewHolder.
     */
    private final AtomicInteger itemViewType = new AtomicInteger(1);
    private OnEventListener eventListener;

    /**
     * These counts cover all matching source items, not just the rows shown, and refreshItems
     * resets and recounts them.
     */
    private int deviceCount = 0;
    private int sceneCount = 0;
    private boolean devicesExpanded = false;
    private boolean scenesExpanded = false;
    
    /**
     * sourceItems is the very list given to setSourceItems, so removals after a successful add
     * also change the caller's list.
     */
    private List<WidgetItemModel> sourceItems = new ArrayList<>();
    private List<WidgetItemModel> displayItems = new ArrayList<>();

    /**
     * Rebuilds displayItems from sourceItems using the current expansion flags, then hands the
     * result to setItems.
     */
    private void refreshItems() {
        deviceCount = 0;
        sceneCount = 0;
        displayItems.clear();

        List<WidgetItemModel> deviceList = new ArrayList<>();
        List<WidgetItemModel> sceneList = new ArrayList<>();

        // Items whose type is neither "device" nor "scene" are left out of the display entirely.
        for (WidgetItemModel item : sourceItems) {
            if ("device".equals(item.getType())) {
                deviceCount++;
                deviceList.add(item);
            } else if ("scene".equals(item.getType())) {
                sceneCount++;
                sceneList.add(item);
            }
        }

        //添加标题scene和内容
        if (sceneCount == 0) {
            WidgetItemModel sceneTitle = new WidgetItemModel();
            sceneTitle.setType("scene");
            displayItems.add(sceneTitle);
        } else {
            if (scenesExpanded || sceneList.size() <= 2) {
                displayItems.addAll(sceneList);
            } else {
                displayItems.addAll(sceneList.subList(0, 2));
            }
        }
        // This runs on every refresh and passes true only when more than two scenes exist;
        // eventListener is used without a null check.
        eventListener.onScenesNumChanged(sceneCount > 2);

        //添加标题device和内容
        WidgetItemModel emptyTitleDevice = new WidgetItemModel();
        // This untyped item becomes view type 0, the title row holding the device show-more
        // control.
        displayItems.add(emptyTitleDevice);

        // Devices follow the same rule as scenes: no scenes and three collapsed devices give
        // [scene placeholder, title, device 1, device 2].
        if (deviceCount == 0) {
            WidgetItemModel deviceTitle = new WidgetItemModel();
            deviceTitle.setType("device");
            displayItems.add(deviceTitle);
        } else {
            if (devicesExpanded || deviceList.size() <= 2) {
                displayItems.addAll(deviceList);
            } else {
                displayItems.addAll(deviceList.subList(0, 2));
            }
        }
        setItems(displayItems);
    }
    
    @Override
    protected int getLayout(int position) {
        // The layout is chosen from position alone: position 0 gets the title layout and every
        // other position the row layout.
        if (position == 0) {
            return R.layout.widget_item_wait_add_title;
        }
        return R.layout.widget_item_device_scene_wait_add;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // Only view type 0 yields a TitleHolder, and any other type falls through to ViewHolder.
        switch (viewType) {
            case 0: {
                return new TitleHolder(view);
            }
        }
        return new ViewHolder(view);
    }

    /**
     * onClickAdd reports whether the add succeeded; a true result removes that item from the list.
     */
    interface OnEventListener{
        boolean onClickAdd(WidgetItemModel model);

        void onScenesNumChanged(boolean ifShowIntallGoogleHome);
    }

    public WaitAddDeviceSceneAdapter(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Items without a type are the section titles
        if (displayItems.get(position) != null && TextUtils.isEmpty(displayItems.get(position).getType())) {
            return 0;
        }
        return this.itemViewType.get();
    }

    public class ViewHolder extends BaseListAdapter<WidgetItemModel>.ListItemViewHolder<WidgetItemModel> {
        @BindView(R.id.tvDeviceName)
        TextView tvDeviceName;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.ivAdd)
        ImageView ivAdd;
        @BindView(R.id.tvNoDevice)
        TextView tvNoDevice;

        public ViewHolder(View view) {
            super(view, true, false);
        }

        @Override
        protected void bind(final WidgetItemModel model, final int position) {
            // Rows are recycled, so every visibility is reset here before a placeholder hides the
            // icon, name and add button.
            ivIcon.setVisibility(View.VISIBLE);
            tvDeviceName.setVisibility(View.VISIBLE);
            tvNoDevice.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);

            if ("device".equals(model.getType())) {
                AbsDevice deviceInfo = model.getDeviceInfo();
                // A device item without device info is the empty-section placeholder built by
                // refreshItems.
                if (deviceInfo == null) {
                    ivIcon.setVisibility(View.GONE);
                    tvDeviceName.setVisibility(View.GONE);
                    ivAdd.setVisibility(View.GONE);
                    tvNoDevice.setText(BaseApplication.getContext().getString(R.string.widget_no_device_to_add));
                    tvNoDevice.setVisibility(View.VISIBLE);
                } else {
                    int skuIcon = ModelMaker.getInstance().getDeviceIconBySku(deviceInfo.getSku(), deviceInfo.getGoodsType(), deviceInfo.getSpec());
                    // When the SKU lookup returns the default none icon, the theme's icon for that
                    // SKU is used instead.
                    if (R.mipmap.new_add_list_type_device_defualt_none == skuIcon) {
                        skuIcon = ThemeM.getSkuIcon(deviceInfo.getSku());
                    }
                    SkuResource.showSkuIcon(ivIcon, deviceInfo.getSku(), deviceInfo.getSpec(), skuIcon);
                }
            } else {
                if (model.getSceneInfo() == null) {
                    ivIcon.setVisibility(View.GONE);
                    tvDeviceName.setVisibility(View.GONE);
                    ivAdd.setVisibility(View.GONE);
                    tvNoDevice.setVisibility(View.VISIBLE);
                    tvNoDevice.setText(BaseApplication.getContext().getString(R.string.widget_no_scene_to_add));
                } else {
                    GroupModel sceneInfo = model.getSceneInfo();
                    // The scene's type indexes GroupType.values(), so it must be a valid ordinal
                    // or an ArrayIndexOutOfBoundsException is thrown.
                    ivIcon.setImageResource(GroupType.values()[sceneInfo.type].getIconSrc());
                }
            }
            tvDeviceName.setText(model.getItemName());
            // The click looks the item up in displayItems using the position captured when this
            // row was bound.
            ivAdd.setOnClickListener(view -> onAddClick(position, view));
        }

        private void onAddClick(final int position, final View view) {
            boolean result = eventListener.onClickAdd(displayItems.get(position));
            if (result) {//添加成功 刷新列表按钮
                // The item is removed from sourceItems, not displayItems, which keeps it out after
                // refreshItems rebuilds the display.
                sourceItems.remove(displayItems.get(position));
                refreshItems();
            }
        }

        @Override
        public void onClick(View view) {

        }
    }

    public class TitleHolder extends BaseListAdapter<WidgetItemModel>.ListItemViewHolder<WidgetItemModel> {
        @BindView(R.id.tvShowMore)
        TextView tvShowMore;
        @BindView(R.id.ivShowMore)
        ImageView ivShowMore;

        public TitleHolder(View view) {
            super(view, true, false);
        }

        @Override
        protected void bind(final WidgetItemModel model, int position) {
            itemView.setTag(model);
            // The control appears only with more than two devices (three show it, two do not) and
            // always toggles devices, never scenes.
            tvShowMore.setVisibility(deviceCount > 2 ? View.VISIBLE : View.GONE);
            ivShowMore.setVisibility(deviceCount > 2 ? View.VISIBLE : View.GONE);
            if (devicesExpanded) {
                tvShowMore.setText(BaseApplication.getContext().getString(R.string.show_less));
                ivShowMore.setImageDrawable(ResUtil.getDrawable(R.mipmap.new_update_list_arrow_on));
            } else {
                tvShowMore.setText(BaseApplication.getContext().getString(R.string.widget_show_more));
                ivShowMore.setImageDrawable(ResUtil.getDrawable(R.mipmap.new_update_list_arrow_under));
            }
            tvShowMore.setOnClickListener(this::onShowMoreClick);
            ivShowMore.setOnClickListener(this::onShowMoreIconClick);
        }

        /**
         * Tapping either the text or the arrow flips devicesExpanded and rebuilds the list, so
         * both expand or collapse the device section.
         */
        private void onShowMoreClick(View view) {
            devicesExpanded = !devicesExpanded;
            refreshItems();
        }

        private void onShowMoreIconClick(View view) {
            devicesExpanded = !devicesExpanded;
            refreshItems();
        }
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public int getSceneCount() {
        return sceneCount;
    }

    /**
     * Returns the inverse of devicesExpanded.
     */
    public boolean isDevicesCollapsed() {
        return !devicesExpanded;
    }

    public boolean isScenesExpanded() {
        return scenesExpanded;
    }

    /**
     * This has the same effect as tapping show-more on the title row.
     */
    public void toggleDevicesExpanded() {
        devicesExpanded = !devicesExpanded;
        refreshItems();
    }

    /**
     * Stores the given list by reference and builds the display from it at once.
     */
    public void setSourceItems(List<WidgetItemModel> models) {
        sourceItems = models;
        refreshItems();
    }

    /**
     * In this adapter, scenesExpanded changes only here, because the title row toggles devices
     * alone.
     */
    public void toggleScenesExpanded() {
        scenesExpanded = !scenesExpanded;
        refreshItems();
    }
}
