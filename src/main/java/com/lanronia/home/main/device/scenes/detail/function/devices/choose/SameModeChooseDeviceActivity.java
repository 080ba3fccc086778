/*
 * Lets the user choose devices for a same-mode group, refusing a new pick once six are checked,
 * and saves the choice. onCreate reads the current group keys, group type, id, factor version and
 * support flag from the intent, shows the loading state and sends two requests: one for the skus
 * the group type supports and one for the devices that may join. Responses arrive as EventBus
 * events filtered by transaction. buildItems turns the device list into hint, device and divider
 * rows, and the adapter dims rows whose factor version differs from the chosen one. The OK button
 * posts an edit request; on success the screen broadcasts the new device list and closes.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.group.FactorOpM;
import com.lanronia.home.R;
import com.lanronia.home.main.device.scenes.ScenesUtil;
import com.lanronia.home.main.device.scenes.net.IScenesNet;
import com.lanronia.home.main.device.scenes.net.request.EditDeviceListRequest;
import com.lanronia.home.main.device.scenes.net.request.GroupSuooprtSkuRequest;
import com.lanronia.home.main.device.scenes.net.request.SupportDeviceListRequest;
import com.lanronia.home.main.device.scenes.net.response.EditGroupDevicesResponse;
import com.lanronia.home.main.device.scenes.net.response.GroupSupportSkuResponse;
import com.lanronia.home.main.device.scenes.net.response.SupportDeviceListResponse;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.lanronia.ui.dialog.HintDialog1;
import com.lanronia.ui.dialog.ImgScrollHintDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SameModeChooseDeviceActivity extends AbsNetActivity {
    /**
     * Joined into the hint dialog text by getSupportSkuText whenever supportSkus is still empty,
     * for example before a sku response arrives or when none does.
     */
    private static final String[] defaultSkus = new String[]{
            "H6001", "H6002", "H6005", "H6102", "H6109", "H6110", "H6116", "H6117", "H6125",
            "H6126", "H6127", "H6138", "H6139", "H6141", "H6142", "H6143", "H6144", "H6145",
            "H6146", "H6147", "H6154", "H6159", "H6160", "H6161", "H6163", "H6170", "H6171",
            "H6194", "H6195", "H6196"
    };
    @BindView(R.id.btn_ok)
    View btnOk;
    @BindView(R.id.device_list)
    RecyclerView deviceList;
    @BindView(R.id.area_net_error)
    View areaNetError;
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.area_empty)
    View areaEmpty;
    private Adapter adapter;
    /**
     * Screen state as last passed to updateUi12: 0 loading, 1 list, 2 network error, 3 no devices.
     * onNetChangeEvent reads it so that it retries only after an error.
     */
    private int uiType = 0;
    //当前成组模式的设备
    private final ArrayList<String> groupDeviceKeys = new ArrayList<>();
    /**
     * Rows built by buildItems and handed to the adapter; the selection helpers scan this list for
     * checked device rows.
     */
    private final List<ItemModel> items = new ArrayList<>();
    private int groupType;
    /**
     * Used as the target of the edit request and carried by the update event posted after a
     * successful save.
     */
    private int groupId;
    /**
     * Set from the intent; when true, OK skips the request if the selection equals the keys the
     * screen opened with.
     */
    private boolean supportMode;
    /**
     * Filled only by onResponseGroupSupportSku, which replaces its contents with each non-empty list.
     */
    private List<String> supportSkus = new ArrayList<>();
    /**
     * Factor version passed in the intent, -1 when absent. It is applied to the adapter once the
     * device list arrives, so only rows of that version start enabled; -1 applies no restriction.
     */
    private int factorVersion;

    /**
     * Collects the device of every checked device row in row order; hint and divider rows are
     * skipped by the view type test.
     */
    private List<DeviceModel> getSelectedDevices() {
        List<DeviceModel> devices = new ArrayList<>();
        for (ItemModel item : items) {
            if (item.viewType == Adapter.VIEW_TYPE_COMMON && item.checked) {
                devices.add(item.device);
            }
        }
        return devices;
    }

    /**
     * Same filter as getSelectedDevices but only counts; toggleChoose uses it to enforce the limit
     * of six.
     */
    private int countSelected() {
        int count = 0;
        for (ItemModel item : items) {
            if (item.viewType == Adapter.VIEW_TYPE_COMMON && item.checked) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the factor version of the first checked device row, or -1 when none is checked,
     * which the adapter treats as no restriction. Checking a version 2 device yields 2; unchecking
     * the last one yields -1 again.
     */
    private int getSelectedFactorVersion() {
        for (ItemModel item : items) {
            if (item.viewType == Adapter.VIEW_TYPE_COMMON && item.checked) {
                return item.factorVersion;
            }
        }
        return -1;
    }

    private void requestDeviceList() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "getDeviceList()");
        }
        {
            {
                // The two requests run independently, each under its own transaction, so either
                // response may come first; the matching @Subscribe handlers below pick them up.
                GroupSuooprtSkuRequest request = new GroupSuooprtSkuRequest(transactions.createTransaction());
                Cache.get(IScenesNet.class).getGroupSupportSkus(groupType)
                        .enqueue(new Network.IHCallBack<>(request));
            }
            {
                SupportDeviceListRequest request = new SupportDeviceListRequest(transactions.createTransaction());
                Cache.get(IScenesNet.class).getSuportDeviceList(groupType)
                        .enqueue(new Network.IHCallBack<>(request));
            }
        }
    }

    /**
     * Joins the loaded skus, or the built-in list when none are loaded, with commas and then drops
     * the trailing comma: ["A", "B"] builds "A,B," and returns "A,B".
     */
    private String getSupportSkuText() {
        StringBuilder sb = new StringBuilder();
        if (supportSkus == null || supportSkus.isEmpty()) {
            for (String supportSku : defaultSkus) {
                sb.append(supportSku);
                sb.append(",");
            }
        } else {
            for (String supportSku : supportSkus) {
                sb.append(supportSku);
                sb.append(",");
            }
        }
        String devicesText = sb.toString();
        if (devicesText.length() > 1) {
            devicesText = devicesText.substring(0, devicesText.length() - 1);
        }
        return devicesText;
    }

    /**
     * A different count means a change; otherwise any selected key missing from the opening keys
     * does. Selecting k2 and k1 against opening keys k1 and k2 gives false, so order does not
     * matter.
     */
    private boolean hasChangedChoose(List<DeviceModel> selectDevice) {
        if (selectDevice.size() != groupDeviceKeys.size()) {
            return true;
        }
        for (DeviceModel device : selectDevice) {
            String deviceKey = device.getDeviceOnlyKey();
            if (!groupDeviceKeys.contains(deviceKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The extra keys here must match those read in onCreate; the defaults there apply only when an
     * extra is absent.
     */
    public static void start(Activity activity, ArrayList<String> curGroupDeviceKeys, int groupType,
                             int factorVersion, int groupId, boolean support) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("intent_ac_key_curGroupDeviceKeys", curGroupDeviceKeys);
        bundle.putInt("intent_ac_key_groupType", groupType);
        bundle.putInt("intent_ac_key_groupId", groupId);
        bundle.putInt("intent_ac_key_factorVersion", factorVersion);
        bundle.putBoolean("intent_ac_key_support", support);
        JumpUtil.jump(activity, SameModeChooseDeviceActivity.class, bundle, new int[0]);
    }

    /**
     * The adapter routes taps on device rows here, and each one goes to toggleChoose.
     */
    private void onItemClick(int viewType, ItemModel itemModel, View itemView) {
        toggleChoose(itemModel);
    }

    /**
     * Rebuilds items as the hint row, then devices grouped by factor type, then unsupported
     * devices. Inside each group every row but the last shows its divider. A plain divider row
     * follows each group except the last, and also follows the last when unsupported devices
     * exist; a grey divider row then precedes the unsupported ones. Example: versions 1:[a,b],
     * 2:[c] and unsupported [d] give hint, a*, b, line, c, line, grey, d, where * marks
     * showDivider. Group order follows HashMap iteration, which is unspecified.
     */
    private void buildItems(List<DeviceModel> data) {
        items.clear();
        //提示项
        items.add(new ItemModel(R.string.scenes_same_type_label));
        //分类
        HashMap<Integer, List<ItemModel>> map = new HashMap<>();
        List<ItemModel> unSupportItems = new ArrayList<>();
        for (DeviceModel device : data) {
            String key = device.getDeviceOnlyKey();
            int factorVersion = getFactorType(device);
            // Unsupported rows keep checked false and factor version -1, so the adapter always
            // shows them dimmed and disabled.
            if (factorVersion == -1) {
                //不支持的设备
                unSupportItems.add(new ItemModel(device, factorVersion, false));
                continue;
            }
            // Devices already in the group start checked.
            boolean contains = groupDeviceKeys.contains(key);
            List<ItemModel> modelList = map.get(factorVersion);
            if (modelList == null) {
                modelList = new ArrayList<>();
                modelList.add(new ItemModel(device, factorVersion, contains));
                map.put(factorVersion, modelList);
            } else {
                modelList.add(new ItemModel(device, factorVersion, contains));
            }
        }
        boolean hasOtherData = !unSupportItems.isEmpty();
        //列表
        Collection<List<ItemModel>> factors = map.values();
        int count = factors.size();
        int curIndex = 0;
        for (List<ItemModel> itemList : factors) {
            curIndex++;
            int len = itemList.size();
            for (int i = 0; i < len; i++) {
                ItemModel item = itemList.get(i);
                if (i != len - 1) {
                    item.showDivider = true;
                }
                items.add(item);
            }
            if (curIndex < count || hasOtherData) {
                //分割线
                items.add(new ItemModel());
            }
        }
        //其他
        if (hasOtherData) {
            items.add(ItemModel.createDivider());
            int len = unSupportItems.size();
            for (int i = 0; i < len; i++) {
                ItemModel item = unSupportItems.get(i);
                if (i != len - 1) {
                    item.showDivider = true;
                }
                items.add(item);
            }
        }
    }

    /** The device's same-mode factor type, -1 when it has none (such a device cannot join). */
    protected int getFactorType(DeviceModel device) {
        return FactorOpM.INSTANCE.getFactorType(device);
    }

    /**
     * Shows the blocking loading dialog until onResponseEditGroupDevices or onErrorResponse hides
     * it. The devices travel inside the request so the response can hand them back.
     */
    private void requestEditGroupDevices(List<DeviceModel> devices) {
        showLoading();
        EditDeviceListRequest request = new EditDeviceListRequest(transactions.createTransaction(), devices);
        Cache.get(IScenesNet.class).editGroupDeviceList(groupId, request).enqueue(new Network.IHCallBack<>(request));
    }


    /**
     * Builds a two-part dialog body: the supported sku list in the about style first, then the
     * tips text in the content style. The contents, sizes and colors arrays are matched by index.
     */
    private void showSupportHint() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toShowHintDialog()");
        }
        {
            String content = ResUtil.getString(R.string.app_tips_label) + "\n" + ResUtil.getString(R.string.app_support_hint_1)
                    + "\n" + ResUtil.getString(R.string.app_support_hint_2);
            String aboutContent = getSupportSkuText() + ".\n";
            String[] contents = {aboutContent, content};
            int dimenAbout = ResUtil.getDimensionPixelSize(R.dimen.font_style_44_3_textSize);
            int dimenContent = ResUtil.getDimensionPixelSize(R.dimen.font_style_44_2_textSize);
            int[] sizes = new int[]{dimenAbout, dimenContent};
            int aboutColor = ResUtil.getColor(R.color.font_style_44_3_textColor);
            int desColor = ResUtil.getColor(R.color.font_style_44_2_textColor);
            int[] colors = new int[]{aboutColor, desColor};
            DefScrollHintDialog scrollHintDialog = DefScrollHintDialog.createEmpty(this, true);
            scrollHintDialog.setTitleRes(R.string.app_group_support_label);
            scrollHintDialog.setDoneRes(R.string.hint_done_got_it);
            scrollHintDialog.setDesMaxHeight(DefScrollHintDialog.dialogWidth);
            scrollHintDialog.setDesSpannable(contents, sizes, colors);
            scrollHintDialog.show();
        }
    }

    /**
     * Refuses to add a seventh device and shows a hint instead, but unchecking is always allowed.
     * After a change, the first checked row's factor version becomes the adapter's filter.
     * Example: with six checked, tapping a seventh shows the hint and leaves every row unchanged.
     */
    private void toggleChoose(ItemModel itemModel) {
        boolean checked = itemModel.checked;
        if (!checked && countSelected() >= 6) {
            HintDialog1.showWithText(this, ResUtil.getString(R.string.scenes_support_max_hint), ResUtil.getString(R.string.hint_done_got_it));
            return;
        }
        itemModel.checked = !checked;
        final int curFactorVersion = getSelectedFactorVersion();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateChoose() curFactorVersion = " + curFactorVersion);
        }
        // setChooseFactorVersion calls notifyDataSetChanged, and rebinding clears checked on rows
        // of other versions.
        adapter.setChooseFactorVersion(curFactorVersion);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_ac_same_mode_choose_device;
    }

    /**
     * For 0, 2 and 3 exactly one of the loading, error and empty areas is visible, and the OK
     * button shows only for 1; any other value leaves every view as it was.
     */
    private void updateUi12(int uiType) {
        this.uiType = uiType;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateUi() uiType = " + uiType);
        }
        if (uiType == 0) {//loading
            areaEmpty.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            areaNetError.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
        } else if (uiType == 2) {//网络错误
            areaEmpty.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            areaNetError.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.GONE);
        } else if (uiType == 1) {//正常
            areaEmpty.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            areaNetError.setVisibility(View.GONE);
            btnOk.setVisibility(View.VISIBLE);
        } else if (uiType == 3) {//无设备
            areaEmpty.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            areaNetError.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
        }
    }

    /**
     * The key must equal the event key set in showLoading, or the loading dialog is not found.
     */
    protected void hideLoading() {
        LoadingDialog.hideByKey("SameModeChooseDeviceActivity");
    }

    protected void showLoading() {
        LoadingDialog.createWithDelayAndListener(this, 60 * 1000L, null).setEventKey("SameModeChooseDeviceActivity").show();
    }

    protected boolean enableDefaultBehavior() {
        return false;
    }

    /**
     * Hides any open dialog of the three hint types and the loading dialog before leaving;
     * onDestroy repeats this for a destroy that does not pass through finish.
     */
    @Override
    public void finish() {
        HintDialog1.sendHideEvent();
        ImgScrollHintDialog.sendHideEvent();
        DefScrollHintDialog.sendHideEvent();
        hideLoading();
        super.finish();
    }

    @OnClick(R.id.app_scenes_iv_about)
    public void onClickBtnAboutHint() {
        if (ClickUtil.instance.isRapidClick()) return;
        String[] contents = ScenesUtil.getAboutContent();
        ImgScrollHintDialog dialog = ImgScrollHintDialog.create(this, contents[0],
                contents[1], ResUtil.getString(R.string.hint_done_got_it),
                R.mipmap.new_pics_pop_up_gallery_01, ImgScrollHintDialog.contentWidth,
                true, null);
        dialog.show();
    }

    @OnClick(R.id.toolbar_iv_left)
    public void onClickBtnBack(View v) {
        // Disabling the button stops a second tap from calling finish again while the screen
        // closes.
        v.setEnabled(false);
        finish();
    }

    /**
     * In support mode an unchanged selection closes the screen without a request. Otherwise the
     * selection is always sent, even when it is unchanged or empty.
     */
    @OnClick(R.id.btn_ok)
    public void onClickBtnOk() {
        if (ClickUtil.instance.isRapidClick()) return;
        List<DeviceModel> selectDevice = getSelectedDevices();
        if (supportMode) {//支持模式
            boolean hadChangeChoose = hasChangedChoose(selectDevice);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onClickBtnOk() hadChangeChoose = " + hadChangeChoose);
            }
            if (hadChangeChoose) {
                requestEditGroupDevices(selectDevice);
            } else {
                finish();
            }
        } else {//正常模式
            requestEditGroupDevices(selectDevice);
        }
    }

    /**
     * Returns to the loading state and resends both requests.
     */
    @OnClick(R.id.btn_retry)
    public void onClickBtnRetry() {
        if (ClickUtil.instance.isRapidClick()) return;
        updateUi12(0);
        requestDeviceList();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top margin scales with screen width: on a 1080 px wide screen, 1080 * 61 / 750
        // truncates to 87 px.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        {
            Intent intent = getIntent();
            // Starts from the passed keys; a missing or empty extra leaves no device preselected.
            groupDeviceKeys.clear();
            ArrayList<String> keys = intent.getStringArrayListExtra("intent_ac_key_curGroupDeviceKeys");
            if (keys != null && !keys.isEmpty()) {
                groupDeviceKeys.addAll(keys);
            }
            groupType = intent.getIntExtra("intent_ac_key_groupType", 0);
            groupId = intent.getIntExtra("intent_ac_key_groupId", 0);
            factorVersion = intent.getIntExtra("intent_ac_key_factorVersion", -1);
            supportMode = intent.getBooleanExtra("intent_ac_key_support", false);
        }
        {
            adapter = new Adapter();
            adapter.setItems(items);
            adapter.setHintListener(this::showSupportHint);
            adapter.setClickItemCallback(this::onItemClick);
            deviceList.setLayoutManager(new LinearLayoutManager(this));
            deviceList.setAdapter(adapter);
        }
        // The list stays behind the loading state until onResponseSupportDeviceList or
        // onErrorResponse moves it on.
        updateUi12(0);
        requestDeviceList();
    }

    @Override
    protected void onDestroy() {
        HintDialog1.sendHideEvent();
        ImgScrollHintDialog.sendHideEvent();
        DefScrollHintDialog.sendHideEvent();
        hideLoading();
        super.onDestroy();
    }

    /**
     * A failed device list request switches to the error screen, which onNetChangeEvent and the
     * retry button can leave. Any other failure, such as a failed edit, only hides the loading
     * dialog and keeps the list. After a failed sku request the built-in sku list stays in use.
     */
    @Override
    protected void onErrorResponse(ErrorResponse errorResp) {
        super.onErrorResponse(errorResp);
        if (errorResp.request instanceof SupportDeviceListRequest) {
            updateUi12(2);
        } else {
            hideLoading();
        }
    }

    /**
     * Reloads when connectivity returns, but only while the error screen is showing, so this
     * handler does not reset a list that has already loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNetChangeEvent(NetChangeEvent changeEvent) {
        if (uiType == 2 && NetUtil.isNetworkAvailable(this)) {
            updateUi12(0);
            requestDeviceList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseEditGroupDevices(EditGroupDevicesResponse response) {
        // Ignores responses that belong to other screens' transactions.
        if (!this.transactions.isMyTransaction(response)) {
            return;
        }
        hideLoading();
        List<DeviceModel> devices = response.getRequest().devices;
        // Other screens learn the new device list of this group id from this event before the
        // screen closes.
        EventBus.getDefault().post(new EventUpdateDeviceList(groupId, devices));
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseGroupSupportSku(GroupSupportSkuResponse response) {
        if (!this.transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseGroupSupportSku()");
        }
        List<String> skus = response.getSupportSkus();
        // A null or empty sku list keeps the previous contents, so the built-in list stays in use
        // when none was ever loaded.
        if (skus != null && !skus.isEmpty()) {
            supportSkus.clear();
            supportSkus.addAll(skus);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseSupportDeviceList(SupportDeviceListResponse response) {
        if (!this.transactions.isMyTransaction(response)) {
            return;
        }
        List<DeviceModel> modelList = response.data;
        boolean isEmpty = modelList == null || modelList.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseSupportDeviceList() isEmpty = " + isEmpty);
        }
        // An empty list shows the empty area. Otherwise the rows are built, the intent's factor
        // version is applied, which also rebinds the list, and the OK button appears.
        if (isEmpty) {
            updateUi12(3);
        } else {
            buildItems(modelList);
            adapter.setChooseFactorVersion(factorVersion);
            updateUi12(1);
        }
    }

    /**
     * Shows ItemModel rows as four kinds chosen by their viewType. It holds the chosen factor
     * version: -100 means nothing is chosen, so every device with a known version is enabled; any
     * other value enables only devices of that version.
     */
    public static class Adapter extends BaseListAdapter<ItemModel> {
        public static final int VIEW_TYPE_DIVIDING_LINE_GREY = 3;
        private static final int VIEW_TYPE_DIVIDING_LINE = 2;
        private static final int VIEW_TYPE_COMMON = 1;
        private static final int VIEW_TYPE_HINT = 0;
        private HintListener hintListener;
        private int chooseFactorVersion = -100;

        public void setChooseFactorVersion(int chooseFactorVersion) {
            // The helpers report -1 for no selection. Left as -1, no device row would match in
            // bind and every row would be disabled, so it is mapped to -100, which bind treats as
            // no restriction.
            if (chooseFactorVersion == -1) {
                this.chooseFactorVersion = -100;
            } else {
                this.chooseFactorVersion = chooseFactorVersion;
            }
            notifyDataSetChanged();
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View v, int layoutResId) {
            // Matches the same view-type constants that getLayout uses to pick the holder; any
            // value not matched gets a device holder.
            if (layoutResId == VIEW_TYPE_HINT) {
                return new ViewHolderHint(v);
            } else if (layoutResId == VIEW_TYPE_DIVIDING_LINE) {
                return new ViewHolderDividingLine(v);
            } else if (layoutResId == VIEW_TYPE_DIVIDING_LINE_GREY) {
                return new ViewHolderDividingLineDes(v);
            } else {
                return new ViewHolderDevice(v);
            }
        }

        public void setHintListener(HintListener hintListener) {
            this.hintListener = hintListener;
        }

        @Override
        public int getItemViewType(int position) {
            ItemModel model = getItem(position);
            return model.getViewType();
        }

        @Override
        protected int getLayout(int viewType) {
            if (viewType == VIEW_TYPE_HINT) {
                return R.layout.app_same_mode_item_hint;
            } else if (viewType == VIEW_TYPE_DIVIDING_LINE) {
                return R.layout.app_same_mode_item_dividing_line;
            } else if (viewType == VIEW_TYPE_DIVIDING_LINE_GREY) {
                return R.layout.app_same_mode_item_dividing_line_des;
            } else {
                return R.layout.app_same_mode_item_device;
            }
        }

        public interface HintListener {
            void onClickHint();
        }

        public class ViewHolderHint extends Adapter.ListItemViewHolder<ItemModel> {
            @BindView(R.id.hint_tv)
            TextView hintTv;

            public ViewHolderHint(View itemView) {
                super(itemView, false, false);
            }

            @Override
            protected void bind(ItemModel data, int position) {
                hintTv.setText(data.hintResId);
            }

            @OnClick({R.id.hint_suport_label, R.id.hint_about_iv})
            public void onClickHintAbout() {
                if (ClickUtil.instance.isRapidClick()) return;
                if (hintListener != null) {
                    hintListener.onClickHint();
                }
            }
        }

        public class ViewHolderDividingLine extends Adapter.ListItemViewHolder<ItemModel> {

            public ViewHolderDividingLine(View itemView) {
                super(itemView, false, false);
            }

            @Override
            protected void bind(ItemModel data, int position) {

            }
        }

        public class ViewHolderDividingLineDes extends Adapter.ListItemViewHolder<ItemModel> {

            public ViewHolderDividingLineDes(View itemView) {
                super(itemView, false, false);
            }

            @Override
            protected void bind(ItemModel data, int position) {

            }
        }

        public class ViewHolderDevice extends Adapter.ListItemViewHolder<ItemModel> {
            @BindView(R.id.item_icon_iv)
            ImageView itemIconIv;
            @BindView(R.id.item_label_tv)
            TextView itemLabelTv;
            @BindView(R.id.item_icon_choose_iv)
            ImageView itemIconChooseIv;
            @BindView(R.id.view_1)
            View divider1;
            @BindView(R.id.view_su_2)
            View divider2;

            public ViewHolderDevice(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(ItemModel data, int position) {
                DeviceModel device = data.device;
                SkuResource.showSkuIcon(itemIconIv, device.getSku(), device.spec,
                        ModelMaker.getInstance().getDeviceIconBySku(device.getSku(), device.getGoodsType(), device.spec));
                itemLabelTv.setText(device.name);
                boolean supportThisVersion = data.factorVersion != -1
                        && (data.factorVersion == Adapter.this.chooseFactorVersion
                        || Adapter.this.chooseFactorVersion == -100);
                boolean curChecked = supportThisVersion && data.checked;
                if (curChecked) {
                    itemIconChooseIv.setImageResource(R.mipmap.new_public_icon_choose_type_choose);
                } else {
                    itemIconChooseIv.setImageResource(R.mipmap.new_public_icon_choose_type_unchoose);
                }
                if (!curChecked) {
                    data.checked = false;
                }
                itemView.setAlpha(supportThisVersion ? 1f : 0.3f);
                itemView.setEnabled(supportThisVersion);
                divider1.setVisibility(data.showDivider ? View.VISIBLE : View.INVISIBLE);
                divider2.setVisibility(!data.showDivider ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /**
     * One list row. Its viewType is set by the constructor used: the no-argument one for a plain
     * divider (2), createDivider for a grey divider (3), the string one for the hint (0) and the
     * device one (1). These numbers must stay equal to the Adapter's VIEW_TYPE constants.
     */
    static class ItemModel {
        public DeviceModel device;
        public boolean checked;
        public boolean showDivider;
        /**
         * -1 marks a device with no factor type; the adapter never enables such a row.
         */
        public int factorVersion = -1;
        @StringRes
        public int hintResId;
        private int viewType;

        public ItemModel() {
            this.viewType = 2;
        }

        public static ItemModel createDivider() {
            ItemModel model = new ItemModel();
            model.viewType = 3;
            return model;
        }

        public int getViewType() {
            return viewType;
        }

        public ItemModel(@StringRes int hintResId) {
            this.hintResId = hintResId;
            viewType = 0;
        }

        public ItemModel(DeviceModel device, int factorVersion, boolean curChecked) {
            this.device = device;
            this.checked = curChecked;
            this.factorVersion = factorVersion;
            this.viewType = 1;
        }
    }
}
