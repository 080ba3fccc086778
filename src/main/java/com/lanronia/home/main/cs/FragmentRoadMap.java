/*
 * Shows a horizontal row of category tabs above a vertical list of road map entries, and keeps the
 * last server list for each category in a map. findCaseList shows any cached rows for a type at
 * once and then enqueues a fresh request in every case. onResponseRoadMap rebuilds the tabs,
 * replaces that type's cache entry and fills the visible list only while the reply's type still
 * equals currentType. Like taps send a request, and its reply updates the flag and count on
 * matching cached entries. A successful login or logout empties everything and reloads the current
 * type.
 */
package com.lanronia.home.main.cs;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.account.AccountEvent;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.community.SubTitle;
import com.lanronia.base2home.community.SubTitleAdapter;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.SimpleItemDecoration2;
import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.club.SubClub;
import com.lanronia.home.R;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class FragmentRoadMap extends AbsCommunitySubFragment {
    @BindView(R.id.net_fail_container)
    NetFailFreshViewV1 netFailFreshView;
    @BindView(R.id.tab_list)
    RecyclerView tabList;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.content_list)
    RecyclerView contentList;

    /**
     * Holds the last server list per type key. findCaseList reads it to show rows before a reply
     * arrives, onResponseRoadMap replaces entries, and like replies edit the RoadMap objects
     * inside it directly.
     */
    private Map<String, List<RoadMap>> roadMapCache = new HashMap<>();
    /**
     * Holds the type of the selected tab, starting at "1". Only onTabSelected changes it, and
     * replies for any other type only refresh the cache.
     */
    private String currentType = "1";
    private LinearLayoutManager tabLayoutManager;
    private SubTitleAdapter subTitleAdapter;
    /**
     * Passed to subTitleAdapter in initViews, then cleared and refilled in place by
     * onResponseRoadMap before each notifyDataSetChanged.
     */
    private List<SubTitle> subTitles = new ArrayList<>();
    /**
     * Cleared and refilled rather than reassigned, so this field keeps pointing at the same list
     * object that initViews gave to roadMapAdapter.
     */
    private List<RoadMap> roadMaps = new ArrayList<>();
    private RoadMapAdapter roadMapAdapter;

    // 数据状态: 1 无数据 ；2 服务器异常  3 有数据； 4  加载 。
    private int state = 2;

    @Override
    protected void initViews() {
        super.initViews();
        subTitleAdapter = new SubTitleAdapter();
        subTitleAdapter.setItems(subTitles);
        subTitleAdapter.setClickItemCallback((int position, SubTitle subTitle, View view) -> {
            onTabClick(position,subTitle,view);
        });
        // Spacing scales from a 375-wide design: on a 1080 px screen, space = 1080 * 14 / 375 =
        // 40.32, truncated to 40, and paddingLeft = 1080 * 15 / 375 = 43.2, truncated to 43.
        int screenWidth = AppUtil.getScreenWidth();
        int space = (int)(screenWidth * 14f/ 375f);
        int paddingLeft = (int)(screenWidth * 15f/ 375f);
        SimpleItemDecoration2 decoration = new SimpleItemDecoration2(0,0,0,space,true,paddingLeft,space,0,0);
        tabLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        tabList.addItemDecoration(decoration);
        tabList.setAdapter(subTitleAdapter);
        tabList.setLayoutManager(tabLayoutManager);
        roadMapAdapter = new RoadMapAdapter();
        roadMapAdapter.setClickListener((RoadMap item, int heartPosition)->{
            onLikeClick(item,heartPosition);
        });
        roadMapAdapter.setClickItemCallback((int position, RoadMap item, View contentView)->{
            onItemClick(position,item,contentView);
        });
        roadMapAdapter.setItems(roadMaps);
        contentList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        contentList.setAdapter(roadMapAdapter);
        netFailFreshView.setListener(() -> {
            refresh();
        });

        // Starts the first load here with a scroll to the top, but only when the inherited
        // lastStep is 1 and the view is alive.
        if(lastStep == 1) {
            if (isViewAlive()) {
                findCaseList(true, currentType);
            }
        }
    }


    /**
     * Records a use count for the entry's id, then opens the review dialog. Inside an AbsActivity
     * the dialog's height is the content view height rather than the full screen height; a change
     * reported by the dialog redraws the list.
     */
    public void showReviewDialog(RoadMap item) {
        AnalyticsRecorder.getInstance().recordTimes("use_count"
                ,"roadmap", item.roadMapId + "");
        Point point = new Point(AppUtil.getScreenWidth(), AppUtil.getScreenHeight());
        FragmentActivity activity = getActivity();
        if (activity instanceof AbsActivity) {
            point.y = ((AbsActivity) activity).getContentViewHeight();
        }
        RoadMapReviewDialog.create(getContext(), point, item, new RoadMapReviewDialog.RefreshViewListener() {
            @Override
            public void refreshView(RoadMap item) {
                refreshItem(item);
            }
        }).show();
    }

    private void onItemClick(int position, RoadMap item, View contentView) {
        // Drops rapid repeat taps so that one burst of taps opens a single dialog.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        showReviewDialog(item);
    }

    @Override
    public void resumeStep() {
        super.resumeStep();
        if(!isViewAlive()){
            return;
        }
        // Only the empty (1) and failure (2) states force the loading view and a scroll to the
        // top. In other states findCaseList keeps the shown rows, yet it still sends a new
        // request.
        boolean needRefresh = (state == 2 || state == 1);
        if(needRefresh){
            showState(4);
        }
        findCaseList(needRefresh,currentType);
    }

    /**
     * Stores the new state, then makes visible one of the loading or failure view, the empty text,
     * or the list. A value other than 1 to 4 updates the field but changes nothing on screen.
     */
    private void showState(int state) {
        this.state = state;
        if(state == 4){
            netFailFreshView.showLoading();
            tvEmpty.setVisibility(View.GONE);
            contentList.setVisibility(View.GONE);
        }else if(state == 1){
            netFailFreshView.hide();
            tvEmpty.setVisibility(View.VISIBLE);
            contentList.setVisibility(View.GONE);
        }else if(state == 3){
            netFailFreshView.hide();
            tvEmpty.setVisibility(View.GONE);
            contentList.setVisibility(View.VISIBLE);
        }else if(state == 2){
            netFailFreshView.showFailure();
            tvEmpty.setVisibility(View.GONE);
            contentList.setVisibility(View.GONE);
        }
    }

    private void refresh() {
        // Without a network it only shows a toast; the state and the rows stay as they were.
        if(!NetUtil.isNetworkAvailable(BaseApplication.getContext())){
            showToastRes(R.string.network_anomaly);
            return;
        }
        showState(4);
        findCaseList(true,currentType);
    }

    /**
     * Runs on a successful login or logout. The cache and the visible rows are emptied before the
     * reload, so no row loaded before the account change stays on screen.
     */
    private void resetData() {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(logTag, "beLoginEvent");
        }
        roadMapCache.clear();
        roadMaps.clear();
        roadMapAdapter.notifyDataSetChanged();
        findCaseList(true,currentType);
    }

    private void onTabClick(int position, SubTitle subTitle, View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        onTabSelected(position,subTitle);
    }

    /**
     * fetchRemoteData only decides whether to scroll back to the top; the request below is sent
     * either way. A non-empty cached list is shown at once as state 3, and anything else shows
     * loading.
     */
    private void findCaseList(boolean fetchRemoteData, String type){
        if(fetchRemoteData){
            contentList.scrollToPosition(0);
        }
        List<RoadMap> item = roadMapCache.get(type);
        boolean hasCache = item != null && !item.isEmpty();
        if(hasCache){
            roadMaps.clear();
            roadMaps.addAll(item);
            roadMapAdapter.notifyDataSetChanged();
            showState(3);
        }else{
            showState(4);
        }
        // The transaction id inside the request is what onResponseRoadMap and onError use to match
        // the reply. The call asks for sort -1 and at most max_limit (500) entries.
        RequestRoadMap requestRoadMap = new RequestRoadMap(transactions.createTransaction(), type,-1);
        ICommunityV1Net iCommunityV1Net = Cache.get(ICommunityV1Net.class);
        Call<ResponseRoadMap> call = iCommunityV1Net.roadMapList(type,-1,max_limit);
        call.enqueue(new Network.IHCallBack<>(requestRoadMap));
    }

    private void onLikeClick( RoadMap item, int heartPosition) {
        toggleLike(item);
    }

    public void toggleLike(RoadMap item) {
       // Asks for the opposite of the current flag: 1 to like an unliked entry, 0 to unlike a
       // liked one. The item itself is left alone until onResponseRoadMapLike handles the reply.
       final int state = !item.isLiked() ? 1 : 0;
       RequestRoadMapLike requestRoadMapLike = new RequestRoadMapLike(transactions.createTransaction(), item.roadMapId,item.templateId,state);
       ICommunityV1Net iCommunityV1Net = Cache.get(ICommunityV1Net.class);
       Call<ResponseRoadMapLike> call = iCommunityV1Net.likeRoadMap(requestRoadMapLike);
       call.enqueue(new Network.IHCallBack<>(requestRoadMapLike));
    }

    private void onTabSelected(int position, SubTitle subTitle) {
        if(isUnavailable()){
            return;
        }
        // Tapping the tab that is already selected only re-centres it. Any other tab also becomes
        // currentType, is marked selected, hides the order hint and loads its list from the top.
        if(subTitle.selected){
            scrollTabTo(position);
        }else{
            scrollTabTo(position);
            currentType = subTitle.getType();
            subTitleAdapter.selectTitle(currentType);
            ClubM.instance.showOrderHint(false);
            findCaseList(true,currentType);
        }
    }
    /**
     * Sent as the limit query on every road map list request.
     */
    private static final int max_limit = 500;
    /**
     * Centres the tab on the screen width. Example: screen 1080, tab at x = 900 with width 200
     * gives offsetX = (1080 - 200) / 2 = 440 and distanceX = 460, which moves the tab to x = 440.
     * Positions out of range, or tabs not laid out, are skipped.
     */
    private void scrollTabTo(int position) {
        int itemCount = tabLayoutManager.getItemCount();
        if (position < 0 || position >= itemCount) {
            return;
        }
        View view = tabLayoutManager.findViewByPosition(position);
        if (view == null) {
            return;
        }
        int targetX = (int) view.getX();
        int targetW = view.getWidth();
        int scrollWidth = AppUtil.getScreenWidth();
        int offsetX = (int) ((scrollWidth - targetW) / 2f);
        int distanceX = targetX - offsetX;
        tabList.smoothScrollBy(distanceX, 0);
    }



    @Override
    public void onError(ErrorResponse response) {
        // Only failed list requests are handled here; every other error goes to the base class.
        // When rows are shown and the state is not loading, the current state is applied again so
        // the rows stay; otherwise the failure view appears.
        if (response.request instanceof RequestRoadMap) {
            if (state != 4 && roadMaps != null && !roadMaps.isEmpty()){
                showState(state);
            }else {
                showState(2);
            }
        }else{
            super.onError(response);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResultEvent(AccountEvent.LoginResultEvent event) {
        if (event.getSuccess()) {
            resetData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutResultEvent(AccountEvent.LogoutResultEvent event) {
        if(event.getSuccess()){
            resetData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseRoadMap(ResponseRoadMap response) {
        // Drops replies whose transaction was not created by this fragment.
        if (!transactions.isMyTransaction(response)){
            return;
        }

        List<SubClub> subClubs = response.getSubClubs();
        // Tabs are rebuilt only when the reply carries sub clubs, so a null or empty list keeps
        // the previous tabs. A tab is selected only when its non-empty type equals currentType.
        if (subClubs != null && !subClubs.isEmpty()) {
            subTitles.clear();
            for (SubClub subClub : subClubs) {
                SubTitle subTitle = new SubTitle(subClub.type, subClub.title, subClub.reply == 1);
                subTitle.selected = !TextUtils.isEmpty(subClub.type) && subClub.type.equals(currentType);
                subTitles.add(subTitle);
            }
            subTitleAdapter.notifyDataSetChanged();
        }
        String type = response.getRequest().type;
        List<RoadMap> roadMapList = response.getRoadMaps();
        // A null list removes the entry, so the next findCaseList for that type shows loading. An
        // empty list is stored, but findCaseList also treats an empty list as no cache.
        roadMapCache.remove(type);
        if(roadMapList != null) {
            roadMapCache.put(type, roadMapList);
        }
        // A reply for a type the user has since left only fills the cache. Example: tap tab "2"
        // before the reply for "1" arrives; "1" is cached and the screen keeps waiting for "2".
        if(!type.equals(currentType)){
            return;
        }
        this.roadMaps.clear();
        if(roadMapList == null || roadMapList.isEmpty()){
            showState(1);
        }else{
            this.roadMaps.addAll(roadMapList);
            showState(3);
        }
        roadMapAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseRoadMapLike(ResponseRoadMapLike response) {
        if (!transactions.isMyTransaction(response)){
            return;
        }
        // Uses the id and state from the request, not from the reply body. In each cached list,
        // the first entry with that id changes only when its flag differs, so a repeated reply
        // does not count twice. The rows on screen hold these same objects, since addAll copies
        // references.
        int roadMapId = response.getRequest().roadMapId;
        int state = response.getRequest().state;

        Set<String> strings = roadMapCache.keySet();
        for (String s : strings) {
            List<RoadMap> roadMaps = roadMapCache.get(s);
            if (roadMaps != null && !roadMaps.isEmpty()){
                for (RoadMap roadMap : roadMaps) {
                    if(roadMap.roadMapId == roadMapId){
                        if (state == 0 && roadMap.isLiked()){
                            roadMap.liked = state;
                            roadMap.likeTimes--;
                        } else if (state == 1 && !roadMap.isLiked()){
                            roadMap.likeTimes++;
                            roadMap.liked = state;
                        }
                        break;
                    }
                }
            }
        }
        roadMapAdapter.notifyDataSetChangedIfIdle();
    }

    /**
     * Redraws every row after the review dialog reports a change.
     */
    private void refreshItem(RoadMap item) {
       roadMapAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_sub_fragment_roadmap;
    }
}
