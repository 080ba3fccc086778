/*
 * Shows the signed-in user's scene groups in a drag-sortable list or two-column grid under a
 * pull-down refresh view, and switches between list, empty, network-error and not-logged-in panels
 * through updateUI. Group lists and newly created groups arrive as EventBus responses on the main
 * thread, and only responses carrying a transaction created here are applied. Each list change is
 * pushed to the adapter and written to SceneListConfig so the user's order survives the next
 * fetch. Every tab resume shows the normal panel, may offer one hint dialog, asks for an invite
 * and refetches the groups. Tapping a group opens a detail screen chosen by its type.
 */
package com.lanronia.home.main.device.scenes;

import android.Manifest;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseEventNetTabFragment;
import com.lanronia.base2home.account.AccountEvent;
import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.custom.AppOlderDialog;
import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.lanronia.base2home.invite.InviteManager;
import com.lanronia.base2home.main.DialogShowManager;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.base2home.scenes.sort.ListSortor;
import com.lanronia.base2home.scenes.sort.SceneListConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.home.R;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.main.device.DeviceGuideConfig;
import com.lanronia.home.main.device.IAddEventHandler;
import com.lanronia.home.main.device.ItemTypeConfig;
import com.lanronia.home.main.device.TabMyDeviceFragment;
import com.lanronia.home.main.device.scenes.detail.BleRgbGroupDetailActivity;
import com.lanronia.home.main.device.scenes.detail.DefenseGroupDetailActivity;
import com.lanronia.home.main.device.scenes.detail.EventDeleteGroup;
import com.lanronia.home.main.device.scenes.detail.RgbGroupDetailActivity;
import com.lanronia.home.main.device.scenes.detail.RhythmDetailAc;
import com.lanronia.home.main.device.scenes.detail.SameModeBleGroupDetailActivity;
import com.lanronia.home.main.device.scenes.detail.SwitchGroupDetailActivity;
import com.lanronia.home.main.device.scenes.dialog.add.AddGroupDialog;
import com.lanronia.home.main.device.scenes.dialog.add.AddGroupEvent;
import com.lanronia.home.main.device.scenes.net.IScenesNet;
import com.lanronia.home.main.device.scenes.net.request.AddNewGroupRequest;
import com.lanronia.home.main.device.scenes.net.request.GroupListRequest;
import com.lanronia.home.main.device.scenes.net.response.AddNewGroupResponse;
import com.lanronia.home.main.device.scenes.net.response.GroupListResponse;
import com.lanronia.ui.dialog.ImgScrollHintDialog;
import com.lanronia.ui.dialog.NameEditDialog;
import com.lanronia.widget.manager.WidgetHelper;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.AbsListConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.permission.PermissionHandler;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScenesFragment extends BaseEventNetTabFragment implements IAddEventHandler {
    /**
     * The single backing list, handed to the adapter by reference in initView. Every add, remove
     * and clear here changes what the adapter shows, so each change is followed by
     * notifyDataSetChanged and usually by a save to SceneListConfig.
     */
    private final List<GroupModel> groups = new ArrayList<>();
    @BindView(R.id.net_fail_container)
    NetFailFreshViewV1 netFailFreshViewV1;
    @BindView(R.id.group_list)
    DragSortRecyclerView group_list;
    @BindView(R.id.pull_down)
    PullDownView pullDown;
    @BindView(R.id.iv_scenes_bg)
    ImageView ivScenesBg;
    @BindView(R.id.area_empty)
    View area_empty;
    @BindView(R.id.about_hint_area)
    View about_hint_area;
    @BindView(R.id.area_not_login)
    View area_not_login;
    @BindView(R.id.magic_view)
    View magicView;
    private GroupItemAdapter groupAdapter;
    /**
     * Created in initView. tryShowInviteDialog and showScrollHintDialog request a slot from it,
     * keyed by a dialog's toString, and release that key when the dialog goes away.
     */
    private DialogShowManager dialogManager;

    /**
     * 0 selects the linear list and any other value the two-column grid. It is read from
     * ItemTypeConfig in initView, flipped between 0 and 1 by onItemTypeClick, and passed on to the
     * list, the adapter and the parent's toggle icon.
     */
    private int itemType;

    /**
     * Pull-down is allowed only when there is nothing to scroll or the list already sits at its
     * top. A downward drag in the middle of the list therefore scrolls the list instead of
     * starting a refresh.
     */
    private boolean isEmptyOrAtTop() {
        return groups.size() == 0 || group_list.isTop();
    }

    /**
     * Forwards every touch to the pull-down view together with that flag and returns its result.
     * Once the activity is gone, it returns 0 without touching any views.
     */
    @Override
    public int dispatchTouchEvent(MotionEvent ev) {
        if (!isActivityGone()) {
            return pullDown.handleTouch(isEmptyOrAtTop(), ev);
        }
        return 0;
    }

    /**
     * Callback passed to InviteManager.requestInvite. It does nothing when no manager exists or
     * when the fragment is not both visible and resumed.
     */
    private void tryShowInviteDialog() {
        if (dialogManager == null) {
            return;
        }
        if (!isVisibleToUser()) {
            return;
        }
        if (!isResumed()) {
            return;
        }
        runOnUiThread(new CaughtRunnable() {
            @Override
            public void runSafe() {
                // The slot key is the InviteManager instance's toString. releaseInviteDialog frees
                // that same key from showInvite's callback, so a later invite can claim the slot
                // again.
                if (dialogManager.requestShow(InviteManager.getInstance().toString(), 1000)) {
                    InviteManager.getInstance().showInvite(getContext(), () -> releaseInviteDialog());
                }
            }

            private void releaseInviteDialog() {
                if (dialogManager != null) {
                    dialogManager.release(InviteManager.getInstance().toString());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragmnent_tab_scenes;
    }

    @Override
    protected void initView() {
        itemType = ItemTypeConfig.read().getScenesType();
        dialogManager = new DialogShowManager();
        groupAdapter = new GroupItemAdapter();
        // itemType 0 gives a vertical LinearLayoutManager and anything else a grid with 2 spans;
        // onItemTypeClick swaps between the same pair.
        if (itemType == 0) {
            group_list.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            group_list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        }

        groupAdapter.setItems(groups);
        groupAdapter.setClickListener((groupModel, isSupport) -> onGroupItemClick(groupModel, isSupport));
        group_list.setAdapter(groupAdapter);
        // Spacing scales with screen width. On a 1080 px wide screen, pv = (int) 8.64 = 8 px left
        // and right, and ph = (int) 2.88 = 2 px below each item. No top offset is set.
        int pv = (int) (AppUtil.getScreenWidth() * 0.008);
        int ph = (int) (AppUtil.getScreenWidth() * 0.002667);
        group_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = ph;
                outRect.left = pv;
                outRect.right = pv;

            }
        });
        // Pull-down refresh is switched off while an item is dragged, so the drag is not read as a
        // refresh gesture.
        group_list.setOnDragListener(new DragSortRecyclerView.OnDragListener() {
            @Override
            public void onStart() {
                ScenesFragment.this.pullDown.setFreshEnable(false);
            }

            @Override
            public void onStop() {
                if (isActivityGone()) return;
                ScenesFragment.this.pullDown.setFreshEnable(true);
                if (!group_list.isComputingLayout()){ //防止RecyclerView正在计算布局的时候刷新
                    groupAdapter.notifyDataSetChanged();
                }
                // Saving the dragged order lets onGroupListResponse hand it to ListSortor on the
                // next fetch, together with the server list.
                new SceneListConfig().save(groups);
                AnalyticsRecorder.getInstance().recordTimes("use_count", "drag_times", ParamFixedValue.dragParam("scenes"));

            }
        });
        // The magic view's top margin is recomputed from the current vertical scroll offset on
        // every scroll event.
        group_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ScenesFragment.this.updateMagicViewMargin();
            }
        });
        netFailFreshViewV1.setListener(this::onNetFailRetry);
        pullDown.setListener(this::onPullDownRefresh);
        updateMagicViewMargin();
        // The fragment starts on the empty panel. updateUI switches to notLogin instead when no
        // token is stored, and the first tab resume sets the real state.
        updateUI(UIStatus.empty);
    }

    /**
     * Both tab callbacks run the same resume routine, onTabResume2.
     */
    @Override
    protected void onTabVisible() {
        onTabResume2();
    }

    @Override
    protected void onTabResumeVisible() {
        onTabResume2();
    }

    @OnClick(2131296663)
    public void onBtnLoginClick() {
        // Repeated clicks within ClickUtil's window are ignored before the login screen is opened.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        JumpUtil.jump(getActivity(), LoginActivity.class,false);
    }

    @OnClick(R.id.btn_about_hint_auth)
    public void onAboutHintClick() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // texts[0] is the title and texts[1] the body, the same pair showAboutHintDialog2 uses.
        // This manual path bypasses dialogManager and does not record the hint as shown.
        String[] texts = ScenesUtil.getAboutContent();
        ImgScrollHintDialog dialog = ImgScrollHintDialog.create(getContext(), texts[0],
                texts[1], ResUtil.getString(R.string.hint_done_got_it),
                R.mipmap.new_pics_pop_up_gallery_01, ImgScrollHintDialog.contentWidth, true, null);
        dialog.show();
    }

    /**
     * Shared handling of the refusal paths for the location request in openGroupDetail, so each
     * subclass supplies only onGranted. A plain denial destroys the handler. The rationale dialog
     * resumes the request through handler::proceed. A permanent refusal offers a jump to the app's
     * details settings screen.
     */
    abstract class AbsPermission4LocaltionCallback implements PermissionHandler.IPermissionCallBack {

        @Override
        public void onDenied(PermissionHandler handler) {
            handler.destroy();
        }

        @Override
        public void onShowRationale(PermissionHandler handler) {
            RPDialog rpDialog = RPDialog.create(getActivity(), handler::proceed);
            rpDialog.setDesRes(R.string.location_permission_des_4_ble);
            rpDialog.show();
        }

        @Override
        public void onNeverAskFor() {
            RPDialog2 dialog2 = RPDialog2.create(getActivity(), new RPDialog2.RPListener2() {
                @Override
                public void onRPCancel() {
                    LogInfra.Log.d(tag, "on BLUETOOTH Permission Never Denied()");
                }

                @Override
                public void onRPDone() {
                    LogInfra.Log.d(tag, "点击授予；跳转到应用详情界面");
                    RPUtil.toAppDetailInfo(getActivity());
                }
            });
            dialog2.setButtonTexts(R.string.cancel, R.string.permission_access);
            dialog2.setDesRes(R.string.location_permission_des_4_ble);
            dialog2.show();
        }
    }

    /**
     * Entry point from IAddEventHandler. It does nothing without a stored token or when the
     * fragment is detached. The type picked in AddGroupDialog comes back as an AddGroupEvent to
     * onAddGroupEvent.
     */
    @Override
    public void onAddBtnClick() {
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        if (getActivity() != null) {
            new AddGroupDialog(getActivity()).show();
        }
    }

    @OnClick(R.id.btn_add_new)
    public void onBtnAddNew() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Unlike onAddBtnClick, this path checks only for rapid clicks before opening the dialog.
        new AddGroupDialog(getContext()).show();
    }

    /**
     * The bundle carries gid and group_type for the screens opened through JumpUtil.
     */
    private void openGroupDetail(GroupModel group) {
        Bundle bundle = new Bundle();
        bundle.putInt("gid", group.gId);
        bundle.putInt("group_type", group.type);
        // The numeric type is mapped to GroupType by ordinal. With N enum constants, any type of N
        // or more shows AppOlderDialog and nothing is opened.
        if (group.type >= GroupType.values().length) {
            AppOlderDialog.createDialog(getContext()).show();
            return;
        }
        GroupType type = GroupType.values()[group.type];
        switch (type) {
            case rgbG:
                JumpUtil.jump(getContext(), RgbGroupDetailActivity.class, bundle);
                break;
            case switchG:
                JumpUtil.jump(getContext(), SwitchGroupDetailActivity.class, bundle);
                break;
            case defenseG:
                JumpUtil.jump(getContext(), DefenseGroupDetailActivity.class, bundle);
                break;
            case bleG:
                // The bleG and sameModelG screens open only after both coarse and fine location
                // are granted. Refusals are handled by AbsPermission4LocaltionCallback. A type
                // without a case here opens nothing.
                PermissionHandler.checkAndRequestPermission(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        new AbsPermission4LocaltionCallback() {
                            @Override
                            public void onGranted() {
                                JumpUtil.jump(getContext(), BleRgbGroupDetailActivity.class, bundle);
                            }
                        });
                break;
            case sameModelG:
                PermissionHandler.checkAndRequestPermission(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        new AbsPermission4LocaltionCallback() {
                            @Override
                            public void onGranted() {
                                SameModeBleGroupDetailActivity.start(getActivity(), group.gId, group.type);
                            }
                        });
                break;
            case circadianRhythm:
                RhythmDetailAc.start(getContext(), group);
                break;
        }


    }

    /**
     * The flag is the adapter listener's second argument. When it is true, AppOlderDialog is shown
     * instead of the detail screen.
     */
    private void onGroupItemClick(GroupModel groupModel, boolean isNoSupport) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickItem()");
        }
        if (isNoSupport) {
            AppOlderDialog.createDialog(getContext()).show();
        } else {
            openGroupDetail(groupModel);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGroupEvent(AddGroupEvent event) {
        // The dialog title comes from the picked group type's name resource. The hint text states
        // the 22-character limit, which matches setMaxLength. The confirmed name goes to
        // createGroup.
        NameEditDialog dialog = NameEditDialog.create(getContext(), ResUtil.getString(event.groupType.getNameSrc()), "", ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm),
                (dialog1, name) -> {
                    createGroup(event, dialog1, name);
                });
        dialog.setMaxLength(22);
        dialog.setNameText(ResUtil.getStringFormat(R.string.setting_device_name_hint, "22"));
        dialog.show();
    }

    private void onNetFailRetry() {
        updateUI(UIStatus.normal);
        requestGroupList(groups.isEmpty());
    }

    private void onPullDownRefresh() {
        requestGroupList(false);
    }

    private void createGroup(AddGroupEvent event, NameEditDialog dialog1, String name) {
        // A trimmed name longer than 22 characters only raises a toast, and the name dialog stays
        // open for another try.
        if (!StrUtil.isLengthWithin(name.trim(), 22)) {
            ToastUtil.getInstance().toast(R.string.invalid_input);
            return;
        }
        // The loading dialog is keyed tag + "addNewGroup", the same key that onAddNewGroupResponse
        // and onErrorResponse hide it by.
        LoadingDialog.createWithStyle(getContext(), R.style.DialogDim).setEventKey(tag + "addNewGroup").show();
        // The request gets a fresh transaction, the name as typed (untrimmed) and the type's
        // ordinal. Its reply is matched back through that transaction.
        AddNewGroupRequest request = new AddNewGroupRequest(transactions.createTransaction(), name, event.groupType.ordinal());
        Cache.get(IScenesNet.class).addNewGroup(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddNewGroupResponse(AddNewGroupResponse response) {
        // Responses are broadcast on EventBus, so a reply to a request made elsewhere is ignored
        // here.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        AddNewGroupRequest request = (AddNewGroupRequest) response.request;
        // The new group is built locally from the request and the server's gId, with an empty
        // device list. It is placed first, its order is saved, and its detail screen opens right
        // away.
        GroupModel groupModel = new GroupModel();
        groupModel.devices = new ArrayList<>();
        groupModel.name = request.name;
        groupModel.type = request.type;
        groupModel.gId = response.data.gId;
        groups.add(0, groupModel);
        if (!group_list.isComputingLayout()){ //防止RecyclerView正在计算布局的时候刷新
            groupAdapter.notifyDataSetChanged();
        }
        updateUI(UIStatus.normal);
        LoadingDialog.hideByKey(tag + "addNewGroup");
        NameEditDialog.hideAll();
        new SceneListConfig().save(groups);
        openGroupDetail(groupModel);

        // The type is looked up by the same ordinal that createGroup sent.
        trackCreateGroup(GroupType.values()[groupModel.type]);
    }

    /**
     * Without a token, this shows the notLogin panel and sends nothing. When offline with no
     * cached groups, it shows netError and stops. When offline with cached groups, it still sends
     * the request.
     */
    private void requestGroupList(boolean needShowLoading) {
        if (!AccountConfig.read().isHadToken()) {
            updateUI(UIStatus.notLogin);
            return;
        }
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            if (groups.isEmpty()) {
                updateUI(UIStatus.netError);
                return;
            }
        }

        // needShowLoading true puts the net-fail view into its loading state, and false hides it.
        // Callers pass true only while groups is empty.
        updateNetFailView(needShowLoading);

        // The callback holds this request, so a failure reaches onErrorResponse as a
        // GroupListRequest. The reply's transaction is checked in onGroupListResponse.
        GroupListRequest request = new GroupListRequest(transactions.createTransaction());
        Cache.get(IScenesNet.class).getGroupList().enqueue(new Network.IHCallBack<>(request));
    }

    private void updateNetFailView(boolean needShowLoading) {
        if (isActivityGone()) {
            return;
        }
        if (needShowLoading) {
            netFailFreshViewV1.showLoading();
        } else {
            netFailFreshViewV1.hide();
        }
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        // Hides any loading dialog keyed by the plain tag. The add-group dialog uses a different
        // key, which is hidden below.
        LoadingDialog.hideByKey(tag);

        BaseRequest request = errorResponse.request;
        // A failed list request ends the pull-down as unsuccessful. With nothing cached, it shows
        // netError and returns before the base handler. Otherwise the cached list stays visible
        // and the error still falls through to super.
        if (request instanceof GroupListRequest) {
            pullDown.finishRefresh(false);
            if (groups.isEmpty()) {
                updateUI(UIStatus.netError);
                return;
            } else {
                updateUI(UIStatus.normal);
            }
        } else if (request instanceof AddNewGroupRequest) {
            LoadingDialog.hideByKey(tag + "addNewGroup");
        }

        super.onErrorResponse(errorResponse);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupListResponse(GroupListResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }

        // The list is cleared before the data is checked, so a null or empty reply leaves the list
        // empty and shows the empty panel.
        groups.clear();

        AbsListConfig listConfig = new SceneListConfig();

        if (response.data == null || response.data.isEmpty()) {
            updateUI(UIStatus.empty);
        } else {
            ListSortor<GroupModel> sortor = new ListSortor<>();
            // The server list, the order saved in SceneListConfig and a gId equality test go to
            // ListSortor.diff, and its result becomes the displayed list.
            List<GroupModel> diff = sortor.diff(response.data, listConfig.read(), (source, target) -> source.gId == target.gId);
            groups.addAll(diff);
            updateUI(UIStatus.normal);
        }

        // The widget, the net-fail view and the pull-down are all updated from the merged list.
        // Saving that list makes it the reference for the next diff.
        WidgetHelper.getInstance().updateScenes(groups);

        updateNetFailView(false);
        pullDown.finishRefresh(true);

        listConfig.save(groups);
    }

    /**
     * Maps each listed type to its analytics label, for example switchG to "onoff". A null or
     * unlisted type records nothing.
     */
    private void trackDeleteGroup(GroupType type) {
        String paramValue = null;
        if (GroupType.rgbG.equals(type)) {
            paramValue = "rgb";
        } else if (GroupType.switchG.equals(type)) {
            paramValue = "onoff";
        } else if (GroupType.defenseG.equals(type)) {
            paramValue = "defend";
        } else if (GroupType.bleG.equals(type)) {
            paramValue = "ble";
        } else if (GroupType.sameModelG.equals(type)) {
            paramValue = "same_model";
        } else if (GroupType.circadianRhythm.equals(type)) {
            paramValue = "circadian_rhythm";
        }
        if (TextUtils.isEmpty(paramValue)) {
            return;
        }

        AnalyticsRecorder.getInstance().recordTimes("scenes_make_times", "delete", paramValue);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteGroup(EventDeleteGroup event) {
        GroupType type = null;
        // Removes the first group with a matching gId. The break right after remove keeps the
        // for-each loop from going on over the changed list.
        for (GroupModel model : groups) {
            if (model.gId == event.group.gId) {
                groups.remove(model);
                type = GroupType.values()[model.type];
                break;
            }
        }
        // Only an emptied list switches the panel. When no gId matched, type stays null and
        // trackDeleteGroup records nothing, but the adapter is still refreshed and the list saved.
        if (groups.isEmpty()) {
            updateUI(UIStatus.empty);
        }
        if (!group_list.isComputingLayout()){ //防止RecyclerView正在计算布局的时候刷新
            groupAdapter.notifyDataSetChanged();
        }
        new SceneListConfig().save(groups);

        trackDeleteGroup(type);
    }

    /**
     * Uses the same labels as trackDeleteGroup, recorded under "create" instead of "delete".
     */
    private void trackCreateGroup(GroupType type) {
        String paramValue = null;
        if (GroupType.rgbG.equals(type)) {
            paramValue = "rgb";
        } else if (GroupType.switchG.equals(type)) {
            paramValue = "onoff";
        } else if (GroupType.defenseG.equals(type)) {
            paramValue = "defend";
        } else if (GroupType.bleG.equals(type)) {
            paramValue = "ble";
        } else if (GroupType.sameModelG.equals(type)) {
            paramValue = "same_model";
        } else if (GroupType.circadianRhythm.equals(type)) {
            paramValue = "circadian_rhythm";
        }
        if (TextUtils.isEmpty(paramValue)) {
            return;
        }

        AnalyticsRecorder.getInstance().recordTimes("scenes_make_times", "create", paramValue);
    }

    /**
     * Runs only while the fragment is resumed. The hint is recorded as shown only when
     * dialogManager granted the slot, so a refused dialog is offered again on a later resume.
     */
    private void showAboutHintDialog2() {
        boolean isResume = isResumed();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "showAboutHintDialog() resumed = " + isResume);
        }
        if (!isResume) {
            return;
        }
        String[] texts = ScenesUtil.getAboutContent();
        boolean success = showScrollHintDialog(texts[0], texts[1]);
        if (success) {
            DeviceGuideConfig.read().recordHadShowScenesHint();
        }
    }

    /**
     * Follows the same rule for the new-scenes hint, recorded through recordHadShowNewScenesHint.
     */
    private void showNewScenesHintDialog2() {
        boolean isResume = isResumed();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "showNewScenesHintDialog() resumed = " + isResume);
        }
        if (!isResume) return;
        String[] texts = ScenesUtil.getNewScenesHints();
        boolean success = showScrollHintDialog(texts[0], texts[1]);
        if (success) {
            DeviceGuideConfig.read().recordHadShowNewScenesHint();
        }
    }

    /**
     * Returns false without showing anything when dialogManager refuses this dialog's toString
     * key; with no manager, the dialog is shown. The key is released in onDialogDismiss.
     */
    private boolean showScrollHintDialog(String title, String content) {
        ImgScrollHintDialog dialog = ImgScrollHintDialog.create(getContext(), title,
                content, ResUtil.getString(R.string.hint_done_got_it),
                R.mipmap.new_pics_pop_up_gallery_01, ImgScrollHintDialog.contentWidth, true, null);
        if (dialogManager != null && !dialogManager.requestShow(dialog.toString(), 1000)) {
            return false;
        }
        dialog.setLifeCycle(new BaseDialog.DialogLifeCycle() {
            @Override
            public void onDialogShow(String tag) {

            }

            @Override
            public void onDialogDismiss(String tag) {
                dialogManager.release(dialog.toString());
            }
        }).show();
        return true;
    }

    /**
     * The new-scenes hint is considered only after the about hint has been recorded, so at most
     * one hint dialog is requested per resume. The loading indicator appears only while no groups
     * are cached.
     */
    private void onTabResume2() {
        updateUI(UIStatus.normal);
        DeviceGuideConfig guideConfig = DeviceGuideConfig.read();
        boolean hadShowHint = guideConfig.hadShowScenesHint();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "tabResume() hadShowScenesHint = " + hadShowHint);
        }
        if (!hadShowHint) {
            showAboutHintDialog2();
        } else {
            boolean hadShowNewHint = guideConfig.hadShowNewScenesHint();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "tabResume() hadShowNewScenesHint = " + hadShowNewHint);
            }
            if (!hadShowNewHint) {
                showNewScenesHintDialog2();
            }
        }
        InviteManager.getInstance().requestInvite(this::tryShowInviteDialog);
        requestGroupList(groups.isEmpty());
    }

    /**
     * Switches the visible panel and does nothing once the activity is gone. No stored token
     * forces notLogin, whatever status is passed in.
     */
    private void updateUI(UIStatus status) {
        if (isActivityGone()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "updateUI:" + status.name());
        }
        if (!AccountConfig.read().isHadToken()) {
            status = UIStatus.notLogin;
        }
        switch (status) {
            // normal leaves the net-fail view untouched, because requestGroupList and
            // onGroupListResponse manage it themselves.
            case normal:
                group_list.setVisibility(View.VISIBLE);
                magicView.setVisibility(View.VISIBLE);
                area_empty.setVisibility(View.GONE);
                area_not_login.setVisibility(View.GONE);
                pullDown.setFreshEnable(true);
                break;
            case empty:
                pullDown.setFreshEnable(true);
                group_list.setVisibility(View.GONE);
                magicView.setVisibility(View.GONE);
                area_empty.setVisibility(View.VISIBLE);
                netFailFreshViewV1.hide();
                area_not_login.setVisibility(View.GONE);
                break;
            case netError:
                pullDown.setFreshEnable(true);
                group_list.setVisibility(View.GONE);
                magicView.setVisibility(View.GONE);
                area_empty.setVisibility(View.GONE);
                netFailFreshViewV1.showFailure();
                area_not_login.setVisibility(View.GONE);
                break;
            case notLogin:
                pullDown.setFreshEnable(false);
                group_list.setVisibility(View.GONE);
                magicView.setVisibility(View.GONE);
                area_empty.setVisibility(View.GONE);
                netFailFreshViewV1.hide();
                area_not_login.setVisibility(View.VISIBLE);
                break;
        }
        // Every panel change refreshes the parent's toggle button and the item layout, and with it
        // the background image.
        updateParentButton();
        refreshItemLayout();
    }

    /**
     * Swapping the layout manager and setting the adapter again rebinds the items for the new
     * arrangement. The new type is persisted through ItemTypeConfig so initView restores it.
     */
    @Override
    public void onItemTypeClick() {
        if (itemType == 0) {
            itemType = 1;
            group_list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else {
            itemType = 0;
            group_list.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        group_list.setAdapter(groupAdapter);
        ItemTypeConfig.read().writeConfig(1, itemType);
        updateParentButton();
        refreshItemLayout();
    }

    /**
     * itemType goes to both the list and the adapter before the redraw. The background image is
     * hidden when logged out, when the list is empty, or when there are more than 6 groups.
     */
    private void refreshItemLayout() {
        group_list.setItemType(itemType);
        groupAdapter.setLayoutMode(itemType);
        groupAdapter.notifyDataSetChanged();

        if (!AccountConfig.read().isHadToken() || groups.isEmpty() || groups.size() > 6) {
            this.ivScenesBg.setVisibility(View.GONE);
            return;
        }

        // Posted so that it runs after layout, when item positions on screen can be read.
        group_list.post(new CaughtRunnable() {

            @Override
            public void runSafe() {
                // The threshold is scaled from screen height. On a 1334 px tall screen it is 1334
                // * 478 / 667 = 956 px, so an item bottom at 1000 hides the image and one at 900
                // shows it.
                float showWidth = AppUtil.getScreenHeight() * 478 * 1f / 667;
                int index = -1;
                RecyclerView recyclerView = group_list;
                if (recyclerView != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        index = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        index = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                }
                // When no item is visible or no child exists at that index, the image keeps its
                // current visibility.
                if (index != -1) {
                    View view = group_list.getChildAt(index);
                    if (view == null) {
                        return;
                    }
                    int[] loc = new int[2];
                    view.getLocationOnScreen(loc);
                    int bottom = loc[1] + view.getHeight();
                    ivScenesBg.setVisibility(bottom > showWidth ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    private void updateParentButton() {
        // The cast assumes the parent is TabMyDeviceFragment. The toggle button shows only when
        // logged in with at least one group.
        TabMyDeviceFragment parentFragment = (TabMyDeviceFragment) getParentFragment();
        if (parentFragment != null) {
            if (parentFragment.getShowTypeView() != null) {
                boolean isShowBtn = AccountConfig.read().isHadToken() && !groups.isEmpty();
                parentFragment.getShowTypeView().setVisibility(isShowBtn ? View.VISIBLE : View.GONE);
                int resId;
                // The list mode (0) shows the style_02 icon and the grid mode shows style_01.
                if (itemType == 0) {
                    resId = R.mipmap.new_home_btn_device_presentation_style_02;
                } else {
                    resId = R.mipmap.new_home_btn_device_presentation_style_01;
                }
                parentFragment.getShowTypeView().setImageResource(resId);
            }
        }
    }

    /**
     * RecyclerView 向下滚动时 ，更新 magic 图的 topMargin
     */

    /**
     * magicView 顶部间距基准值，按 375 宽度等比换算
     */
    private static final float TopMarginBase = 124.5f;

    /**
     * 更新 magicView 的顶部间距
     */
    private void updateMagicViewMargin() {
        // The base 124.5 is scaled from a 375-wide reference. On a 750 px screen, topMarginDefine
        // = (int)(750 * 124.5 / 375) = 249, and with 100 px scrolled the margin becomes 149, so
        // the view moves up with the content.
        int topMarginDefine = (int) (AppUtil.getScreenWidth() * TopMarginBase / 375);
        int scrolledY = group_list.computeVerticalScrollOffset();
        magicView.post(new CaughtRunnable() {
            @Override
            public void runSafe() {
                if (magicView != null) {
                    // The scroll offset is read before posting and applied later. The cast
                    // requires magicView to sit in a PercentRelativeLayout.
                    PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) magicView.getLayoutParams();
                    layoutParams.topMargin = topMarginDefine - scrolledY;
                    magicView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * The four panels that updateUI can show. notLogin overrides any other status when no token is
     * stored.
     */
    private enum UIStatus {
        normal,
        empty,
        netError,
        notLogin,
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutResultEvent(AccountEvent.LogoutResultEvent event) {
        boolean result = event.getSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onLogoutResultEvent() result = " + result);
        }
        // On a successful logout, the cached groups and the saved order are both emptied, so a
        // later login's first diff starts from an empty saved list. A failed logout leaves
        // everything in place.
        if (result) {
            groups.clear();
            new SceneListConfig().save(groups);
            if (!group_list.isComputingLayout()){ //防止RecyclerView正在计算布局的时候刷新
                groupAdapter.notifyDataSetChanged();
            }
            updateUI(UIStatus.notLogin);
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the invite manager and sends the hide event for hint dialogs. onDestroyView
        // sends the same hide event, so a hint dialog does not outlive the view.
        InviteManager.getInstance().onDestroy();
        ImgScrollHintDialog.sendHideEvent();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        ImgScrollHintDialog.sendHideEvent();
        super.onDestroyView();
    }

}
