/*
 * Shows the user's DIY groups as a horizontal tab strip kept in step with a ViewPager holding one
 * page per group, and applies a chosen DIY effect. Clicks, page swipes and EventBus subscriber
 * methods all lead to selectGroupPage/changeGroupSelect2, which keep the tab selection, the
 * current page and the strip's scroll together. An apply request is stored in pendingDiyValue,
 * converted to the first protocol form it supports and posted as an event. A later apply-result
 * event, handled on a background thread, saves the applied key and tells every page through
 * uiHandler messages. Login state changes the layout and, on a fresh login, starts a data sync
 * whose group-change event rebuilds both lists.
 */
package com.lanronia.base2light.ac.diy.v3;

import com.solritor.base2app.infra.FullDisplayConfig;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.DiyGraffiti;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.EventDiyApply;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.diy.EventDiyApplyV1;
import com.lanronia.base2light.ac.diy.EventDiyApplyV2;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EventDiyEffectOp;
import com.lanronia.base2light.ac.diy.v1.EventGroupOpDiyResult;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.lanronia.base2light.ac.diy.v2.DiyTemplate;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.ac.diy.v2.LastDiyConfig;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds two parallel views over diyGroups: groupAdapter for the tabs and showingItems for the
 * pager pages, with the same order and count. The other fields are either set once from the intent
 * or handed between threads through uiHandler.
 */
public class AcDiyGroup extends AbsNetActivity {
    @BindView(R2.id.diy_group_list)
    RecyclerView diyGroupList;
    @BindView(R2.id.btn_to_login)
    View btn2Login;
    @BindView(R2.id.container_empty_hint)
    View emptyHintContainer;
    @BindView(R2.id.bg_4_group_op)
    View bg4GroupOp;
    @BindView(R2.id.show_diy_list)
    ViewPager showingDiyList;
    @BindView(R2.id.iv_arrow_pre)
    View ivPre;
    @BindView(R2.id.iv_arrow_next)
    View ivNext;
    private List<DiyGroup> diyGroups = new ArrayList<>();
    private List<Item4DiyShowing> showingItems = new ArrayList<>();
    private Adapter4DiyGroup groupAdapter;
    private Adapter4DiyShowingPager showingPagerAdapter;
    private LinearLayoutManager groupLayoutManager;
    private boolean cleanedUp;
    private String sku;
    private int goodsType;
    private DiySupportV1 diySupport;
    /**
     * Same default as parseIntent4, used when the launcher passes no positive count.
     */
    private int icNum = 50;
    /**
     * Effect codes currently in the device's mode-showing list; it is only changed on the main
     * thread, inside a runnable posted to uiHandler.
     */
    private ArrayList<Integer> inDiyModeShowingCodes = new ArrayList<>();
    /**
     * Runs on the main looper, so dispatchMessage always touches the pages on the UI thread, even
     * when a background subscriber sends the message.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            AcDiyGroup.this.dispatchMessage(what);
        }
    };
    private boolean supportTransparent;
    /**
     * The DIY value waiting for an apply result. It is written on the main thread in
     * onEventDiyApply and read and cleared in handleApplyResult on a background thread.
     */
    private DiyValue pendingDiyValue;
    /**
     * Key of the last applied DIY value shown by the pages. It starts null and is only set after a
     * matching apply result.
     */
    private String lastDiyValueKey;
    /**
     * Taken from the intent extra that startWithOptions fills from isOnDevice; it makes apply
     * report success at once and lets the group-op result close the loading dialog.
     */
    private boolean groupOp;
    /**
     * Login state when the screen opened; refreshLoginState compares it with the current token to
     * spot a login made while away.
     */
    private boolean curNoLogin;

    public static void start(Context context, String sku, int goodsType, @NonNull DiySupportV1 diySupport, int icNum, boolean supportTransparent) {
        // Plain launch with isOnDevice false, so groupOp is off.
        startWithOptions(context, sku, goodsType, diySupport, icNum, supportTransparent, false);
    }

    public static void startWithOptions(Context context, String sku, int goodsType, @NonNull DiySupportV1 diySupport, int icNum, boolean supportTransparent, boolean isOnDevice) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putInt("intent_ac_key_goodsType", goodsType);
        bundle.putParcelable("intent_ac_key_diySupport", diySupport);
        // A count of zero or less is left out, so parseIntent4 falls back to 50; for example icNum
        // 0 opens the screen with 50.
        if (icNum > 0) {
            bundle.putInt("intent_ac_key_icNum", icNum);
        }
        bundle.putBoolean("intent_ac_key_groupOp", isOnDevice);
        bundle.putBoolean("intent_ac_key_supportTransparent", supportTransparent);
        JumpUtil.jumpWithBundle(context, AcDiyGroup.class, bundle);
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    /**
     * The top margin that adjustTopMargin gives the top bar below the status bar: the status bar's
     * height less defTop (0 when the bar is lower).
     */
    private int calcPaddingTop(int defTop) {
        return Math.max(0, FullDisplayConfig.read().insetTop - defTop);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean hadToken = AccountConfig.read().isHadToken();
        int screenWidth = AppUtil.getScreenWidth();
        // Margin scaled from a 750-wide design, with integer division: a 1080 px screen gives 1080
        // * 61 / 750 = 87.
        int paddingTop = screenWidth * 61 / 750;
        adjustTopMargin(R.id.top_flag, paddingTop);
        cleanedUp = false;

        Intent intent = getIntent();
        // Must run before the lists are built, because buildShowingItems passes sku, goodsType,
        // icNum, diySupport and supportTransparent to every page.
        parseIntent4(intent);
        diyGroups.clear();
        diyGroups.addAll(DiyGroupConfig.read().getDiyGroups(hadToken));
        groupAdapter = new Adapter4DiyGroup();
        groupAdapter.setItems(diyGroups);
        groupAdapter.setClickItemCallback(this::onGroupItemClick);
        groupLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        diyGroupList.setLayoutManager(groupLayoutManager);
        diyGroupList.setAdapter(groupAdapter);
        diyGroupList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateArrowVisibility();
                }
            }

        });
        showingDiyList.setNestedScrollingEnabled(false);
        // Drops any earlier listener so a page swipe drives changeGroupSelect2 exactly once per
        // change.
        showingDiyList.clearOnPageChangeListeners();
        showingDiyList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeGroupSelect2(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        showingPagerAdapter = new Adapter4DiyShowingPager();
        showingItems.clear();
        showingItems.addAll(buildShowingItems());
        showingPagerAdapter.setItems(showingItems);
        showingDiyList.setAdapter(showingPagerAdapter);
        // Keeps every group page alive, so the loops in dispatchMessage and the rebuilt items
        // reach all pages, not just the ones near the current page.
        showingDiyList.setOffscreenPageLimit(showingItems.size());
        showingDiyList.setCurrentItem(0);

        // Posts the event handled by onEventDiyModeShowingChange, so the mode-showing codes are
        // read off the main thread and then pushed to the pages.
        EventDiyModeShowingChange.post();
    }

    private void parseIntent4(Intent intent) {
        // Snapshot taken once per launch; see refreshLoginState.
        curNoLogin = !AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseIntent() curNoLogin = " + curNoLogin);
        }
        groupOp = intent.getBooleanExtra("intent_ac_key_groupOp", false);
        icNum = intent.getIntExtra("intent_ac_key_icNum", 50);
        sku = intent.getStringExtra("intent_ac_key_sku");
        supportTransparent = intent.getBooleanExtra("intent_ac_key_supportTransparent", false);
        goodsType = intent.getIntExtra("intent_ac_key_goodsType", 0);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseIntent() sku = " + sku + " ; goodsType = " + goodsType + " ; groupOp = " + groupOp + " ; icNum = " + icNum);
        }
        // Read as a Parcelable that the launcher stores under the same key.
        diySupport = intent.getParcelableExtra("intent_ac_key_diySupport");
    }

    private void updateArrowVisibility() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkLRArrowVis()");
        }
        // Index 0 is the previous arrow and index 1 the next arrow. INVISIBLE keeps their space so
        // the strip does not shift.
        boolean[] arrowVisibility = Util4Diy.checkArrowVisibility(diyGroups.size(), groupLayoutManager);
        if (ivPre != null) ivPre.setVisibility(arrowVisibility[0] ? View.VISIBLE : View.INVISIBLE);
        if (ivNext != null) ivNext.setVisibility(arrowVisibility[1] ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows at most one overlay per resume: the share hint when LastDiyConfig asks for it,
     * otherwise the one-time operation guide. Both are skipped while no group holds a DIY.
     */
    private void checkHint2() {
        boolean checkDiyGroupHint = LastDiyConfig.read().checkDiyGroupHint();
        boolean noDiy = isNoDiy();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkHint() checkDiyGroupHint = " + checkDiyGroupHint + " ; noDiy = " + noDiy);
        }
        if (checkDiyGroupHint && !noDiy) {
            DiyShareHintDialog.hideHint();
            // Hides any showing hint first so two hints never stack. The first callback resets the
            // hint timer and the second saves whether a hint was shown.
            DiyShareHintDialog.showHint(this, () -> {
                LastDiyConfig.read().resetGroupHintShowingTime();
            }, hadHint -> {
                LastDiyConfig.read().updateGroupHintShowingTime(hadHint);
            });
            return;
        }
        boolean hadShowOpGuide = DiyGuideConfig.read().isHadShowOpGuide();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkHint() hadShowOpGuide = " + hadShowOpGuide);
        }
        if (!hadShowOpGuide && !noDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            int screenWidth = AppUtil.getScreenWidth();
            // Topmost offset left after the status bar: with a 1080 px screen the design margin is
            // 87, so an inset of 100 gives 13 and an inset of 80 gives 0.
            int paddingTop = calcPaddingTop(screenWidth * 61 / 750);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkHint() paddingTop = " + paddingTop);
            }
            if (hadToken) {
                Util4Diy.showDiyGroupOpGuide(AcDiyGroup.this, TAG, paddingTop);
            } else {
                // Without login the login button sits above the guide target, so shift the guide below it
                btn2Login.post(new CaughtRunnable() {

                    @Override
                    protected void runSafe() {
                        int viewH = btn2Login.getHeight();
                        // For example, on a 1080 px screen marginTBH = 43, and a 120 px button
                        // with paddingTop 13 gives a guide offset of 43 + 120 + 13 = 176.
                        int marginTBH = (int) (screenWidth * 15f / 375f);
                        int newPaddingTop = marginTBH + viewH;
                        newPaddingTop += Math.max(paddingTop, 0);
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(TAG, "checkHint() viewH = " + viewH + " ; marginTBH = " + marginTBH + " ; newPaddingTop = " + newPaddingTop);
                        }
                        Util4Diy.showDiyGroupOpGuide(AcDiyGroup.this, TAG, newPaddingTop);
                    }
                });
            }
        }
    }

    /**
     * Builds one page per group in diyGroups order, so a pager position is also a group index; an
     * empty group list gives no pages.
     */
    private List<Item4DiyShowing> buildShowingItems() {
        List<Item4DiyShowing> items = new ArrayList<>();
        if (!diyGroups.isEmpty()) {
            for (DiyGroup diyGroup : diyGroups) {
                Item4DiyShowing item = new Item4DiyShowing(this);
                item.setDiyGroup(diyGroup, diySupport, inDiyModeShowingCodes, lastDiyValueKey, icNum, sku, goodsType, supportTransparent);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs first so that a login made in another screen updates the layout and starts the sync
        // before the hints are checked.
        refreshLoginState();
        updateEmptyUi();
        checkHint2();
        if (diyGroupList != null) {
            // Posted so the arrows are worked out after the strip has laid out its items.
            diyGroupList.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    updateArrowVisibility();
                }
            });
        }

    }

    @Override
    public void finish() {
        // finish and onDestroy can both run for one close; the cleanedUp flag makes the dialogs
        // close only once.
        cleanUpOnce();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        cleanUpOnce();
        super.onDestroy();
    }

    private void cleanUpOnce() {
        if (cleanedUp) {
            return;
        }
        cleanedUp = true;
        dismissLoading();
        ConfirmDialogV3.dismissAll();
        DiyShareHintDialog.hideHint();
        GuideDialog.dispatchHideEvent(TAG);
    }

    /**
     * When logged out, the group background sits below the login button with a smaller top margin.
     * When logged in, it sits below the back button with a larger margin; the margins are
     * fractions that PercentRelativeLayout applies.
     */
    private void refreshLoginState() {
        boolean noTk = !AccountConfig.read().isHadToken();
        if (btn2Login != null) btn2Login.setVisibility(noTk ? View.VISIBLE : View.GONE);
        if (bg4GroupOp != null) {
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) bg4GroupOp.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo.PercentVal percentVal = layoutParams.getPercentLayoutInfo().topMarginPercent;
            layoutParams.addRule(RelativeLayout.BELOW, noTk ? R.id.btn_to_login : R.id.btn_back);
            percentVal.percent = noTk ? 0.029333333f : 0.05733333f;
            bg4GroupOp.setLayoutParams(layoutParams);
        }
        // Only a change from logged out at launch to logged in now starts the sync, and curNoLogin
        // is cleared so later resumes do not sync again. The loading dialog is also closed by
        // onEventDiyGroupChange.
        if (curNoLogin && !noTk) {
            curNoLogin = false;
            showLoadingDialog(DateUtils.MINUTE_IN_MILLIS, null);
            DiyOpM.instance.syncDiyData(sku, goodsType);
        }
    }

    /**
     * Returns true when a login prompt was shown; callers must then stop, because the action needs
     * an account.
     */
    private boolean showLoginDialogIfNeeded() {
        boolean noTk = !AccountConfig.read().isHadToken();
        if (noTk) {
            ConfirmDialogV3.showWithClickDoneListener(this, R.string.login_first_label, R.string.cancel, R.string.to_login_now, () -> {
                toLogin();
            });
            return true;
        }
        return false;
    }

    protected void showLoadingDialog(long delayTime, LoadingDialog.AutoCloseListener listener) {
        // Shows the dialog under the event key that dismissLoading hides, so only this screen's
        // dialog is closed.
        LoadingDialog.createWithDelayAndListener(this, delayTime, listener).setEventKey("DiyGroupAc").show();
    }

    protected void dismissLoading() {
        LoadingDialog.hideByKey("DiyGroupAc");
    }

    // 1000: mode-showing list changed; 1001: applied diy changed; 1002: report the pending diy as applied
    private void dispatchMessage(int what) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doWhat() what = " + what);
        }
        if (what == 1000) {
            // Passes the codes already copied in by the runnable queued just before this message.
            for (Item4DiyShowing showingItem : showingItems) {
                showingItem.setInModeEffectIds(inDiyModeShowingCodes);
            }
        } else if (what == 1001) {
            for (Item4DiyShowing showingItem : showingItems) {
                showingItem.setApplyDiyKey(lastDiyValueKey);
            }
        } else if (what == 1002) {
            // Read once into a local, because the background thread may clear the field.
            DiyValue diyValue1 = pendingDiyValue;
            if (diyValue1 != null) {
                EventDiyApplyResult.postApplied(diyValue1.diyCode);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyGroupChange(EventDiyGroupChange event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyGroupChange()");
        }
        boolean hadToken = AccountConfig.read().isHadToken();
        List<DiyGroup> diyGroups = DiyGroupConfig.read().getDiyGroups(hadToken);
        this.diyGroups.clear();
        this.diyGroups.addAll(diyGroups);
        showingItems.clear();
        showingItems.addAll(buildShowingItems());
        // Read before notifying the adapters, while it still holds the id from before the rebuild.
        int lastSelectGroupId = groupAdapter.getSelectedGroupId();
        int choosePos = getChoosePos2(lastSelectGroupId);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyGroupChange() lastSelectGroupId = " + lastSelectGroupId + " ; choosePos = " + choosePos);
        }
        showingPagerAdapter.notifyDataSetChanged();
        groupAdapter.notifyDataSetChanged();
        selectGroupPage(choosePos);
        // Closes the dialog opened by refreshLoginState when the sync finishes with this event.
        dismissLoading();
    }

    /**
     * Position of the group with the given id, or 0 when none matches. For ids [3, 7, 9], id 7
     * gives 1 and id 5 gives 0.
     */
    private int getChoosePos2(int lastSelectGroupId) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "getChoosePos() lastSelectGroupId = " + lastSelectGroupId);
        }
        int pos = 0;
        for (DiyGroup diyGroup : diyGroups) {
            if (diyGroup.groupId == lastSelectGroupId) {
                return pos;
            }
            pos++;
        }
        return 0;
    }

    /**
     * True for an empty list or when no group reports hadDiy; this gates the hints, the empty view
     * and DIY editing.
     */
    private boolean isNoDiy() {
        if (diyGroups.isEmpty()) {
            return true;
        }
        for (DiyGroup diyGroup : diyGroups) {
            if (diyGroup.hadDiy()) {
                return false;
            }
        }
        return true;
    }

    private void updateEmptyUi() {
        boolean noDiy = isNoDiy();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "emptyUi() noDiy = " + noDiy);
        }
        if (emptyHintContainer != null) {
            emptyHintContainer.setVisibility(noDiy ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<Integer> inDiyModeShowingList = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(sku, goodsType);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() inDiyModeShowingList.size() = " + ((inDiyModeShowingList != null) ? inDiyModeShowingList.size() : 0));
        }
        final List<Integer> codes = new ArrayList<>();
        if (inDiyModeShowingList != null && !inDiyModeShowingList.isEmpty()) {
            codes.addAll(inDiyModeShowingList);
        }
        // Both the runnable and message 1000 go to the same main looper in order, so the shared
        // list is replaced before the pages read it.
        uiHandler.post(() -> {
            inDiyModeShowingCodes.clear();
            inDiyModeShowingCodes.addAll(codes);
        });
        uiHandler.sendEmptyMessage(1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_ac_diy_group;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View v) {
        // Disabled so a second tap cannot call onBackPressed twice.
        v.setEnabled(false);
        onBackPressed();
    }

    @OnClick(value = {R2.id.group_diy_edit, R2.id.tv_group_diy_edit})
    public void onClickBtnGroupDiyEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickBtnGroupDiyEdit()");
        }
        // Editing needs at least one DIY but, unlike the group and shortcut actions, no login
        // check.
        boolean noDiy = isNoDiy();
        if (noDiy) {
            return;
        }
        AcGroupDiyOpEdit.start(this);
    }

    @OnClick(R2.id.btn_group_edit)
    public void onClickBtnGroupEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        boolean needLogin = showLoginDialogIfNeeded();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickBtnGroupEdit() needLogin = " + needLogin);
        }
        if (needLogin) {
            return;
        }
        AcDiyGroupEdit.launch(this);
    }

    @OnClick({R2.id.btn_shortcut_op, R2.id.tv_shortcut_op})
    public void onClickShortcutOp() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        boolean needLogin = showLoginDialogIfNeeded();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickBtnAdd2ShowingModeArrow() needLogin = " + needLogin);
        }
        if (needLogin) {
            return;
        }
        AcDiyEdit2ModeShowing.start(this, sku, goodsType, diySupport, inDiyModeShowingCodes);
    }

    @OnClick(R2.id.container_empty_hint)
    public void onClickEmptyHintContainer() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickEmptyHintContainer()");
        }
    }

    @OnClick(R2.id.btn_add_diy)
    public void onClickBtnAddDiy() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The new DIY is created in the group selected in the tab strip.
        int lastSelectGroupId = groupAdapter.getSelectedGroupId();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickBtnAddDiy() lastSelectGroupId = " + lastSelectGroupId);
        }
        AcDiyDetail4Edit.launchNew(this, lastSelectGroupId, diySupport, icNum, sku, goodsType, true);
    }

    @OnClick(R2.id.btn_to_login)
    public void onClickBtn2Login() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        toLogin();
    }

    private void toLogin() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toJump2LoginAc()");
        }
        LoginActivity.launch(this, "", false);
    }

    private void onGroupItemClick(int pos, DiyGroup one, View v) {
        selectGroupPage(pos);
    }

    /**
     * setCurrentItem only fires onPageSelected when the page really changes, so changeGroupSelect2
     * is also called here to keep the tabs right when the same page is chosen again.
     */
    private void selectGroupPage(int pos) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "makeViewPagerChoose() pos = " + pos);
        }
        showingDiyList.setCurrentItem(pos, true);
        changeGroupSelect2(pos);
    }

    /**
     * Chooses the group id to mark as selected. It is -1 with no groups, and the first group's id
     * when pos is out of range. With three groups, pos 2 selects the third group and pos 5 the
     * first, but the strip still scrolls by the raw pos.
     */
    private void changeGroupSelect2(int pos) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "changeGroupSelect() position = " + pos);
        }
        int size = diyGroups.size();
        int selectGroupId = -1;
        if (size > 0) {
            DiyGroup firstGroup = diyGroups.get(0);
            selectGroupId = firstGroup.groupId;
        }
        if (pos < size && pos > 0) {
            DiyGroup selectGroup = diyGroups.get(pos);
            selectGroupId = selectGroup.groupId;
        }
        groupAdapter.setSelectedGroupId(selectGroupId);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "changeGroupSelect() selectDiyGroupId = " + selectGroupId);
        }
        scrollGroupListTo(pos);
    }

    private void scrollGroupListTo(int pos) {
        int screenWidth = AppUtil.getScreenWidth();
        // Width of one tab on a 375-wide design; a 1080 px screen gives 1080 * 283 / 375 = 815.
        int itemWidth = screenWidth * 283 / 375;
        Util4Diy.centerTab2(pos, groupLayoutManager, itemWidth, diyGroupList);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        if (isActivityDestroyed()) {
            return;
        }
        boolean groupOp = event.isFromApply();
        int diyCode = event.getCode();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() groupOp = " + groupOp + " ; diyCode = " + diyCode);
        }
        // A real result arrives, so the success report that onEventDiyApply scheduled for group-op
        // mode is cancelled.
        uiHandler.removeMessages(1002);
        if (groupOp) {
            handleApplyResult(false, diyCode);
        } else if (event.isManual()) {
            if (event.isSuccess()) {
                handleApplyResult(true, diyCode);
            } else {
                showToastSafely(R.string.b2light_diy_apply_fail);
            }
        }
        // Results from an apply leave the loading dialog open; in group-op mode
        // onEventGroupOpDiyResult closes it.
        if (!groupOp) {
            dismissLoading();
        }
    }

    @WorkerThread
    private void handleApplyResult(boolean notifySuc, int diyCode) {
        DiyValue diyValue1 = pendingDiyValue;
        if (diyValue1 != null && diyValue1.diyCode == diyCode) {
            if (notifySuc) showToastSafely(R.string.b2light_diy_apply_suc);
            String diyKey = diyValue1.getDiyValueKey();
            int[] effectCode = diyValue1.effectCode;
            int flagCodeByEffect = DiyM.instance.getFlagCodeByEffect(effectCode);
            LastDiyConfig.read().saveLastDiyValueKey(sku, diyKey, diyCode, flagCodeByEffect);
            lastDiyValueKey = diyKey;
            uiHandler.sendEmptyMessage(1001);
        }
        // Clears the pending value even when the code did not match, but only if onEventDiyApply
        // has not replaced it since it was read above; a newer request is never dropped.
        if (pendingDiyValue == diyValue1) {
            pendingDiyValue = null;
        }
        // Posted for every result, matching or not.
        EventDiyEffectOp.post();
    }

    private void onApplyFail() {
        // Passed to the loading dialog as its AutoCloseListener in onEventDiyApply.
        showToast(R.string.b2light_diy_apply_fail);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventApplyDiy event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply()");
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_apply", "diy_page_apply");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_apply", "times");
        // Works on a copy, and the checked version replaces it. The same object is then applied
        // and later compared by diyCode in handleApplyResult.
        pendingDiyValue = event.diyValue.copy4Showing();
        if (pendingDiyValue != null) {
            if (event.fromUser) {
                // Only requests started by the user show a loading dialog, with a 10 s delay and
                // onApplyFail as its listener.
                showLoadingDialog(10000L, this::onApplyFail);
            }
            DiyValue finalDiyValue = pendingDiyValue = diySupport.changeParamsCheck(pendingDiyValue, icNum);
            toApplyDiy2(finalDiyValue);
            if (groupOp) {
                // In group-op mode success is reported at once through message 1002. Older queued
                // messages are removed first so only one report is sent.
                uiHandler.removeMessages(1002);
                uiHandler.sendEmptyMessage(1002);
            }
        } else if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "onEventDiyApply() 应用的DiyValue is null");
        }
    }

    /**
     * Tries the output forms in a fixed order and posts only the first one the value converts to.
     * A value that converts to none is only logged, so nothing is sent.
     */
    private void toApplyDiy2(@NonNull DiyValue diyValue) {
        diyValue.checkParams();
        DiyProtocol diyProtocol = diyValue.toDiyProtocol4Apply();
        if (diyProtocol != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "toApplyDiy() diyProtocol");
            }
            EventDiyApply.post(false, diyProtocol);
            return;
        }
        DiyGraffiti diyGraffiti = diyValue.toDiyGraffiti4Apply();
        if (diyGraffiti != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "toApplyDiy() diyGraffiti");
            }
            EventDiyApplyV1.post(false, diyGraffiti);
            return;
        }
        DiyGraffitiV2 diyGraffitiV2 = diyValue.toDiyGraffiti4Apply4Rgbic();
        if (diyGraffitiV2 != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "toApplyDiy() diyGraffitiV2");
            }
            EventDiyApplyV2.post(false, diyGraffitiV2, diyValue);
            return;
        }
        DiyTemplate diyTemplate = diyValue.toDiyTemplate();
        if (diyTemplate != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "applyDiy() diyTemplate");
            }
            // Templates have no wrapper event and are posted on the default bus as they are.
            EventBus.getDefault().post(diyTemplate);
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "toApplyDiy() 无法应用-解析失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGroupOpDiyResult(EventGroupOpDiyResult event) {
        // The result is only logged; in group-op mode any reply closes the loading dialog, success
        // or not.
        boolean result = event.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventGroupOpDiyResult() groupOp = " + groupOp + " ; result = " + result);
        }
        if (groupOp) {
            dismissLoading();
        }
    }
}
