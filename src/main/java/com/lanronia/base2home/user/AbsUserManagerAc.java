/*
 * Shows the cached user list, switches between loading, error, empty and list states, and opens an
 * editor for a new or existing user. onCreate wires the adapter and fills it from UserM's cache.
 * An empty cache triggers a network request, whose outcome arrives as an EventUserList on the main
 * thread and either reloads from the cache or shows the error view. The uiType field is the shared
 * state that event handling and onResume read to decide whether to act.
 */
package com.lanronia.base2home.user;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户管理页
 */
public abstract class AbsUserManagerAc extends AbsNetActivity {
    //用户列表数据
    private List<UserInfo> userList = new ArrayList<>();
    private UserInfoAdapter adapter;
    /**
     * Holds the current screen state as one of the UI_TYPE constants. It starts as loading, so a
     * failure event arriving before the first list appears flips the screen to the error view.
     */
    private int uiType = UI_TYPE_LOADING;
    private static final int UI_TYPE_LOADING = 0;
    private static final int UI_TYPE_ERROR = 1;
    private static final int UI_TYPE_USER_LIST = 2;
    private static final int UI_TYPE_NO_USER = 3;
    @BindView(R2.id.rv_list) RecyclerView rvList;
    @BindView(R2.id.area_net_error) NetFailFreshViewV1 netFailFreshViewV1;
    @BindView(R2.id.scale_user_tips) TextView scaleUserTips;
    private LinearLayoutManager layoutManager;

    protected abstract boolean shouldShowScaleTips();

    /**
     * Called with null from the add button and with the tapped row's UserInfo from the list.
     */
    protected abstract void onEditUser(UserInfo userInfo);

    protected abstract void handleIntent(Intent intent);

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_manager;
    }

    /**
     * ClickUtil's rapid-click check is a second guard on top of the binding's debounced listener;
     * a rejected tap does nothing.
     */
    @OnClick(R2.id.btn_back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @OnClick(R2.id.btn_add)
    public void onClickAdd() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        onEditUser(null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is handled before the adapter is built. The adapter must exist before
        // refreshUserList, which calls notifyDataSetChanged on it.
        handleIntent(getIntent());
        adapter = new UserInfoAdapter();
        adapter.setMainUserEnabled(isMainUserEnabled());
        adapter.setItems(userList);
        adapter.setClickItemCallback(this::onUserItemClick);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The bottom gap under every row is 10/375 of the screen width, so a 1080 px
                // screen gives 10800 / 375 = 28 px after integer division.
                outRect.bottom = AppUtil.getScreenWidth() * 10 / 375;
            }
        });
        rvList.setAdapter(adapter);
        netFailFreshViewV1.setListener(this::loadUsersOrShowError);
        // The top offset is 61/750 of the screen width, e.g. 1080 * 61 / 750 = 87 px.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        // Passing true makes an empty cache count as still loading and fire a request, instead of
        // showing the no-user state.
        refreshUserList(true);
        if (shouldShowScaleTips()) {
            scaleUserTips.setVisibility(View.VISIBLE);
        }
    }

    private void onUserItemClick(int index, UserInfo userInfo, View view) {
        onEditUser(userInfo);
    }


    private void loadUsersOrShowError() {
        // Without a network, only a toast is shown and the state is left unchanged.
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.network_anomaly);
            return;
        }
        showUiState(UI_TYPE_LOADING);
        requestUserList();
    }

    private void requestUserList() {
        UserM.instance.requestUsers();
    }

    private void showUiState(int uiType) {
        // The state is stored before the destroyed check, so later events and onResume see it even
        // when the views were not updated.
        this.uiType = uiType;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "updateUi() uiType = " + uiType);
        if (isActivityDestroyed()) {
            return;
        }
        if (uiType == UI_TYPE_LOADING) {
            netFailFreshViewV1.showLoading();
            rvList.setVisibility(View.GONE);
        } else if (uiType == UI_TYPE_NO_USER) {
            netFailFreshViewV1.hide();
            rvList.setVisibility(View.GONE);
        } else if (uiType == UI_TYPE_USER_LIST) {
            netFailFreshViewV1.hide();
            rvList.setVisibility(View.VISIBLE);
        } else if (uiType == UI_TYPE_ERROR) {
            netFailFreshViewV1.showFailure();
            rvList.setVisibility(View.GONE);
        }
    }

    /**
     * MAIN_ORDERED delivers on the main thread, queued rather than run inside the post call, so
     * the view updates here happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventUserList(EventUserList event) {
        boolean result = event.success;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventUserList() uiType = " + uiType + " ; result = " + result);
        if (result) {
            refreshUserList(false);
            return;
        }
        // A failure only replaces the loading indicator; if a list or the empty state is already
        // showing, it stays.
        if (this.uiType == UI_TYPE_LOADING) {
            showUiState(UI_TYPE_ERROR);
        }
    }

    private void refreshUserList(boolean forceUpdate) {
        userList.clear();
        userList.addAll(UserM.instance.getUserInfoList());
        // An empty cache with forceUpdate gives LOADING plus a request; empty without it gives
        // NO_USER; any users give USER_LIST. The success path passes false, so an empty result
        // settles on NO_USER instead of requesting again.
        int uiType = userList.isEmpty() ? (forceUpdate ? UI_TYPE_LOADING : UI_TYPE_NO_USER) : UI_TYPE_USER_LIST;
        showUiState(uiType);
        adapter.notifyDataSetChanged();
        if (uiType == UI_TYPE_LOADING) {
            requestUserList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only in a settled state, so returning to the screen leaves a pending load or
        // the error view alone, and it shows the list from its first row.
        if (this.uiType == UI_TYPE_NO_USER || this.uiType == UI_TYPE_USER_LIST) {
            layoutManager.scrollToPosition(0);
            refreshUserList(false);
        }
    }

    /**
     * Uses two row types, 1 for the main user when main-user mode is on and 0 for every other row;
     * each type has its own layout and holder.
     */
    public static class UserInfoAdapter extends BaseListAdapter<UserInfo> {

        private boolean mainUserEnabled = true;

        /**
         * Picks the male or female default avatar, used both while loading and when loading fails,
         * and crops the image to a circle.
         */
        private RequestOptions buildAvatarOptions(boolean isMan) {
            Drawable userDefaultAvatar = ResUtil.getDrawable(isMan ? R.mipmap.new_scale_avatar_male : R.mipmap.new_scale_avatar_female);
            return new RequestOptions()
                    .error(userDefaultAvatar)
                    .placeholder(userDefaultAvatar)
                    .circleCrop();
        }

        public void setMainUserEnabled(boolean mainUserEnabled) {
            this.mainUserEnabled = mainUserEnabled;
        }

        @Override
        protected int getLayout(int viewType) {
            if (viewType == 1) {
                return R.layout.component_item_main_user;
            } else {
                return R.layout.component_item_user;
            }
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            if (viewType == 1) {
                return new UserViewHolder4Main(view);
            } else {
                return new UserViewHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With main-user mode off, every row uses the plain layout whatever isMainUser
            // returns.
            if (!mainUserEnabled) {
                return 0;
            }
            UserInfo userInfo = getItem(position);
            if (userInfo.isMainUser()) {
                return 1;
            } else {
                return 0;
            }
        }

        public class UserViewHolder extends ListItemViewHolder<UserInfo> {
            @BindView(R2.id.tv_name) TextView tvName;
            @BindView(R2.id.user_icon) ImageView userIcon;

            public UserViewHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(UserInfo userInfo, int position) {
                tvName.setText(userInfo.nickName);
                Glide.with(itemView.getContext()).load(userInfo.avatarUrl).apply(buildAvatarOptions(userInfo.isMan())).into(userIcon);
            }
        }

        public class UserViewHolder4Main extends ListItemViewHolder<UserInfo> {
            @BindView(R2.id.tv_name) TextView tvName;
            @BindView(R2.id.user_icon) ImageView userIcon;


            public UserViewHolder4Main(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(UserInfo userInfo, int position) {
                tvName.setText(userInfo.nickName);
                Glide.with(itemView.getContext()).load(userInfo.avatarUrl).apply(buildAvatarOptions(userInfo.isMan())).into(userIcon);
            }
        }
    }

    /**
     * Defaults to off; a subclass returns true to give the main user its own row layout.
     */
    protected boolean isMainUserEnabled() {
        return false;
    }
}
