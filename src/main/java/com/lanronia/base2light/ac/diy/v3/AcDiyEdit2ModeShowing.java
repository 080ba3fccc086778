/*
 * Lets the user pick which DIY effects appear in mode showing for one device, then saves that
 * choice to the server. The caller passes the sku, goods type, a DiySupportV1 and the ids
 * currently shown, and start packs them into the Intent. onCreate builds a horizontal tab list of
 * DIY groups and a ViewPager with one page per group, keeping both in sync. Every page gets the
 * same selectedDiyIds set, which is later compared with originalDiyIds to detect edits. The sure
 * button sends the set in a transactional request; the event-bus response saves it locally, posts
 * a change event and closes the screen.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v2.IDiyNet;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcDiyEdit2ModeShowing extends AbsNetActivity {
    @BindView(R2.id.diy_group_list)
    RecyclerView diyGroupList;
    @BindView(R2.id.iv_pre)
    View ivPre;
    @BindView(R2.id.iv_next)
    View ivNext;
    @BindView(R2.id.showing_diy_list)
    ViewPager showingDiyList;
    /**
     * --- 数据 和 状态
     */
    private LinearLayoutManager layoutManager;
    //入参 和 数据 和 状态
    private String sku;
    private int goodsType;
    private DiySupportV1 diySupport;
    //DIY Groups
    private Adapter4DiyGroup groupAdapter;
    /**
     * Index i here matches tab i in groupAdapter and page i in showingItems, because both are
     * built from this list in the same order.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    //DIY Modes
    private List<Item4DiyEditInModeShowing> showingItems = new ArrayList<>();

    //在模式中展示的 效果
    private HashSet<Integer> originalDiyIds = new HashSet<>();
    //当前选中的效果
    private HashSet<Integer> selectedDiyIds = new HashSet<>();
    /**
     * Set false in onCreate and checked by cleanupOnExit.
     */
    private boolean exitHandled;

    private void scrollGroupListTo(int position) {
        // Scroll step is 319/375 of the screen width in integer math, e.g. 1080 px gives
        // 1080*319/375 = 918.
        int step = AppUtil.getScreenWidth() * 319 / 375;
        Util4Diy.centerTab2(position, layoutManager, step, diyGroupList);
    }

    private void onGroupSelected(int position) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "changeGroupSelect() position = " + position);
        }
        int groupId = -1;
        // Only positions 0 to size-1 resolve to a group id. Out-of-range positions
        // pass -1.
        if (position < diyGroups.size() && position >= 0) {
            groupId = diyGroups.get(position).groupId;
        }
        // Highlights the tab and then centres it, so the tab list follows whichever page is
        // current.
        groupAdapter.setSelectedGroupId(groupId);
        scrollGroupListTo(position);
    }

    /**
     * 更新左右箭头显示/隐藏
     */
    private void updateArrowVisibility() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkLRArrowVis()");
        }
        // Index 0 drives the left arrow and index 1 the right one; INVISIBLE keeps their layout
        // space so the list does not shift.
        boolean[] arrowVis = Util4Diy.checkArrowVisibility(diyGroups.size(), layoutManager);
        if (ivPre != null) {
            ivPre.setVisibility(arrowVis[0] ? View.VISIBLE : View.INVISIBLE);
        }
        if (ivNext != null) {
            ivNext.setVisibility(arrowVis[1] ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private boolean hasUnsavedChanges() {
        // Both are sets, so equal size plus every original id being selected means equal sets.
        // Example: {1,2} against {1,3} has equal size, but 2 is missing, so the result is true.
        if (originalDiyIds.size() != selectedDiyIds.size()) {
            return true;
        }
        for (int id : originalDiyIds) {
            if (!selectedDiyIds.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 启动Activity
     */
    public static void start(Context context, String sku, int goodsType, @NonNull DiySupportV1 diySupport,
                             ArrayList<Integer> curInModeShowingDiys) {
        // These keys must match the ones parseIntent3 reads.
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putInt("intent_ac_key_goodsType", goodsType);
        bundle.putParcelable("intent_ac_key_diySupport", diySupport);
        bundle.putIntegerArrayList("intent_ac_key_inModeShowingDiys", curInModeShowingDiys);
        JumpUtil.jumpWithBundle(context, AcDiyEdit2ModeShowing.class, bundle);
    }

    private void exitWithoutConfirm() {
        // Calls the base back handling directly, because going through onBackPressed would run the
        // unsaved-changes check again and reopen the dialog.
        super.onBackPressed();
    }

    private void onGroupItemClick(int position, DiyGroup diyGroup, View view) {
        selectPage(position);
    }

    @NonNull
    private List<Item4DiyEditInModeShowing> buildShowingItems() {
        List<Item4DiyEditInModeShowing> items = new ArrayList<>();
        if (!diyGroups.isEmpty()) {
            Item4DiyEditInModeShowing item;
            for (DiyGroup group : diyGroups) {
                item = new Item4DiyEditInModeShowing(this);
                // The same selectedDiyIds instance goes to every page, so any change a page makes
                // to it is what hasUnsavedChanges and onClickBtnSure see.
                item.setDiyGroup(group, diySupport, selectedDiyIds);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * 更新 选中项
     */
    private void selectPage(int position) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "makeViewPagerChoose() pos = " + position);
        }
        // Moves the pager with animation, then syncs the tab list directly as well.
        showingDiyList.setCurrentItem(position, true);
        onGroupSelected(position);
    }

    private void parseIntent3(Intent intent) {
        sku = intent.getStringExtra("intent_ac_key_sku");
        goodsType = intent.getIntExtra("intent_ac_key_goodsType", 0);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseIntent() sku = " + sku + " ; goodsType = " + goodsType);
        }
        diySupport = intent.getParcelableExtra("intent_ac_key_diySupport");

        ArrayList<Integer> curInModeShowingDiys = intent.getIntegerArrayListExtra("intent_ac_key_inModeShowingDiys");
        // Both sets are cleared and then filled from the same list, so they start equal; a null or
        // empty list leaves both empty and no change is reported.
        originalDiyIds.clear();
        selectedDiyIds.clear();
        if (curInModeShowingDiys != null && !curInModeShowingDiys.isEmpty()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "parseIntent() curInModeShowingDiys.size = " + curInModeShowingDiys.size());
            }
            originalDiyIds.addAll(curInModeShowingDiys);
            selectedDiyIds.addAll(curInModeShowingDiys);
        }
    }

    /**
     * Reached from both finish and onDestroy, so each call must tolerate the dialogs already being
     * gone.
     */
    private void cleanupOnExit() {
        if (exitHandled) {
            return;
        }
        dismissLoading();
        ConfirmDialog.dismissAll();
    }

    protected void dismissLoading() {
        // The key must match the event key set in showLoading, or the dialog is not found.
        LoadingDialog.hideByKey("DiyEdit2ModeShowingAc");
    }

    @Override
    public void finish() {
        cleanupOnExit();
        super.finish();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    protected void showLoading() {
        // Tags the dialog with the key that dismissLoading hides by.
        LoadingDialog.createWithDelayAndListener(this, 60000L, null)
                .setEventKey("DiyEdit2ModeShowingAc")
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_ac_diy_add_showing_mode;
    }

    @OnClick({5399})
    public void onClickBtnBack(View view) {
        onBackPressed();
    }

    @OnClick({5437})
    public void onClickBtnSure() {
        // Drops rapid repeat taps so only one save request is sent.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        showLoading();

        // The new transaction lets onResponseAddDiy2ModeShowing ignore responses to requests that
        // other screens sent.
        RequestAddDiy2ModeShowing request = new RequestAddDiy2ModeShowing(transactions.createTransaction(),
                sku,
                goodsType,
                selectedDiyIds);


        Cache.get(IDiyNet.class)
                .editDiyModeShowingDiy(request)
                .enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once here; the token state picks which DIY groups DiyGroupConfig returns.
        final boolean hadToken = AccountConfig.read().isHadToken();

        adjustTopMargin(R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
        exitHandled = false;
        // Must run before the pages are built, because buildShowingItems reads diySupport and
        // selectedDiyIds.
        parseIntent3(getIntent());

        diyGroups.clear();
        diyGroups.addAll(DiyGroupConfig.read().getDiyGroups(hadToken));

        groupAdapter = new Adapter4DiyGroup();
        groupAdapter.setItems(diyGroups);
        groupAdapter.setClickItemCallback((position, diyGroup, view) -> onGroupItemClick(position, diyGroup, view));

        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        diyGroupList.setLayoutManager(layoutManager);
        diyGroupList.setAdapter(groupAdapter);

        diyGroupList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Arrow visibility is only rechecked once scrolling stops, when the visible range
                // is final.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateArrowVisibility();
                }
            }
        });

        showingDiyList.setNestedScrollingEnabled(false);
        // Removes any earlier listeners so a page change fires onGroupSelected only once.
        showingDiyList.clearOnPageChangeListeners();
        showingDiyList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onGroupSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        Adapter4DiyEdit2ModeShowingPager pagerAdapter = new Adapter4DiyEdit2ModeShowingPager();
        showingItems.clear();
        showingItems.addAll(buildShowingItems());
        pagerAdapter.setItems(showingItems);
        showingDiyList.setAdapter(pagerAdapter);
        // Keeps every page alive off screen, so a page is not rebuilt and its state is not lost
        // when the user swipes away.
        showingDiyList.setOffscreenPageLimit(showingItems.size());
        showingDiyList.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        cleanupOnExit();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With edits pending, leaving needs confirmation; the done button exits through
        // exitWithoutConfirm.
        if (hasUnsavedChanges()) {
            ConfirmDialog confirmDialog = ConfirmDialog.createWithDoneListener(this,
                    ResUtil.getString(R.string.diy_edit_no_save_hint),
                    ResUtil.getString(R.string.cancel),
                    ResUtil.getString(R.string.done),
                    () -> exitWithoutConfirm());
            confirmDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        // Failed saves only close the loading dialog, leaving the screen open with the selection
        // intact.
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseAddDiy2ModeShowing(ResponseAddDiy2ModeShowing response) {
        // Responses whose transaction this screen did not create are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        String key = response.getKey();
        RequestAddDiy2ModeShowing requestAddDiy = response.getRequest();
        String sku = requestAddDiy.sku;
        int goodsType = requestAddDiy.goodsType;
        Collection<Integer> diyIds = requestAddDiy.effectIds;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseAddDiy2ModeShowing() key = " + key + " ; sku = " + sku + " ; goodsType = " + goodsType + " ; effectIds.size = " + (diyIds == null ? 0 : diyIds.size()));
        }
        // Stores the ids the request carried, not the live selectedDiyIds, so later edits do not
        // leak into what is saved.
        DiyModeShowingConfig.read().saveInDiyModeShowing(key, sku, goodsType, diyIds);
        EventDiyModeShowingChange.post();
        showToast(R.string.h5026_save_pic_gallery_suc);
        // The subscriber runs on a background thread, so dialog and activity work is posted to the
        // UI thread.
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                dismissLoading();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (diyGroupList != null) {
            // Posted so the check runs after the list has been laid out and the layout manager
            // knows which tabs are visible.
            diyGroupList.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    updateArrowVisibility();
                }
            });
        }
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }
}
