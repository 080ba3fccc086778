/*
 * Lets the user choose up to 16 devices and scenes for the widget, reorder them by dragging, and
 * save the list. On create, the saved widget list fills the added grid and the wait list adapter
 * is set up. requestData then shows a loading dialog and either reads offline devices or fetches
 * the device and group lists. EventBus subscribers post each result to a main-looper handler,
 * which builds WidgetItemModel entries into waitItems and records each entry's index in
 * positionMap. Adding moves an item from waitItems to addedItems, and deleting puts it back at its
 * recorded index. Any add, delete or drag marks the screen unsaved, so leaving it asks for
 * confirmation first.
 */
package com.lanronia.widget.view.switchDevice.set;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.config.MainDeviceOrderConfig;
import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceListRequest;
import com.lanronia.base2home.device.net.DeviceListResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceListConfig;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.base2home.scenes.sort.ListSortor;
import com.lanronia.base2home.scenes.sort.SceneListConfig;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.HintDialog1;
import com.lanronia.widget.R;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.lanronia.widget.manager.WidgetHelper;
import com.lanronia.widget.model.WidgetItemModel;
import com.lanronia.widget.net.GroupListRequest;
import com.lanronia.widget.net.GroupListResponse;
import com.lanronia.widget.net.IWidgetNet;
import com.lanronia.widget.util.WidgetDeviceListConfig;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.AbsListConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class WidgetSetActivity extends AbsNetActivity {
    @BindView(R.id.rcDeviceScenes)
    RecyclerView rvDeviceScenes;
    @BindView(R.id.tvShowMore)
    TextView tvShowMore;
    @BindView(R.id.ivShowMore)
    ImageView ivShowMore;
    @BindView(R.id.tvTypeTag)
    TextView tvTypeTag;
    @BindView(R.id.tvAddedNum)
    TextView tvAddedNum;
    @BindView(R.id.llTypeContainer)
    LinearLayout llTypeContainer;
    @BindView(R.id.rcAddedDevicesScenes)
    DragSortRecyclerView rvAddedDevicesScenes;
    /**
     * Supported devices from the network or from local or offline config, in sorted order; each
     * network response clears and refills it.
     */
    private final List<AbsDevice> devices = new ArrayList<>();
    /**
     * Groups from the latest group response, reordered against the saved scene order.
     */
    private final List<GroupModel> groups = new ArrayList<>();
    /**
     * Every item built so far; its indexes are the positions stored on each model and in
     * positionMap.
     */
    private final List<WidgetItemModel> allItems = new ArrayList<>();
    /**
     * Candidates for adding, kept in ascending position order so restoreWaitItem can reinsert by
     * position.
     */
    private final List<WidgetItemModel> waitItems = new ArrayList<>();
    /**
     * Items chosen for the widget, at most 16; starts as the saved widget list read in
     * initAddedAdapter.
     */
    private List<WidgetItemModel> addedItems = new ArrayList<>();
    /**
     * Records which section the scroll listener last found at the top of the wait list; onShowMore
     * toggles that section.
     */
    private boolean isSceneTab = true;
    /**
     * Cleared by every add, delete and finished drag; while false, back and the back button ask
     * for confirmation first.
     */
    private boolean isSaved = true;
    // Set once the first of the two network responses (devices, groups) has arrived
    private boolean dataLoaded = false;
    // 100: groups loaded, 101: devices loaded, 102: local devices loaded, 103: loading timeout
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Delayed or late messages, such as the 20 s timeout, can arrive after the activity is
            // gone; handling them then would touch released views.
            if (isActivityDestroyed()) {
                return;
            }
            switch (msg.what) {
                // Timeout posted by requestData: hides loading even if a response never arrives,
                // and leaves any built items as they are.
                case 103: {
                    LoadingDialog.hideLoading();
                    break;
                }
                case 100: {
                    // Whichever of the group and device responses comes first only sets
                    // dataLoaded. The second one cancels the timeout and hides loading, so the
                    // dialog stays up until both lists are built.
                    if (dataLoaded) {
                        handler.removeMessages(103);
                        LoadingDialog.hideLoading();
                    } else {
                        dataLoaded = true;
                    }
                    buildSceneItems();
                    break;
                }
                // Locally read devices end loading at once, without waiting for a group response.
                case 102: {
                    buildDeviceItems();
                    handler.removeMessages(103);
                    LoadingDialog.hideLoading();
                    break;
                }
                case 101: {
                    if (dataLoaded) {
                        handler.removeMessages(103);
                        LoadingDialog.hideLoading();
                    } else {
                        dataLoaded = true;
                    }
                    buildDeviceItems();
                    break;
                }
                default:
                    break;
            }
        }
    };
    private final Map<String, Integer> positionMap = new HashMap<>();
    private WaitAddDeviceSceneAdapter waitAddAdapter;
    private AddedDeviceSceneAdapter addedAdapter;

    @Override
    public void finish() {
        // Hides the loading dialog before leaving so it does not stay up after this screen closes.
        LoadingDialog.hideLoading();
        super.finish();
    }

    private synchronized void finishWithConfirm() {
        // Confirming in the dialog finishes without saving; cancelling keeps the screen open.
        if (!isSaved) {
            ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.widget_no_save_tip), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), this::finish);
        } else {
            finish();
        }
    }


    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_activity_widget_set;
    }

    @Override
    public void onBackPressed() {
        finishWithConfirm();
    }

    @OnClick(R.id.btn_back)
    public void onBtnBack(View view) {
        if (isFastClick(view.getId())) {
            return;
        }
        finishWithConfirm();
    }

    private void requestData() {
        // Loading is shown first and a 20 s timeout message is queued; handler cases 100 to 102
        // remove that message once data is in.
        LoadingDialog.createWithStyle(this, R.style.DialogDim).show();
        handler.sendEmptyMessageDelayed(103, 20000);
        // Without a token only offline devices are read and no group list is requested, so no
        // scene items are built.
        if (!AccountConfig.read().isHadToken()) {
            loadOfflineDevices();
            return;
        }
        // Each request gets a transaction from this activity so the subscribers can drop responses
        // that belong to other screens.
        DeviceListRequest deviceListRequest = new DeviceListRequest(transactions.createTransaction());
        Cache.get(IDeviceNet.class).deviceList(deviceListRequest).enqueue(new Network.IHCallBack<>(deviceListRequest));
        GroupListRequest request = new GroupListRequest(transactions.createTransaction());
        // The GroupListRequest is handed only to the callback; getGroupList itself takes no
        // arguments.
        Cache.get(IWidgetNet.class).getGroupList().enqueue(new Network.IHCallBack<>(request));
    }

    private void initAddedAdapter() {
        addedItems = WidgetDeviceListConfig.read().getWidgetList();
        addedAdapter = new AddedDeviceSceneAdapter(new AddedDeviceSceneAdapter.OnEventListener() {
            @Override
            public void onAddedNumChanged(int count) {
                // Shows the count against the 16-item cap, e.g. 5 items gives " （5/16）" with
                // full-width parentheses, and passes the count to setEnableDragNum.
                String s = " （" + count + "/16）";
                tvAddedNum.setText(s);
                rvAddedDevicesScenes.setEnableDragNum(count);
            }

            @Override
            public void onDelete(WidgetItemModel item) {
                // The deleted item goes back among the wait items at its recorded position, then
                // refiltering makes the wait adapter show it again.
                isSaved = false;
                addedItems.remove(item);
                restoreWaitItem(item);
                waitAddAdapter.setSourceItems(filterNotAdded(waitItems));
            }

        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rvAddedDevicesScenes.setLayoutManager(layoutManager);
        rvAddedDevicesScenes.setOnDragListener(new DragSortRecyclerView.OnDragListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                // Any finished drag counts as a change, even if the order ends up the same.
                isSaved = false;
            }
        });
        rvAddedDevicesScenes.setItemType(1);
        rvAddedDevicesScenes.setAdapter(addedAdapter);
        addedAdapter.setAddedItems(addedItems);
    }

    /**
     * Numbers allItems from 0 and maps each id to its index; restoreWaitItem uses these positions
     * to put deleted items back in their original order.
     */
    private void updatePositions() {
        positionMap.clear();
        if (allItems.size() == 0) {
            return;
        }
        for (int i = 0; i < allItems.size(); i++) {
            WidgetItemModel model = allItems.get(i);
            model.setPosition(i);
            positionMap.put(model.getWidgetItemId(), i);
        }
    }

    private void initWaitAdapter() {
        waitAddAdapter = new WaitAddDeviceSceneAdapter(new WaitAddDeviceSceneAdapter.OnEventListener() {
            @Override
            public boolean onClickAdd(WidgetItemModel item) {
                // At the 16-item cap a hint is shown and false is returned; true is returned only
                // after the item has moved to addedItems.
                if (addedItems.size() == 16) {
                    HintDialog1.showWithText(WidgetSetActivity.this, ResUtil.getString(com.lanronia.base2home.R.string.widget_num_limit), ResUtil.getString(com.lanronia.base2home.R.string.hint_done_got_it));
                    return false;
                }
                isSaved = false;
                waitItems.remove(item);
                addedItems.add(item);
                // Scrolls the grid to the new last cell; with a single item there is nothing to
                // scroll to.
                if (addedItems.size() > 1) {
                    rvAddedDevicesScenes.smoothScrollToPosition(addedItems.size() - 1);
                }
                addedAdapter.setAddedItems(addedItems);
                return true;
            }

            @Override
            public void onScenesNumChanged(boolean hasScene) {
                if (isActivityDestroyed()) {
                    return;
                }
                tvShowMore.setVisibility(hasScene ? View.VISIBLE : View.GONE);
                ivShowMore.setVisibility(hasScene ? View.VISIBLE : View.GONE);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvDeviceScenes.setLayoutManager(layoutManager);
        rvDeviceScenes.setAdapter(waitAddAdapter);
        String showMoreTxt = getString(R.string.widget_show_more);
        String showLessTxt = getString(R.string.show_less);
        Drawable showMoreDrawable = ResUtil.getDrawable(R.mipmap.new_update_list_arrow_under);
        Drawable showLessDrawable = ResUtil.getDrawable(R.mipmap.new_update_list_arrow_on);
        rvDeviceScenes.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Finds the section of the topmost visible row and makes the header match it:
                // label, background colour, expand state and show-more visibility.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (waitAddAdapter.getItems().isEmpty()) {
                    return;
                }
                // Clamps the index into 0..size-1, because findFirstVisibleItemPosition can return
                // NO_POSITION (-1) or an index past a list that just shrank; e.g. 7 with 5 items
                // becomes 4.
                if (firstVisibleItemPosition >= waitAddAdapter.getItems().size()) {
                    firstVisibleItemPosition = waitAddAdapter.getItems().size() - 1;
                }
                if (firstVisibleItemPosition < 0) {
                    firstVisibleItemPosition = 0;
                }
                WidgetItemModel item = waitAddAdapter.getItem(firstVisibleItemPosition);
                String typeTxt = getString(R.string.widget_available_scenes);
                // Scenes track an expanded flag and devices a collapsed flag, so the text choices
                // in the two branches are mirrored.
                if ("scene".equals(item.getType())) {
                    isSceneTab = true;
                    tvShowMore.setText(waitAddAdapter.isScenesExpanded() ? showLessTxt : showMoreTxt);
                    ivShowMore.setImageDrawable(waitAddAdapter.isScenesExpanded() ? showLessDrawable : showMoreDrawable);
                    llTypeContainer.setBackgroundColor(getResources().getColor(R.color.ui_bg_style_2));
                    // Show more appears only when there are more than two items in the section: 3
                    // scenes shows it, 2 hides it.
                    tvShowMore.setVisibility(waitAddAdapter.getSceneCount() > 2 ? View.VISIBLE : View.GONE);
                    ivShowMore.setVisibility(waitAddAdapter.getSceneCount() > 2 ? View.VISIBLE : View.GONE);
                } else {
                    typeTxt = getString(R.string.widget_available_devices);
                    isSceneTab = false;
                    tvShowMore.setText(waitAddAdapter.isDevicesCollapsed() ? showMoreTxt : showLessTxt);
                    ivShowMore.setImageDrawable(waitAddAdapter.isDevicesCollapsed() ? showMoreDrawable : showLessDrawable);
                    llTypeContainer.setBackgroundColor(getResources().getColor(R.color.ui_color_block_style_2));
                    tvShowMore.setVisibility(waitAddAdapter.getDeviceCount() > 2 ? View.VISIBLE : View.GONE);
                    ivShowMore.setVisibility(waitAddAdapter.getDeviceCount() > 2 ? View.VISIBLE : View.GONE);
                }
                tvTypeTag.setText(typeTxt);
            }
        });
        // filterNotAdded reads addedAdapter, so this needs initAddedAdapter to have run first, as
        // onCreate ensures.
        waitAddAdapter.setSourceItems(filterNotAdded(waitItems));
    }

    // Puts a removed item back into the wait list at its original position
    private void restoreWaitItem(WidgetItemModel item) {
        // Items with no recorded position, such as saved widget items missing from the fetched
        // lists, are not restored and drop out of both lists.
        Integer position = positionMap.get(item.getWidgetItemId());
        if (position == null) {
            return;
        }
        item.setPosition(position);
        boolean added = false;
        // Inserts before the first wait item with a larger position: with positions [0, 2, 5],
        // restoring 3 gives [0, 2, 3, 5]; if none is larger it goes at the end. The loop breaks
        // right after inserting, so changing waitItems inside the for-each does not throw.
        for (WidgetItemModel model : waitItems) {
            if (model.getPosition() > position) {
                int index = waitItems.indexOf(model);
                waitItems.add(index, item);
                added = true;
                break;
            }
        }
        if (!added) {
            waitItems.add(item);
        }
    }

    /**
     * Fallback after the device list request fails: keeps the supported devices from the cached
     * device list and signals 102.
     */
    private void loadLocalDevices() {
        for (AbsDevice absDevice : DeviceListConfig.read().getAbsDeviceList()) {
            if (!WidgetDeviceOpManager.getInstance().isSupported(absDevice)) {
                continue;
            }
            devices.add(absDevice);
        }
        handler.sendEmptyMessage(102);
    }

    /**
     * Used when there is no account token; filters the same way as loadLocalDevices.
     */
    private void loadOfflineDevices() {
        for (AbsDevice absDevice : OfflineDeviceListConfig.read().getDevices()) {
            if (!WidgetDeviceOpManager.getInstance().isSupported(absDevice)) {
                continue;
            }
            devices.add(absDevice);
        }
        handler.sendEmptyMessage(102);
    }

    // Returns the items not yet added; already added ones are also removed from the given list
    private List<WidgetItemModel> filterNotAdded(List<WidgetItemModel> items) {
        List<WidgetItemModel> array = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        // When the added adapter has no list yet, the input list itself is returned unfiltered.
        if (addedAdapter.getItems() != null) {
            for (WidgetItemModel item : addedAdapter.getItems()) {
                keys.add(item.getWidgetItemId());
            }
            // Matches by widget item id. Each match is removed from items in place and i steps
            // back so the element that shifted into slot i still gets checked. E.g. items [a, b,
            // c] with b added returns [a, c], and items also becomes [a, c].
            for (int i = 0; i < items.size(); i++) {
                WidgetItemModel item = items.get(i);
                if (!keys.contains(item.getWidgetItemId())) {
                    array.add(item);
                    continue;
                }
                items.remove(i);
                --i;
            }
            return array;
        }
        return items;
    }

    private void buildDeviceItems() {
        // Walks devices from last to first, so the wait list holds them in reverse of the sorted
        // order, after whatever waitItems already contains.
        for (int i = devices.size() - 1; i >= 0; i--) {
            AbsDevice device = devices.get(i);
            WidgetItemModel widgetItemModel = new WidgetItemModel(device, false, "device");
            waitItems.add(widgetItemModel);
        }
        allItems.addAll(waitItems);
        // Positions are recorded before filterNotAdded removes already-added items from waitItems,
        // so those items can still be restored if deleted later.
        updatePositions();
        waitAddAdapter.setSourceItems(filterNotAdded(waitItems));
    }

    private void buildSceneItems() {
        for (GroupModel group : groups) {
            try {
                // Circadian rhythm groups are never offered. A type outside the GroupType range
                // throws, is caught, and that group is still added.
                if (GroupType.values()[group.type] == GroupType.circadianRhythm) {
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            WidgetItemModel widgetItemModel = new WidgetItemModel(group, false, "scene");
            waitItems.add(widgetItemModel);
        }
        allItems.addAll(waitItems);
        // This check counts all groups, including skipped circadian ones.
        if (groups.size() > 2) {
            tvShowMore.setVisibility(View.VISIBLE);
            ivShowMore.setVisibility(View.VISIBLE);
        }
        updatePositions();
        waitAddAdapter.setSourceItems(filterNotAdded(waitItems));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupListResponse(GroupListResponse response) {
        // Ignores responses to requests this activity did not make.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        groups.clear();
        if (response.data != null && !response.data.isEmpty()) {
            ListSortor<GroupModel> listSortor = new ListSortor<>();
            AbsListConfig<GroupModel> sceneListConfig = new SceneListConfig();
            // Reorders the fetched groups against the locally saved scene list, matching entries
            // by gId.
            List<GroupModel> sort = listSortor.diff(response.data, sceneListConfig.read(), (first, second) -> first.gId == second.gId);
            groups.addAll(sort);
        }
        handler.sendEmptyMessage(100);
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        // Only a failed device list falls back to cached devices. A failed group list sends no
        // 100, so after the device response loading stays up until the 103 timeout.
        if (response.request instanceof DeviceListRequest) {
            loadLocalDevices();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDevicesListResponse(DeviceListResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        devices.clear();
        if (response.devices != null && !response.devices.isEmpty()) {
            List<AbsDevice> devices = MainDeviceOrderConfig.read().sort2(response.devices);
            // A null result from sort2 keeps every response device in response order; only the
            // sorted branch filters by isSupported.
            if (devices == null) {
                this.devices.addAll(response.devices);
            } else {
                for (AbsDevice device : devices) {
                    if (!WidgetDeviceOpManager.getInstance().isSupported(device)) {
                        continue;
                    }
                    this.devices.add(device);
                }
            }
        }
        handler.sendEmptyMessage(101);
    }


    @OnClick({R.id.tvShowMore, R.id.ivShowMore})
    public void onShowMore(View view) {
        if (isFastClick(view.getId())) {
            return;
        }
        String showLessTxt = getString(R.string.show_less);
        String showMoreTxt = getString(R.string.widget_show_more);
        Drawable showMoreDrawable = ResUtil.getDrawable(R.mipmap.new_update_list_arrow_under);
        Drawable showLessDrawable = ResUtil.getDrawable(R.mipmap.new_update_list_arrow_on);
        // The scene branch flips the label by comparing the current text, while the device branch
        // reads the adapter's collapsed state.
        if (isSceneTab) {
            waitAddAdapter.toggleScenesExpanded();
            if (showLessTxt.contentEquals(tvShowMore.getText())) {
                tvShowMore.setText(showMoreTxt);
                ivShowMore.setImageDrawable(showMoreDrawable);
            } else {
                tvShowMore.setText(showLessTxt);
                ivShowMore.setImageDrawable(showLessDrawable);
            }
        } else {
            waitAddAdapter.toggleDevicesExpanded();
            tvShowMore.setText(waitAddAdapter.isDevicesCollapsed() ? showMoreTxt : showLessTxt);
            ivShowMore.setImageDrawable(waitAddAdapter.isDevicesCollapsed() ? showMoreDrawable : showLessDrawable);
            llTypeContainer.setBackgroundColor(getResources().getColor(R.color.ui_color_block_style_2));
            tvShowMore.setVisibility(waitAddAdapter.getDeviceCount() > 2 ? View.VISIBLE : View.GONE);
            ivShowMore.setVisibility(waitAddAdapter.getDeviceCount() > 2 ? View.VISIBLE : View.GONE);
            isSceneTab = false;
        }
    }

    @OnClick(R.id.btn_ok)
    public void onBtnOk(View view) {
        if (isFastClick(view.getId())) {
            return;
        }
        // Items with an empty type are left out of the saved list. Save errors are only logged,
        // and the screen closes either way.
        List<WidgetItemModel> hasAddItems = addedAdapter.getItems();
        List<WidgetItemModel> widgetItemModels = new ArrayList<>();
        try {
            for (int i = 0; i < hasAddItems.size(); i++) {
                WidgetItemModel widgetItemModel = hasAddItems.get(i);
                if (!TextUtils.isEmpty(widgetItemModel.getType())) {
                    widgetItemModels.add(widgetItemModel);
                }
            }
            WidgetHelper.getInstance().setWidgets(widgetItemModels);
            ToastUtil.getInstance().toast(getString(R.string.h5026_save_pic_gallery_suc));
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "set Widget exception" + e.getMessage());
            }
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the wait adapter filters against the added adapter, and the messages that
        // requestData triggers use both adapters.
        initAddedAdapter();
        initWaitAdapter();
        requestData();
        // Top margin scales with screen width; on a 1080 px wide screen it is 1080 * 61 / 750 = 87
        // px after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        // Also hides loading when the activity is destroyed without going through finish().
        LoadingDialog.hideLoading();
        super.onDestroy();
    }
}
