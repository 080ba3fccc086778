/*
 * Lets the user select saved DIY effects across their groups and then delete them or move them to
 * another group. Groups are read from DiyGroupConfig according to whether the account has a token,
 * and each group gets one Item4DiyEditBatch page in the ViewPager. A horizontal tab strip in the
 * RecyclerView is kept in step with the pager. With a token, delete and move are sent through
 * IDiyNet, and the EventBus responses update DiyGroupConfig and signal the main-thread handler.
 * Without a token, deletion runs locally on a pool thread and ends through the same handler, whose
 * refreshUi closes the page once no group holds any DIY.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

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
import com.lanronia.base2light.ac.diy.v2.IDiyNet;
import com.lanronia.base2light.ac.diy.v2.RequestDiyDelete;
import com.lanronia.base2light.ac.diy.v2.ResponseDiyDelete;
import com.lanronia.base2light.rhythm.ui.EffectChooseDialog;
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
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcGroupDiyOpEdit extends AbsNetActivity {
  @BindView(R2.id.diy_group_list)
  RecyclerView diyGroupList;
  @BindView(R2.id.showing_diy_list)
  ViewPager showingDiyList;
  @BindView(R2.id.iv_pre)
  View ivPre;
  @BindView(R2.id.iv_next)
  View ivNext;

  @BindView(R2.id.btn_delete)
  TextView btnDelete;
  @BindView(R2.id.btn_change_group)
  TextView btnChangeGroup;
  /**
   * Set on the first releaseViews call so that cleanup runs once, even though finish and onDestroy
   * both call it.
   */
  private boolean cleaned;
  private Adapter4DiyGroup groupAdapter;
  private LinearLayoutManager groupLayoutManager;
  /**
   * groups and batches are kept index-aligned by syncItemData, so page i always shows group i.
   */
  private List<DiyGroup> groups = new ArrayList<>();
  private List<Item4DiyEditBatch> batches = new ArrayList<>();
  /**
   * Choices for the change-group dialog, built only in loadGroups; refreshUi re-reads groups but
   * leaves this list as first built.
   */
  private List<EffectChooseDialog.ScenesItem> scenesItems = new ArrayList<>();
  private Adapter4DiyEdit2BatchPager batchPagerAdapter;

  public static void start(Context context) {
    JumpUtil.jump(context, AcGroupDiyOpEdit.class);
  }

  private void centerGroupItem(int position) {
    // The strip width is taken as 319/375 of the screen width, multiplied before dividing to keep
    // integer precision. For example, 1080 px gives 344520 / 375 = 918.
    int width = AppUtil.getScreenWidth() * 319 / 375;
    Util4Diy.centerTab2(position, groupLayoutManager, width, diyGroupList);
  }

  /**
   * Returns the union of selected effect IDs over every page. The HashSet merges an ID that is
   * selected on two pages, and the result is empty when there are no pages.
   */
  private HashSet<Integer> collectSelectedEffectIds() {
    HashSet<Integer> chooseEffectIds = new HashSet<>();
    if (batches.isEmpty()) {
      return chooseEffectIds;
    }
    for (Item4DiyEditBatch item4DiyEditBatch : batches) {
      Set<Integer> selectedEffectIds = item4DiyEditBatch.getSelectedEffectIds();
      chooseEffectIds.addAll(selectedEffectIds);
    }
    return chooseEffectIds;
  }

  /**
   * Concatenates each page's selected keys in page order; unlike the ID set, duplicates across
   * pages are kept.
   */
  private List<String> collectSelectedNames() {
    List<String> names = new ArrayList<>();
    if (batches.isEmpty()) {
      return names;
    }
    for (Item4DiyEditBatch item4DiyEditBatch : batches) {
      java.util.Set<String> selectedKeys = item4DiyEditBatch.getSelectedKeys();
      names.addAll(selectedKeys);
    }
    return names;
  }

  /**
   * Delete needs any selection; change-group also needs more than one group to choose from.
   * Disabled buttons are dimmed to 0.3 alpha, and both read the name-based selection, not the
   * effect IDs.
   */
  private void refreshButtons() {
    List<String> selectedNames = collectSelectedNames();
    boolean noSelected = selectedNames.isEmpty();
    if (btnDelete != null) {
      btnDelete.setEnabled(!noSelected);
      float alpha = noSelected ? 0.3f : 1f;
      btnDelete.setAlpha(alpha);
    }
    if (btnChangeGroup != null) {
      boolean enabled = !noSelected && scenesItems.size() > 1;
      btnChangeGroup.setEnabled(enabled);
      float alpha = enabled ? 1.0f : 0.3f;
      btnChangeGroup.setAlpha(alpha);
    }
  }

  private void loadGroups() {
    boolean hadToken = AccountConfig.read().isHadToken();
    List<DiyGroup> diyGroups = DiyGroupConfig.read().getDiyGroups(hadToken);
    scenesItems.clear();
    for (DiyGroup diyGroup : diyGroups) {
      String groupName = diyGroup.isDefGroup() ? ResUtil.getString(R.string.diy_def_group) : diyGroup.groupName;
      EffectChooseDialog.ScenesItem scenesItem = new EffectChooseDialog.ScenesItem(groupName, diyGroup.groupId);
      scenesItems.add(scenesItem);
    }
    groups.clear();
    groups.addAll(diyGroups);
  }

  private void onGroupItemClick(int position, DiyGroup item, View view) {
    makeViewPagerChoose(position);
  }

  private void onGroupSelected(int position) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "changeGroupSelect() position = " + position);
    }
    // A position outside groups selects id -1, so no tab is highlighted instead of throwing.
    int groupId = position < groups.size() && position >= 0 ? groups.get(position).groupId : -1;
    groupAdapter.setSelectedGroupId(groupId);
    centerGroupItem(position);
  }

  private void releaseViews() {
    if (!cleaned) {
      cleaned = true;
      if (diyGroupList != null) {
        diyGroupList.removeAllViews();
      }
      if (showingDiyList != null) {
        showingDiyList.removeAllViews();
      }
      dismissLoading();
      ConfirmDialog.dismissAll();
      EffectChooseDialog.sendHideEvent();
    }
  }

  /**
   * Runs on the main thread via the handler after any delete or move. It re-reads groups, resizes
   * and reassigns pages, and redraws both adapters before checking whether anything is left.
   */
  private void refreshUi() {
    boolean hadToken = AccountConfig.read().isHadToken();
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "toChangeUi() hadToken = " + hadToken);
    }
    groups.clear();
    List<DiyGroup> diyGroups = DiyGroupConfig.read().getDiyGroups(hadToken);
    groups.addAll(diyGroups);
    syncItemData();
    groupAdapter.notifyDataSetChanged();
    batchPagerAdapter.notifyDataSetChanged();
    dismissLoading();
    refreshButtons();
    boolean hasNoDiy = hasNoDiy();
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "toChangeUi() noDiy = " + hasNoDiy);
    }
    if (hasNoDiy) {
      //直接结束此页面
      onBackPressed();
    }
  }

  private void deleteLocalDiy(List<String> names) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "toDeleteDiy2Local()");
    }
    // The config change runs on a pool thread, and the handler message brings the UI refresh back
    // to the main thread.
    ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
      @Override
      protected void runSafe() {
        DiyGroupConfig.read().removeDiyEffects4Local(names);
        EventDiyGroupChange.post();
        handler.sendEmptyMessage(MSG_REFRESH_UI);
      }
    });
  }

  private void deleteDiyOnService(Collection<Integer> effectIds) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "toDeleteDiy2Service()");
    }
    showLoading();
    // A new transaction is attached so that onResponseDiyDelete can recognise this screen's reply
    // through isMyTransaction.
    RequestDiyDelete requestDiyDelete = new RequestDiyDelete(transactions.createTransaction(), effectIds);
    Cache.get(IDiyNet.class)
        .deleteDiy(requestDiyDelete.effectId)
        .enqueue(new Network.IHCallBack<>(requestDiyDelete));
  }

  /**
   * Makes batches exactly as long as groups, then binds page i to group i with refreshButtons as
   * its selection callback. For example, 5 pages and 3 groups gives dSize 2, so subList(0,
   * 2).clear() drops the first two pages. With 2 pages and 4 groups, two new pages are appended.
   */
  private void syncItemData() {
    int groupsSize = groups.size();
    int itemSize = batches.size();
    int dSize = itemSize - groupsSize;
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "updateItemData() groupSize = " + groupsSize + " ; itemSize = " + itemSize
          + " ; offset = " + dSize);
    }
    if (dSize > 0) {
      List<Item4DiyEditBatch> delItems = batches.subList(0, dSize);
      delItems.clear();
    } else if (dSize < 0) {
      for (int i = 0; i < Math.abs(dSize); i++) {
        Item4DiyEditBatch item4EditDiy2BatchMode = new Item4DiyEditBatch(this);
        batches.add(item4EditDiy2BatchMode);
      }
    }
    for (int i = 0; i < groups.size(); i++) {
      DiyGroup diyGroup = groups.get(i);
      Item4DiyEditBatch item4EditDiy2BatchMode = batches.get(i);
      item4EditDiy2BatchMode.setDiyGroup(diyGroup, this::refreshButtons);
    }
  }

  private void makeViewPagerChoose(int pos) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "makeViewPagerChoose() pos = " + pos);
    }
    // ViewPager reports onPageSelected only when the page actually changes, so the direct call
    // keeps the tab highlighted and centred even when the current page is tapped again.
    showingDiyList.setCurrentItem(pos, true);
    onGroupSelected(pos);
  }

  /**
   * True for an empty group list, or when no group reports hadDiy.
   */
  private boolean hasNoDiy() {
    if (groups.isEmpty()) {
      return true;
    }
    boolean hasNoDiy = true;
    for (DiyGroup group : groups) {
      if (group.hadDiy()) {
        hasNoDiy = false;
        break;
      }
    }
    return hasNoDiy;
  }

  @Override
  public void finish() {
    releaseViews();
    super.finish();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.b2light_ac_one_group_diy_edit;
  }

  @Override
  protected int getContentId() {
    return R.id.ac_container;
  }

  @Override
  protected boolean isLightMode() {
    return false;
  }

  @OnClick(R2.id.btn_back)
  public void onClickBtnBack(View view) {
    // Disabling the button ignores repeat taps while the screen is closing.
    view.setEnabled(false);
    onBackPressed();
  }

  @OnClick(R2.id.btn_change_group)
  public void onClickBtnChangeGroup() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    // Moving between groups is only offered to accounts with a token; otherwise the tap does
    // nothing.
    boolean hadToken = AccountConfig.read().isHadToken();
    if (!hadToken) {
      return;
    }
    HashSet<Integer> chooseEffectIds = collectSelectedEffectIds();
    if (chooseEffectIds.isEmpty()) {
      return;
    }
    EffectChooseDialog.OnDoneListener doneListener = new EffectChooseDialog.OnDoneListener() {
      @Override
      public void onCancel() {
        if (LogInfra.openLog()) {
          LogInfra.Log.i(tag, "onCancel()");
        }
      }

      @Override
      public void onDone(String id, int type) {
        if (LogInfra.openLog()) {
          LogInfra.Log.i(tag, "onDone() res = " + id + " ; code = " + type);
        }
        changeDiyGroup2(type, chooseEffectIds);
      }
    };
    String title = ResUtil.getString(R.string.b2light_change_diy_group_title);
    EffectChooseDialog effectChooseDialog = EffectChooseDialog.create(this, scenesItems,
        title, -1000, "", doneListener);
    effectChooseDialog.show();
  }

  @OnClick(R2.id.btn_delete)
  public void onClickBtnDelete() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    boolean hadToken = AccountConfig.read().isHadToken();
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "onClickBtnDelete() hadToken = " + hadToken);
    }
    // With a token, deletion is by effect ID on the server; without one, it is by name in local
    // config. Both ask for confirmation first, and the selection is captured before the dialog
    // opens.
    if (hadToken) {
      HashSet<Integer> chooseEffectIds = collectSelectedEffectIds();
      if (chooseEffectIds.isEmpty()) {
        return;
      }
      String msg = ResUtil.getString(R.string.b2light_one_group_diy_delete_hint);
      String cancel = ResUtil.getString(R.string.cancel);
      String confirm = ResUtil.getString(R.string.confirm);
      ConfirmDialog confirmDialog = ConfirmDialog.createWithDoneListener(this, msg, cancel, confirm
          , () -> deleteDiyOnService(chooseEffectIds));
      confirmDialog.show();
    } else {
      List<String> names = collectSelectedNames();
      if (names.isEmpty()) {
        return;
      }
      String msg = ResUtil.getString(R.string.b2light_one_group_diy_delete_hint);
      String cancel = ResUtil.getString(R.string.cancel);
      String confirm = ResUtil.getString(R.string.confirm);
      ConfirmDialog confirmDialog = ConfirmDialog.createWithDoneListener(this, msg, cancel, confirm
          , () -> deleteLocalDiy(names));
      confirmDialog.show();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The top margin is 61/750 of the screen width; for example, 1080 px gives 65880 / 750 = 87.
    adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    cleaned = false;
    loadGroups();
    groupAdapter = new Adapter4DiyGroup();
    groupAdapter.setItems(groups);
    groupAdapter.setClickItemCallback(this::onGroupItemClick);
    groupLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
    diyGroupList.setLayoutManager(groupLayoutManager);
    diyGroupList.setAdapter(groupAdapter);
    // Arrow visibility depends on scroll position, so it is rechecked only once scrolling settles.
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
    // Clearing first leaves this listener as the only one, so each page swipe selects its tab
    // once.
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

    // Pages must match the groups before the adapter is attached, so the pager starts with one
    // page per group.
    syncItemData();
    batchPagerAdapter = new Adapter4DiyEdit2BatchPager();
    batchPagerAdapter.setBatches(batches);
    showingDiyList.setAdapter(batchPagerAdapter);
    // Setting the limit to the page count keeps every page attached, so selections on pages out of
    // view stay in their views.
    showingDiyList.setOffscreenPageLimit(batches.size());
    showingDiyList.setCurrentItem(0);
    refreshButtons();
  }

  @Override
  protected void onDestroy() {
    releaseViews();
    super.onDestroy();
  }

  @Override
  protected void onErrorResponse(ErrorResponse errorResponse) {
    super.onErrorResponse(errorResponse);
    // Hides the spinner opened by showLoading when a request fails.
    dismissLoading();
  }

  /**
   * Runs on a background thread, so the config is written off the main thread and the UI work is
   * handed to the handler.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onResponseChangeDiyGroup(ResponseChangeDiyGroup responseChangeDiyGroup) {
    // Responses belonging to other screens' transactions are ignored.
    if (!transactions.isMyTransaction(responseChangeDiyGroup)) {
      return;
    }
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "onResponseChangeDiyGroup()");
    }
    RequestChangeDiyGroup request = responseChangeDiyGroup.getRequest();
    int groupId = request.groupId;
    Collection<Integer> effectIds = request.effectIds;
    DiyGroupConfig.read().changeDiyGroup(groupId, effectIds);
    EventDiyGroupChange.post();
    handler.sendEmptyMessage(MSG_REFRESH_UI);
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onResponseDiyDelete(ResponseDiyDelete responseDiyDelete) {
    if (!transactions.isMyTransaction(responseDiyDelete)) {
      return;
    }
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "onResponseDiyDelete()");
    }
    RequestDiyDelete request = responseDiyDelete.getRequest();
    Collection<Integer> effectId = request.effectId;
    DiyGroupConfig.read().removeDiyEffects4AllGroup(effectId);
    EventDiyGroupChange.post();
    handler.sendEmptyMessage(MSG_REFRESH_UI);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (diyGroupList != null) {
      // Posting delays the check until after layout, when the layout manager can report which tabs
      // are visible.
      diyGroupList.post(new CaughtRunnable() {
        @Override
        protected void runSafe() {
          updateArrowVisibility();
        }
      });
    }
  }

  private static final int MSG_REFRESH_UI = 1000;
  /**
   * A main-looper handler lets background work trigger refreshUi safely; only MSG_REFRESH_UI is
   * acted on.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      int what = msg.what;
      if (LogInfra.openLog()) {
        LogInfra.Log.i(tag, "handleMessage() what = " + what);
      }
      if (what == MSG_REFRESH_UI) {
        refreshUi();
      }
    }
  };

  private void updateArrowVisibility() {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "checkLRArrowVis()");
    }
    // Element 0 controls the left arrow and element 1 the right. INVISIBLE keeps the arrow's space
    // so the strip does not shift.
    boolean[] leftRight = Util4Diy.checkArrowVisibility(groups.size(), groupLayoutManager);
    if (ivPre != null) {
      ivPre.setVisibility(leftRight[0] ? View.VISIBLE : View.INVISIBLE);
    }
    if (ivNext != null) {
      ivNext.setVisibility(leftRight[1] ? View.VISIBLE : View.INVISIBLE);
    }
  }

  private void changeDiyGroup2(int type, Collection<Integer> ids) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "changeGroup() groupId = " + type + " ; chooseEffectIds.size = " + ids.size());
    }
    showLoading();
    // type is sent as the group id, together with the selected effect IDs.
    RequestChangeDiyGroup requestChangeDiyGroup = new RequestChangeDiyGroup(transactions.createTransaction(), type, ids);
    Cache.get(IDiyNet.class)
        .changeDiyGroup(requestChangeDiyGroup)
        .enqueue(new Network.IHCallBack<>(requestChangeDiyGroup));
  }

  protected void dismissLoading() {
    // The shared event key lets this call hide the dialog that showLoading opened.
    LoadingDialog.hideByKey("OneGroupDiyEditAc");
  }

  protected void showLoading() {
    // 60 * 1000L is 60,000 ms, passed as the dialog's delay.
    LoadingDialog.createWithDelayAndListener(this, 60 * 1000L
        , null).setEventKey("OneGroupDiyEditAc").show();
  }
}
