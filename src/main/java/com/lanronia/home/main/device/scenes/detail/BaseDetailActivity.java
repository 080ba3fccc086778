/*
 * Abstract base screen for the detail view of one scene group. It reads the group id and type from
 * the launching intent, fetches the group details over the network, and on a matching response
 * hands them to the subclass's buildFunctionViews to lay out its panels. Responses arrive as
 * EventBus events on the main thread and are filtered with transactions.isMyTransaction, so only
 * requests this screen created are handled. Panels added through addViewAtTop or addViewBelow are
 * recorded in uiList and receive onEnter, onExit and destroy from onResume, onStop and onDestroy.
 * Deleting asks for confirmation, checks connectivity, sends the request and, on success, posts
 * EventDeleteGroup and finishes.
 */
package com.lanronia.home.main.device.scenes.detail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.scenes.model.GroupDetailsModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.home.R;
import com.lanronia.home.main.device.scenes.net.IScenesNet;
import com.lanronia.home.main.device.scenes.net.request.GroupDetailRequest;
import com.lanronia.home.main.device.scenes.net.response.DeleteGroupResponse;
import com.lanronia.home.main.device.scenes.net.response.GroupDetailsResponse;
import com.lanronia.ui.component.AbsUI;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public abstract class BaseDetailActivity extends AbsNetActivity {
    @BindView(R.id.function_list)
    PercentRelativeLayout function_list;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.area_container)
    PercentRelativeLayout area_container;
    @BindView(R.id.area_title)
    PercentRelativeLayout area_title;
    @BindView(R.id.area_normal)
    View area_normal;
    @BindView(R.id.area_net_error)
    NetFailFreshViewV1 area_net_error;
    @BindView(R.id.btn_delete)
    TextView btnDelete;

    /**
     * Read from the "gid" extra, or -1 when the extra is absent, and passed unchanged to both the
     * detail call and the delete call.
     */
    protected int groupId;
    /**
     * Holds every panel added through the layout helpers, so the lifecycle loops reach each one.
     */
    protected List<AbsUI> uiList = new ArrayList<>();
    /**
     * Starts as an empty model and is replaced by the response data before the panels are built,
     * so subclasses see the loaded group.
     */
    protected GroupDetailsModel groupDetails = new GroupDetailsModel();
    /**
     * Kept in a field so that the same listener instance can be removed again after it has run
     * once.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    protected boolean supportFullScreen() {
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.app_activity_base_detail;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @OnClick(R.id.btn_back)
    public void onBtnBack(View view) {
        if (isFastClick(view.getId()))
            return;
        finish();
    }

    @OnClick(R.id.btn_delete)
    public void onBtnDelete(View v) {
        if (isFastClick(v.getId()))
            return;
        String title = ResUtil.getString(R.string.app_delete_scense_msg);
        // deleteGroupWhenOnline runs only through the done listener, that is, when the user picks
        // the "yes" button.
        ConfirmDialog.showWithDoneListener(this, title, ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), () -> deleteGroupWhenOnline());
    }

    @OnClick(R.id.area_net_error)
    public void onClickNetError() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickNetError()");
        }
    }

    protected void addToFunctionList(View view, PercentRelativeLayout.LayoutParams params) {
        function_list.addView(view, params);
    }

    /**
     * params gets a BELOW rule on viewId, so viewId must be the id of a view already in
     * function_list. Subclasses set ids 1, 2, 3 and so on on the panel roots for this purpose.
     */
    protected void addViewBelow(AbsUI ui, int viewId, int width, int height, int topMargin) {
        uiList.add(ui);
        PercentRelativeLayout.LayoutParams params = createLayoutParams(width, height);
        params.addRule(RelativeLayout.BELOW, viewId);
        params.topMargin = topMargin;
        addToFunctionList(ui.getRootView(), params);
    }

    /**
     * No relative rule and a zero top margin place this panel at the top of function_list, as the
     * anchor for the panels below it.
     */
    protected void addViewAtTop(AbsUI ui, int width, int height) {
        uiList.add(ui);
        PercentRelativeLayout.LayoutParams params = createLayoutParams(width, height);
        params.topMargin = 0;
        addToFunctionList(ui.getRootView(), params);
    }

    protected PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(width, height);
        return params;
    }

    protected abstract void buildFunctionViews();

    /**
     * loading and netError both show area_net_error and differ only in calling showLoading or
     * showFailure, while normal hides that view.
     */
    protected void showStatus(UIStatus status) {
        switch (status) {
            case loading:
                area_normal.setVisibility(View.GONE);
                area_net_error.setVisibility(View.VISIBLE);
                area_net_error.showLoading();
                break;
            case normal:
                area_normal.setVisibility(View.VISIBLE);
                area_net_error.setVisibility(View.GONE);
                break;
            case netError:
                area_normal.setVisibility(View.GONE);
                area_net_error.setVisibility(View.VISIBLE);
                area_net_error.showFailure();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupDetailsResponse(GroupDetailsResponse detailsResponse) {
        // Responses to requests made by other screens are ignored.
        if (!transactions.isMyTransaction(detailsResponse)) {
            return;
        }
        groupDetails = detailsResponse.data;
        showStatus(UIStatus.normal);
        // Panels are built only here, once groupDetails holds the response data.
        buildFunctionViews();
        LoadingDialog.hideLoading();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields -1.
        groupId = getIntent().getIntExtra("gid", -1);
        ColorsM.instance.fetchColors(true);
        btnDelete.setBackground(ResUtil.getDrawable(R.drawable.component_btn_style_6));
        int groupType = getIntent().getIntExtra("group_type", 0);
        // group_type is used as an index into GroupType.values(). A missing extra gives the first
        // constant, and a value outside the range throws ArrayIndexOutOfBoundsException.
        tv_title.setText(GroupType.values()[groupType].getNameSrc());
        // A pre-draw listener runs after layout, when area_title already has its measured height.
        preDrawListener = this::adjustContainerHeight;
        area_title.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        requestGroupDetails();
        // Retrying from the failure view issues a fresh detail request.
        area_net_error.setListener(()-> requestGroupDetails());
        // The top margin is 61/750 of the screen width in integer arithmetic, for example 1080 *
        // 61 / 750 = 87 px.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    private boolean adjustContainerHeight() {
        // The container fills at least the screen below the title, for example 1920 - 160 = 1760
        // px.
        area_container.setMinimumHeight(AppUtil.getScreenHeight() - area_title.getHeight());
        area_title.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        // Returning true lets the pending draw go ahead.
        return true;
    }

    private void requestGroupDetails() {
        showStatus(UIStatus.loading);
        // A new transaction lets onGroupDetailsResponse recognise the reply as this screen's own.
        GroupDetailRequest detailRequest = new GroupDetailRequest(transactions.createTransaction());
        Call call = Cache.get(IScenesNet.class).getGroupDetails(groupId);
        trackCall(call);
        // Success is handled in onGroupDetailsResponse. Failures reach onErrorResponse, which
        // tells them apart by their GroupDetailRequest type.
        call.enqueue(new Network.IHCallBack<>(detailRequest));
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        // Only a failed detail request switches to the error view, while any other failure just
        // hides the loading dialog.
        if (response.request instanceof GroupDetailRequest) {
            showStatus(UIStatus.netError);
        }
        LoadingDialog.hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteGroupResponse(DeleteGroupResponse deleteGroupResponse) {
        if (!transactions.isMyTransaction(deleteGroupResponse)) {
            return;
        }
        // Listeners receive the loaded details, because EventDeleteGroup accepts a GroupModel and
        // GroupDetailsModel is passed as one.
        EventBus.getDefault().post(new EventDeleteGroup(groupDetails));
        finish();
    }

    private void requestDeleteGroup() {
        // The dim loading dialog is shown before the call and hidden in onErrorResponse when the
        // call fails.
        LoadingDialog.createWithStyle(this, R.style.DialogDim).show();
        BaseRequest deleteRequest = new BaseRequest(transactions.createTransaction());
        Call deleteGroup = Cache.get(IScenesNet.class).deleteGroup(groupId);
        deleteGroup.enqueue(new Network.IHCallBack<>(deleteRequest));
    }

    private void deleteGroupWhenOnline() {
        // When offline, the user gets a toast and no request is sent.
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }
        requestDeleteGroup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (AbsUI ui : uiList) {
            ui.onEnter();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (AbsUI ui : uiList) {
            ui.onExit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (AbsUI ui : uiList) {
            ui.destroy();
        }
    }

    /**
     * The view states that showStatus switches between.
     */
    protected enum UIStatus {
        loading, normal, netError
    }
}
