/*
 * Lists the devices chosen for a widget in a fixed set of 16 slots, padding unused ones with empty
 * models. setAddedList and deletions rebuild the slots and report the count to the listener; a
 * finished drag copies the new order back into the added list.
 */
package com.lanronia.widget.view.temHumDevice.set;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.widget.R;
import com.lanronia.widget.R2;
import com.lanronia.widget.model.WidgetTemHumModel;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class AddedTemHumAdapter extends BaseListAdapter<WidgetTemHumModel> {
    private final static int DISPLAY_NUMBER = 16;
    private List<WidgetTemHumModel> addedList = new ArrayList<>();
    private OnEventListener listener;
    private List<WidgetTemHumModel> displayList = new ArrayList<>();

    public AddedTemHumAdapter(OnEventListener onEventListener) {
        this.listener = onEventListener;
    }


    /**
     * Example: 3 added devices give 3 entries plus 13 empty models, 16 rows. With more than 16 the
     * count goes negative, the loop does not run, and all added devices are shown.
     */
    private void refreshItems() {
        displayList.clear();
        int appendNumber = DISPLAY_NUMBER;
        if (addedList.size() > 0) {
            appendNumber = DISPLAY_NUMBER - addedList.size();
            displayList.addAll(addedList);
        }
        listener.onAddedNumChanged(addedList.size());
        for (int i = 0; i < appendNumber; i++) {
            displayList.add(new WidgetTemHumModel());
        }
        setItems(displayList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new AddedDeviceSceneHolder(view);
    }

    /**
     * Keeps the caller's list itself, so later deletions and drags change that list too.
     */
    public void setAddedList(List<WidgetTemHumModel> addedList) {
        this.addedList = addedList;
        refreshItems();
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.widget_item_device_scene_added;
    }

    public interface OnEventListener {
        void onDelete(WidgetTemHumModel model);

        void onAddedNumChanged(int addedNum);
    }

    public class AddedDeviceSceneHolder extends ListItemViewHolder<WidgetTemHumModel> {
        @BindView(R2.id.tvDeviceName)
        TextView tvDeviceName;

        @BindView(R2.id.ivIcon)
        ImageView ivIcon;
        @BindView(R2.id.ivDelete)
        ImageView ivDelete;

        AddedDeviceSceneHolder(View itemView) {
            super(itemView, false, false);
        }

        /**
         * Removes first so refreshItems reports the reduced count and re-pads, then tells the
         * listener.
         */
        private void deleteModel(WidgetTemHumModel model, View view) {
            addedList.remove(model);
            refreshItems();
            listener.onDelete(model);
        }

        /**
         * Visibility and background are reset on each bind because holders are reused; an entry
         * without device info is drawn as an empty slot.
         */
        @Override
        protected void bind(WidgetTemHumModel model, int position) {
            tvDeviceName.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
            ivIcon.setBackground(ResUtil.getDrawable(R.drawable.component_bg_style_4));

            if (model.getDeviceInfo() == null) {
                tvDeviceName.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
                ivIcon.setBackground(null);
                ivIcon.setImageDrawable(ResUtil.getDrawable(R.drawable.component_bg_style_9_2));
            } else {
                AbsDevice deviceInfo = model.getDeviceInfo();
                if (!TextUtils.isEmpty(deviceInfo.getKey())) {
                    int iconResId = ModelMaker.getInstance().getDeviceIconBySku(deviceInfo.getSku(), deviceInfo.getGoodsType(), deviceInfo.getSpec());
                    // Falls back to the theme icon when the default none icon comes back.
                    if (R.mipmap.new_add_list_type_device_defualt_none == iconResId) {
                        iconResId = ThemeM.getSkuIcon(deviceInfo.getSku());
                    }
                    SkuResource.showSkuIcon(ivIcon, deviceInfo.getSku(), deviceInfo.getSpec(), iconResId);
                }
            }

            tvDeviceName.setText(model.getItemName());
            ivDelete.setOnClickListener(v -> deleteModel(model, v));
        }

        /**
         * On drop, the first addedListSize entries of displayList become the added list, e.g. with
         * 3 devices positions 0 to 2.
         */
        @Override
        public void onDrag(boolean isDragging) {
            if (!isDragging) {
                int addedListSize = addedList.size();
                addedList.clear();
                addedList.addAll(displayList.subList(0, addedListSize));
            }
        }
    }
}
