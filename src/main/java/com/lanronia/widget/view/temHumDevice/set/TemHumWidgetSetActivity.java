/*
 * Lets the user choose which supported devices appear in the temperature-humidity widget, using a
 * list of available models and a drag-sortable grid of added ones capped at 16. onCreate builds
 * the added grid before the available list, then fetches devices: from the network when the
 * account has a token, otherwise from the offline store, with the stored device list as the
 * fallback on a request error. Each device source ends by posting a message to uiHandler, which
 * turns the collected devices into models on the main thread. Adding, deleting or dragging clears
 * isSaved, so leaving asks for confirmation, while OK writes the added list to WidgetHelper.
 */
package com.lanronia.widget.view.temHumDevice.set;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.HintDialog1;
import com.lanronia.widget.R;
import com.lanronia.widget.R2;
import com.lanronia.widget.manager.WidgetHelper;
import com.lanronia.widget.model.WidgetTemHumModel;
import com.lanronia.widget.util.WidgetDataUtil;
import com.lanronia.widget.util.WidgetDeviceListConfig;
import com.solritor.base2app.Cache;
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
public class TemHumWidgetSetActivity extends AbsNetActivity {
    @BindView(R2.id.rcDeviceScenes)
    RecyclerView rvDeviceScenes;
    @BindView(R2.id.tvTypeTag)
    TextView tvTypeTag;
    @BindView(R2.id.tvAddedTag)
    TextView tvAddedTag;
    @BindView(R2.id.tvAddedNum)
    TextView tvAddedNum;
    @BindView(R2.id.rcAddedDevicesScenes)
    DragSortRecyclerView rvAddedDevicesScenes;
    /**
     * Supported devices collected by whichever load path ran; filled on a background thread in
     * onDevicesListResponse and read on the main thread only after a uiHandler message.
     */
    private final List<AbsDevice> devices = new ArrayList<>();
    /**
     * Every model built from devices, in build order; its indexes are the positions recorded by
     * updatePositions and used to put deleted items back in place.
     */
    private final List<WidgetTemHumModel> allModels = new ArrayList<>();
    /**
     * Models still offered for adding; filterAvailable removes any that are already in the added
     * grid from this list in place.
     */
    private final List<WidgetTemHumModel> availableModels = new ArrayList<>();
    /**
     * Reassigned from WidgetDeviceListConfig in initAddedList and handed to the added adapter;
     * addDevice and onDelete edit it directly.
     */
    private List<WidgetTemHumModel> addedModels = new ArrayList<>();
    private WaitAddTemHumDeviceAdapter waitAddAdapter;
    /**
     * Starts true and is cleared by any add, delete or finished drag; nothing here sets it back,
     * since saving finishes the activity.
     */
    private boolean isSaved = true;
    /**
     * With unsaved changes, finish runs only from the confirm dialog's done action; otherwise the
     * activity finishes at once.
     */
    private synchronized void exitWithConfirm() {
        if (!this.isSaved) {
            ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.widget_no_save_tip), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), this::finish);
        } else {
            finish();
        }
    }
    /**
     * Finishes loading on the main thread: 101 (network response) and 102 (offline or stored list)
     * both cancel the 20-second timeout, hide the loading dialog and build models, while 103 is
     * that timeout and only hides the dialog.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages can arrive after the activity is gone, e.g. a late network response, so
            // they are dropped then.
            if (TemHumWidgetSetActivity.this.isActivityDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 101:
                    this.removeMessages(103);
                    LoadingDialog.hideLoading();
                    TemHumWidgetSetActivity.this.loadModelsFromDevices();
                    break;

                case 102:
                    TemHumWidgetSetActivity.this.loadModelsFromDevices();
                    this.removeMessages(103);
                    LoadingDialog.hideLoading();
                    break;

                case 103:
                    LoadingDialog.hideLoading();
                    break;
            }
        }
    };
    private void requestDeviceList() {
        // Message 103 hides the dialog after 20 s if no load path reports back first.
        LoadingDialog.createWithStyle(this, R.style.DialogDim).show();
        uiHandler.sendEmptyMessageDelayed(103, 20000L);
        AccountConfig config = AccountConfig.read();

        // Without a token the device list comes from the offline store and no request is made.
        if (!config.isHadToken()) {
            loadOfflineDevices();
            return;
        }
        // The transaction lets onDevicesListResponse ignore responses to requests made elsewhere.
        DeviceListRequest request = new DeviceListRequest(transactions.createTransaction());
        Cache.get(IDeviceNet.class).deviceList(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        // Only a failed device list request falls back to the stored device list; other errors get
        // just the base handling.
        if (errorResponse.request instanceof DeviceListRequest) {
            loadDevicesFromConfig();
        }
    }

    private AddedTemHumAdapter addedAdapter;

    private void initAddedList() {
        // Starts from the saved widget selection so earlier choices show as already added.
        addedModels = WidgetDeviceListConfig.read().getTemHumWidgetList();
        addedAdapter = new AddedTemHumAdapter(new AddedTemHumAdapter.OnEventListener() {
            @Override
            public void onAddedNumChanged(int num) {
                // Shows the count against the 16 limit that addDevice enforces, e.g. 3 added gives
                // " （3/16）"; the same count tells the grid how many cells can be dragged.
                String text = " （" + num + "/" + 16 + "）";
                tvAddedNum.setText(text);
                rvAddedDevicesScenes.setEnableDragNum(num);
            }

            @Override
            public void onDelete(WidgetTemHumModel model) {
                TemHumWidgetSetActivity.this.isSaved = false;
                // The model goes back into availableModels at its original position, then the
                // available list is rebuilt without anything still added.
                addedModels.remove(model);
                restoreToAvailable(model);
                waitAddAdapter.setSourceModels(filterAvailable(availableModels));
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rvAddedDevicesScenes.setLayoutManager(layoutManager);
        rvAddedDevicesScenes.setOnDragListener(new DragSortRecyclerView.OnDragListener() {
            @Override
            public void onStop() {
                // A finished drag counts as an unsaved change.
                TemHumWidgetSetActivity.this.isSaved = false;
            }

            @Override
            public void onStart() {

            }
        });
        rvAddedDevicesScenes.setItemType(1);
        rvAddedDevicesScenes.setAdapter(addedAdapter);
        addedAdapter.setAddedList(addedModels);
    }

    /**
     * Maps each widget item id to its index in allModels; restoreToAvailable reads it to find
     * where a deleted model belongs.
     */
    private final Map<String, Integer> positionMap = new HashMap<>();

    /**
     * Numbers allModels from 0 and stores each index both on the model and in positionMap; if two
     * models share an id, the map keeps the later index.
     */
    private void updatePositions() {
        positionMap.clear();
        if (allModels.size() == 0) return;
        for (int i = 0; i < allModels.size(); i++) {
            WidgetTemHumModel model = allModels.get(i);
            model.setPosition(i);
            positionMap.put(model.getWidgetItemId(), i);
        }
    }

    private void initViews() {
        tvAddedTag.setText(getString(R.string.widget_added_devices));
        tvTypeTag.setText(getString(R.string.widget_available_devices));
        // Order matters: filterAvailable, called in initAvailableList, reads addedAdapter, which
        // initAddedList creates.
        initAddedList();
        initAvailableList();
    }

    private void initAvailableList() {
        // addDevice's result tells the adapter whether to drop the item from its own list.
        this.waitAddAdapter = new WaitAddTemHumDeviceAdapter(this::addDevice);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvDeviceScenes.setLayoutManager(layoutManager);
        rvDeviceScenes.setAdapter(waitAddAdapter);
        this.waitAddAdapter.setSourceModels(filterAvailable(availableModels));
    }

    /**
     * Reinserts a deleted model before the first available item with a higher recorded position.
     * E.g. with positions 0, 1 and 3 available, restoring 2 lands before 3, and restoring 4 finds
     * no higher one and is appended. A model with no entry in positionMap, such as one only in the
     * saved selection, is not restored.
     */
    private void restoreToAvailable(WidgetTemHumModel model) {
        Integer position = positionMap.get(model.getWidgetItemId());
        if (position == null) return;
        model.setPosition(position);
        boolean hasRestore = false;
        for (WidgetTemHumModel item : availableModels) {
            if (item.getPosition() > position) {
                int index = availableModels.indexOf(item);
                availableModels.add(index, model);
                hasRestore = true;
                break;
            }
        }
        if (!hasRestore) {
            availableModels.add(model);
        }
    }

    /**
     * Called by the available adapter when an add icon is tapped; once 16 are added it shows a
     * hint and returns false without changes, so the adapter keeps the item.
     */
    private boolean addDevice(WidgetTemHumModel data) {
        if (addedModels.size() == 16) {
            HintDialog1.showWithText(this, ResUtil.getString(com.lanronia.base2home.R.string.widget_num_limit), ResUtil.getString(com.lanronia.base2home.R.string.hint_done_got_it));
            return false;
        }
        this.isSaved = false;
        availableModels.remove(data);
        addedModels.add(data);
        // Scrolls to the newest item, which is last, only when there are at least two.
        if (addedModels.size() > 1) {
            rvAddedDevicesScenes.smoothScrollToPosition(addedModels.size() - 1);
        }
        addedAdapter.setAddedList(addedModels);
        return true;
    }

    /**
     * Error fallback: keeps only supported devices from the stored device list, then posts 102
     * like the offline path.
     */
    private void loadDevicesFromConfig() {
        for (AbsDevice dev : DeviceListConfig.read().getAbsDeviceList()) {
            if (WidgetDataUtil.isSupported(dev.getSku())) {
                devices.add(dev);
            }
        }
        uiHandler.sendEmptyMessage(102);
    }

    private void loadOfflineDevices() {
        for (AbsDevice dev : OfflineDeviceListConfig.read().getDevices()) {
            if (WidgetDataUtil.isSupported(dev.getSku())) {
                devices.add(dev);
            }
        }
        uiHandler.sendEmptyMessage(102);
    }

    /**
     * Returns a new list of the source models whose widget item id is not in the added adapter,
     * and deletes the added ones from source itself; i steps back after each removal so the next
     * item is not skipped. If the added adapter has no items list, source itself is returned
     * unfiltered.
     */
    private List<WidgetTemHumModel> filterAvailable(List<WidgetTemHumModel> source) {
        List<WidgetTemHumModel> scenes = new ArrayList<>();
        List<String> model = new ArrayList<>();
        if (addedAdapter.getItems() != null) {
            for (WidgetTemHumModel item : addedAdapter.getItems()) {
                model.add(item.getWidgetItemId());
            }
        } else {
            return source;
        }
        for (int i = 0; i < source.size(); i++) {
            WidgetTemHumModel data = source.get(i);
            if (!model.contains(data.getWidgetItemId())) {
                scenes.add(data);
            } else {
                source.remove(i);
                i--;
            }
        }
        return scenes;
    }

    /**
     * Walks devices from last to first, so models come out in reverse device order; they are
     * appended to availableModels and allModels, given positions, and filtered against the added
     * grid before display.
     */
    private void loadModelsFromDevices() {
        for (int i = devices.size() - 1; i >= 0; i--) {
            AbsDevice dev = devices.get(i);
            WidgetTemHumModel model = new WidgetTemHumModel(dev);
            availableModels.add(model);
        }
        allModels.addAll(availableModels);
        updatePositions();
        waitAddAdapter.setSourceModels(filterAvailable(availableModels));
    }

    @OnClick(R2.id.btn_back)
    public void onBtnBack(View v) {
        if (isFastClick(v.getId())) {
            return;
        }
        exitWithConfirm();
    }

    @OnClick(R2.id.btn_ok)
    public void onBtnOk(View v) {
        if (isFastClick(v.getId())) {
            return;
        }
        // The list handed to WidgetHelper is the adapter's own items list, cleaned in place.
        List<WidgetTemHumModel> items = addedAdapter.getItems();
        try {
            for (int i = 0; i < items.size(); i++) {
                WidgetTemHumModel model = items.get(i);
                // Entries without a device or SKU, such as placeholders, are dropped; stepping i
                // back keeps the next entry from being skipped.
                if (model.getDeviceInfo() == null || TextUtils.isEmpty(model.getDeviceInfo().getSku())) {
                    items.remove(i);
                    i--;
                }
            }
            WidgetHelper.getInstance().setTemHumWidgets(items);
            ToastUtil.getInstance().toast(getString(R.string.h5026_save_pic_gallery_suc));
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "set Widget exception" + e.getMessage());
            }
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        exitWithConfirm();
    }

    @Override
    protected int getLayout() {
        return R.layout.widget_activity_widget_set;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        requestDeviceList();
        // The top margin scales with screen width at 61/750 in integer math, so a 1080 px wide
        // screen gives 1080 * 61 / 750 = 87.
        int margin = AppUtil.getScreenWidth() * 61 / 750;
        adjustTopMargin(R.id.top_flag, margin);
    }

    @Override
    protected void onDestroy() {
        // Hides the dialog in case the activity is destroyed while still loading.
        LoadingDialog.hideLoading();
        super.onDestroy();
    }

    /**
     * Runs on a background thread, so it only fills devices and leaves all UI work to uiHandler
     * through message 101.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDevicesListResponse(DeviceListResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }

        devices.clear();
        if (response.devices != null && !response.devices.isEmpty()) {
            // Sorted by MainDeviceOrderConfig when sort2 gives a list, otherwise the response
            // order is used; either way only supported SKUs are kept.
            List<AbsDevice> devices = MainDeviceOrderConfig.read().sort2(response.devices);
            if (devices == null) {
                for (AbsDevice dev : response.devices) {
                    if (WidgetDataUtil.isSupported(dev.getSku())) {
                        this.devices.add(dev);
                    }
                }
            } else {
                for (AbsDevice dev : devices) {
                    if (WidgetDataUtil.isSupported(dev.getSku())) {
                        this.devices.add(dev);
                    }
                }
            }

        }
        // Sent even for an empty response so that the loading dialog is closed.
        uiHandler.sendEmptyMessage(101);
    }

    @Override
    public void finish() {
        // Closes the loading dialog so it cannot outlive the screen.
        LoadingDialog.hideLoading();
        super.finish();
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }
}
