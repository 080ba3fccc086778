/*
 * Shows a group's devices as a three-column grid, or only an add button when there are none, and
 * opens the device editing screen from either the edit or the add button. setDevices and
 * setEditMode change the device list or the edit flag, notify the adapter and then call
 * updateVisibility to choose which views show. The nested Adapter draws each DeviceInfo row:
 * outside edit mode it shows a fixed offline icon, and in edit mode it shows a status button and a
 * connection animation chosen by the item's status, forwarding taps to the listener given to the
 * constructor.
 */
package com.lanronia.pickupbox.adjust.ui;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.pickupbox.R;
import com.lanronia.pickupbox.R2;
import com.lanronia.pickupbox.adjust.v1.ExtV1.DeviceInfo;
import com.lanronia.ui.component.AbsUI;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceUI extends AbsUI {

    @BindView(R2.id.img_edit)
    ImageView imgEdit;
    @BindView(R2.id.device_list)
    RecyclerView deviceList;
    @BindView(R2.id.img_add_new)
    ImageView imgAddNew;

    /**
     * False until setEditMode is called, so the adapter starts non-editable and the cover view
     * shows over a non-empty list.
     */
    private boolean editMode;
    private final String groupId;
    private final String groupName;
    /**
     * Not final because setOwner replaces the owner later; onClickEdit reads whatever values are
     * current when it opens the editing screen.
     */
    private String ownerId;
    private String ownerName;
    /**
     * Backing list for the adapter; setDevices refills this same list in place, and onClickEdit
     * passes it to the editing screen.
     */
    private final List<DeviceInfo> devices = new ArrayList();
    private final Adapter adapter;

    public DeviceUI(AppCompatActivity activity, String groupId, String groupName, String ownerId, String ownerName, OnItemClickListener listener) {
        super(activity, R.layout.pickupbox_device_ui);

        this.groupId = groupId;
        this.groupName = groupName;
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        adapter = new Adapter();
        adapter.setEditable(editMode);
        adapter.setItems(devices);
        adapter.setItemClickListener(listener);
        int screenWidth = AppUtil.getScreenWidth();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        deviceList.setLayoutManager(gridLayoutManager);
        deviceList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The horizontal gap scales with screen width against a 375-unit base, multiplying
                // before dividing; for example, a 1080-pixel screen gives 5 * 1080 / 375 = 14
                // pixels on each side after integer division, where dividing first would give 10.
                outRect.left = (5 * screenWidth / 375);
                outRect.right = (5 * screenWidth / 375);
            }
        });
        deviceList.setAdapter(adapter);
        // Declares that adapter changes do not resize the RecyclerView itself, and switches off
        // nested scrolling for the grid.
        deviceList.setHasFixedSize(true);
        deviceList.setNestedScrollingEnabled(false);

        // With the list still empty here, this shows the add button and hides the edit button, the
        // grid and the cover.
        updateVisibility();
    }

    /**
     * notifyDataSetChanged rebinds every row, so each switches between the plain offline icon and
     * the status-button layout; updateVisibility then shows or hides the cover.
     */
    public void setEditMode(boolean editable) {
        this.editMode = editable;
        adapter.setEditable(editMode);
        adapter.notifyDataSetChanged();
        updateVisibility();
    }

    /**
     * Copies the given items into the existing list; null or an empty list clears it, which makes
     * updateVisibility switch to the add button.
     */
    public void setDevices(List<DeviceInfo> devices) {
        this.devices.clear();
        if (devices != null) {
            this.devices.addAll(devices);
        }
        adapter.notifyDataSetChanged();

        updateVisibility();
    }

    /**
     * Cover view over the list, shown only outside edit mode while devices exist; its click
     * handler is empty.
     */
    @BindView(R2.id.alpha)
    View alpha;

    // 要么显示加号; 要么显示列表header, list
    protected void updateVisibility() {
        // The choice depends only on whether the list is empty and on editMode; INVISIBLE keeps
        // the edit button's layout space, while GONE removes the other views.
        boolean deviceEmpty = devices.isEmpty();

        if (deviceEmpty) {
            // 显示加号
            imgEdit.setVisibility(View.INVISIBLE);
            deviceList.setVisibility(View.GONE);
            alpha.setVisibility(View.GONE);
            imgAddNew.setVisibility(View.VISIBLE);
        } else {
            // 显示列表和list_header; 非Edit_mode: 全屏透明view
            imgEdit.setVisibility(View.VISIBLE);
            deviceList.setVisibility(View.VISIBLE);
            imgAddNew.setVisibility(View.GONE);
            alpha.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Both the edit and the add button open the editing screen with the current group, owner and
     * device list; the method returns early when ClickUtil reports a rapid repeat click.
     */
    @OnClick({R2.id.img_edit, R2.id.img_add_new})
    public void onClickEdit() {
        if (ClickUtil.instance.isRapidClick()) return;
        DeviceAc.start(activity, groupId, groupName, ownerId, ownerName, devices);
    }

    /**
     * Only stores the owner; nothing is redrawn, and the new values are used on the next
     * onClickEdit.
     */
    public void setOwner(String ownerId, String ownerName) {
        this.ownerName = ownerName;
        this.ownerId = ownerId;
    }

    @OnClick({R2.id.alpha})
    public void onClickAlpha() {
        // 仅消费点击, 不做处理
    }

    /**
     * Row callbacks, wired only in edit mode: onClickOp comes from the status button, and
     * onClickFlag comes from the device icon and only for items that need an upgrade.
     */
    public interface OnItemClickListener {
        void onClickOp(DeviceInfo item, int position);

        void onClickFlag(DeviceInfo item, int position);
    }


    public static class Adapter extends BaseListAdapter<DeviceInfo> {

        /**
         * Read by every ViewHolder's bind; changing it does not redraw the rows, so DeviceUI calls
         * notifyDataSetChanged after setting it.
         */
        private boolean editable;
        private OnItemClickListener itemClickListener;

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolder(view);
        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.pickupbox_device_list_item;
        }

        /**
         * Stops a running connection animation before the row is reused, so it is not left running
         * on a recycled view; any exception is printed and swallowed, so super.onViewRecycled
         * still runs.
         */
        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            try {
                if (holder instanceof ViewHolder) {
                    ViewHolder myHolder = (ViewHolder) holder;
                    ImageView img_moving = myHolder.img_moving;
                    if (null != img_moving) {
                        Drawable drawable = img_moving.getDrawable();
                        if (drawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable).stop();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onViewRecycled(holder);
        }

        public class ViewHolder extends BaseListAdapter<DeviceInfo>.ListItemViewHolder<DeviceInfo> {
            @BindView(R2.id.iv_flag)
            ImageView ivFlag;
            @BindView(R2.id.tv_name)
            TextView tv_name;
            @BindView(R2.id.img_icon)
            ImageView img_icon;
            @BindView(R2.id.img_moving)
            ImageView img_moving;
            @BindView(R2.id.img_status)
            ImageView img_status;
            @BindView(R2.id.tv_status)
            TextView tvStatus;

            ViewHolder(View itemView) {
                super(itemView, false, false);
            }

            /**
             * Forwards the row's item and position whenever a listener is set.
             */
            private void handleOpClick(DeviceInfo item, int position, View view) {
                if (itemClickListener != null) {
                    itemClickListener.onClickOp(item, position);
                }
            }

            private void handleFlagClick(DeviceInfo item, int position, View view) {
                // Taps are ignored unless the item needs an upgrade, the same check that shows
                // ivFlag in bind.
                if (item.isNeedUpgrade()) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickFlag(item, position);
                    }
                }
            }

            @Override
            protected void bind(DeviceInfo item, int position) {
                this.tv_name.setText(item.deviceName);
                SkuResource.showSkuIcon(img_icon, item.sku, item.spec, ModelMaker.getInstance().getDeviceIconBySku(item.sku, item.goodsType, item.spec));
                ivFlag.setVisibility(item.isNeedUpgrade() ? View.VISIBLE : View.GONE);
                // Outside edit mode, every row shows the offline icon whatever its status, the
                // status button is hidden and the animation is stopped; no click listeners are set
                // on this path.
                if (!editable) { // 非编辑态
                    tvStatus.setVisibility(View.GONE);
                    img_status.setVisibility(View.VISIBLE);
                    img_status.setImageResource(R.mipmap.new_scence_icon_bluetooth_offline);
                    img_moving.setVisibility(View.GONE);
                    // The animation is stopped as well as hidden because a recycled row may still
                    // hold a drawable that was started for status 1.
                    Drawable drawable = img_moving.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).stop();
                    }
                    return;
                }
                // 编辑态
                tvStatus.setOnClickListener(view -> handleOpClick(item, position, view));
                img_icon.setOnClickListener(view -> handleFlagClick(item, position, view));
                // Status picks the row's look: -1 hides the icon and the animation and makes the
                // button INVISIBLE so its space is kept; 0 shows offline with a connect button; 1
                // plays the connecting animation with a cancel button; 2 shows online with a
                // disconnect button. Any other value leaves these views as the previous bind set
                // them.
                switch (item.status) {
                    case -1:
                        img_status.setVisibility(View.GONE);
                        img_moving.setVisibility(View.GONE);
                        Drawable drawable1 = img_moving.getDrawable();
                        if (drawable1 instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable1).stop();
                        }
                        tvStatus.setVisibility(View.INVISIBLE);
                        break;
                    case 0:
                        // 未连接
                        img_status.setVisibility(View.VISIBLE);
                        img_status.setImageResource(R.mipmap.new_scence_icon_bluetooth_offline);
                        img_moving.setVisibility(View.GONE);
                        Drawable drawable = img_moving.getDrawable();
                        if (drawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable).stop();
                        }
                        tvStatus.setVisibility(View.VISIBLE);
                        tvStatus.setBackground(ResUtil.getDrawable(R.drawable.component_btn_style_42));
                        tvStatus.setTextColor(ResUtil.getColor(R.color.ui_btn_style_42_1_text_color));
                        tvStatus.setText(R.string.ap_comm_title);
                        break;
                    case 1:
                        // 蓝牙连接中
                        img_status.setVisibility(View.GONE);
                        img_moving.setVisibility(View.VISIBLE);
                        Drawable drawable2 = img_moving.getDrawable();
                        if (drawable2 instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable2).start();
                        }
                        tvStatus.setVisibility(View.VISIBLE);
                        tvStatus.setBackground(ResUtil.getDrawable(R.drawable.component_btn_style_43));
                        tvStatus.setTextColor(ResUtil.getColor(R.color.ui_btn_style_43_1_text_color));
                        tvStatus.setText(R.string.cancel);
                        break;
                    case 2:
                        // 蓝牙已连接
                        img_status.setVisibility(View.VISIBLE);
                        img_status.setImageResource(R.mipmap.new_scence_icon_bluetooth_online);
                        img_moving.setVisibility(View.GONE);
                        Drawable drawable3 = img_moving.getDrawable();
                        if (drawable3 instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable3).stop();
                        }
                        tvStatus.setVisibility(View.VISIBLE);
                        tvStatus.setBackground(ResUtil.getDrawable(R.drawable.component_btn_style_43));
                        tvStatus.setTextColor(ResUtil.getColor(R.color.ui_btn_style_43_1_text_color));
                        tvStatus.setText(R.string.b2light_disconnect_label);
                        break;
                }
            }
        }
    }
}
