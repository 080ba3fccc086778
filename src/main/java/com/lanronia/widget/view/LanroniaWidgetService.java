/*
 * Supplies the cells of the home-screen widget's device grid from the widget list saved in
 * StorageInfra. The system gets a factory through onGetViewFactory. onCreate and onDataSetChanged
 * load the stored list, getCount sizes the grid from it, and getViewAt builds each cell with an
 * icon, an off-state shadow, the name and a click payload. A device shows a cached Glide bitmap of
 * its SKU image when one is available, and otherwise a bundled SKU icon; a scene shows a scene
 * icon.
 */
package com.lanronia.widget.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.widget.R;
import com.lanronia.widget.model.WidgetItemModel;
import com.lanronia.widget.util.SceneResource;
import com.lanronia.widget.util.WidgetDeviceListConfig;
import com.lanronia.widget.util.glide.GlideCacheUtil;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程视图设置需要特殊的Service来处理
 */

public class LanroniaWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        Log.d("LanroniaWidgetService","GridWidgetService");
        return new LanroniaRemoteViewsFactory(this);
    }

    private static class LanroniaRemoteViewsFactory implements RemoteViewsFactory {
        /**
         * ModelMaker returns this placeholder when it has no icon for a SKU; getViewAt compares
         * against it to fall back to the theme icon.
         */
        private final int defaultIconRes = R.mipmap.new_add_list_type_device_defualt_none;
        private Context    context;
        /**
         * Starts empty so getCount returns 0 before onCreate; loading replaces the reference with
         * the stored list rather than copying into it.
         */
        private List<WidgetItemModel> widgetItems = new ArrayList<>();

        public LanroniaRemoteViewsFactory(Context context) {
            this.context = context;
        }

        private void loadWidgetList() {
            // When nothing is stored, the current list is kept unchanged.
            if (StorageInfra.get(WidgetDeviceListConfig.class) != null) {
                widgetItems = StorageInfra.get(WidgetDeviceListConfig.class).getWidgetList();
            }
        }

        @Override
        public int getCount() {
            return widgetItems.size();
        }

        @Override
        public RemoteViews getLoadingView() {
            // The host shows this layout in place of a cell until getViewAt has returned that
            // cell.
            RemoteViews loadingView = new RemoteViews(BaseApplication.getContext().getPackageName(), R.layout.widget_item_grid_loading);
            return loadingView;
        }

        @Override
        public RemoteViews getViewAt(int position) { //itemview的处理
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_item_widget_device_grid);
            // A position past the end, e.g. 5 after the list shrank to 3, gets the blank layout
            // instead of throwing.
            if (widgetItems == null || widgetItems.size() == 0 || position >= widgetItems.size()) {
                return rv;
            }
            try {
                WidgetItemModel widgetItem = widgetItems.get(position);
                boolean isTurnOn = widgetItem.isTurnOn();
                // Set on the model before it is serialized below, so the click payload carries the
                // cell index.
                widgetItem.setPosition(position);

                if ("device".equals(widgetItem.getType())) {//设备
                    AbsDevice deviceInfo = widgetItem.getDeviceInfo();
                    String skuUrl = ThemeM.instance.getSkuResource(deviceInfo.getSku(), deviceInfo.getSpec()).getSkuUrl();
                    // The bitmap is used only when loadCachedBitmap returns one for a non-empty
                    // SKU URL; otherwise the bundled icon path runs.
                    if (!TextUtils.isEmpty(skuUrl) && GlideCacheUtil.getInstance().loadCachedBitmap(skuUrl) != null) {//设备图片
                        try {
                            rv.setImageViewBitmap(R.id.ivDevice, GlideCacheUtil.getInstance().loadCachedBitmap(skuUrl));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        int skuIcon = ModelMaker.getInstance().getDeviceIconBySku(deviceInfo.getSku(), deviceInfo.getGoodsType(), deviceInfo.getSpec());
                        // When ModelMaker has only the generic placeholder for this SKU, the
                        // theme's SKU icon is used instead.
                        if (defaultIconRes == skuIcon) {
                            skuIcon = ThemeM.getSkuIcon(deviceInfo.getSku());
                        }
                        rv.setImageViewResource(R.id.ivDevice, skuIcon);
                    }
                } else if ("scene".equals(widgetItem.getType())) {//场景
                    GroupModel sceneInfo = widgetItem.getSceneInfo();
                    rv.setImageViewResource(R.id.ivDevice, SceneResource.getSceneIcon(sceneInfo));
                }

                // Items that are off get the shadow overlay, and items that are on hide it.
                if (isTurnOn) {//虚化
                    rv.setViewVisibility(R.id.ivDeviceShadow, View.GONE);
                } else {
                    rv.setViewVisibility(R.id.ivDeviceShadow, View.VISIBLE);
                }

                rv.setTextViewText(R.id.tvItemName, widgetItem.getItemName());//名称

                // A fill-in intent takes effect only when merged into the pending-intent template
                // on the collection view; its extra carries the whole item as JSON, including the
                // position set above.
                Intent fillInIntent = new Intent();
                fillInIntent.putExtra("com.lanronia.widget.COLLECTION_VIEW_EXTRA", JsonUtil.toJson(widgetItem));
                rv.setOnClickFillInIntent(R.id.rlItemContainer, fillInIntent);

            } catch (Exception exception) {
                // A failure while filling a cell is logged, and the partly filled view is still
                // returned, so one bad item does not stop the rest of the grid.
                if (LogInfra.openLog()) LogInfra.Log.i("LanroniaWidgetService", "getViewAt" + position + "异常:" + exception.getMessage());
            }
            return rv;
        }
      
        @Override
        public void onCreate() {
            loadWidgetList();
        }
        
        @Override
        public void onDataSetChanged() {
            // If storage holds nothing, the grid becomes empty after this refresh.
            widgetItems.clear();
            if (StorageInfra.get(WidgetDeviceListConfig.class) != null) {
                widgetItems = StorageInfra.get(WidgetDeviceListConfig.class).getWidgetList();
            }
        }

        @Override
        public long getItemId(int index) {
            // Ids are positions, and hasStableIds reports true, so the host treats whatever sits
            // at an index as the same item across refreshes.
            return index;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public void onDestroy() {
            widgetItems.clear();
        }
    }
}
