/*
 * Shows the warning records of one device and keeps them current from a local database and the
 * network. In onCreate the store is opened, a background task deletes stored rows older than the
 * clear time, loads up to 30 cached rows and issues the first request. Each request asks for 100
 * rows after the time cursor lastTime. Responses are saved to the database, then merged on the
 * main thread into the one warnings list the adapter gets, dropping repeated message ids. Full
 * pages trigger another request; a shorter page or an error ends the load, which sorts the list
 * and posts message 100 to refresh the views. Images still uploading or awaiting a check are
 * registered with ImgStatusManager, and status events update them and the top rows.
 */
package com.lanronia.h5026.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.h5026.R;
import com.lanronia.h5026.detail.db.DbController;
import com.lanronia.h5026.push.EventWarningPush;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements WarningClickListener so that the adapter reports row taps here, which opens the image
 * viewer.
 */
public class WarningListAc extends AbsNetActivity implements WarningAdapter.WarningClickListener {

  private static final String INTENT_KEY_SKU = "intent_ac_key_sku";
  private static final String INTENT_KEY_DEVICE = "intent_ac_key_device";
  private static final String INTENT_KEY_CALL_NUM = "intent_ac_key_callNum";
  private static final String INTENT_KEY_LASTCLEARTIME = "intent_ac_key_lastClearTime";
  @BindView(5414)
  TextView btnCallTv;
  @BindView(7064)
  TextView tipsTv;
  @BindView(6628)
  PullDownView pullDownView;
  @BindView(7388)
  RecyclerView warningList;
  @BindView(6521)
  TextView noWarningRecordTv;
  @BindView(6491)
  NetFailFreshViewV1 netFailFreshViewV1;

  /**
   * Read from the launch extras; sku and deviceId key the database store, every request and the
   * analytics call.
   */
  private String sku, deviceId, callNum;
  /**
   * Handed to the adapter in onCreate; it is prepended to, sorted in place and read for message
   * and image ids, so each change needs a matching adapter notification.
   */
  private List<Warning> warnings = new ArrayList<>();
  private WarningAdapter adapter;
  /**
   * Set when a page is merged, so finishLoad sorts only when rows were added.
   */
  private boolean needSort;
  /**
   * Time cursor sent with each request: taken from the first cached row or from the last row of
   * each network page, and reset to 0 by reload, a reconnect retry and the net_fail state.
   */
  private long lastTime = 0;
  private UiType uiType;
  /**
   * Counts finishLoad calls; the first one makes updateListView do a full refresh instead of a
   * range insert.
   */
  private int requestCount;
  /**
   * Whether updateListView notifies the adapter at all: true on the first load or after a merge.
   */
  private boolean incrementalUpdate;
  /**
   * Rows prepended since the last view refresh; used as the inserted range size and then reset to
   * 0.
   */
  private int insertCount;
  /**
   * Newest alarm first: comparing second to first puts an alarm time of 200 ahead of 100.
   */
  private Comparator<Warning> alarmTimeComparator = (first, second) -> Long.compare(second.getAlarmTime(), first.getAlarmTime());
  private LinearLayoutManager layoutManager;
  /**
   * Runs on the main looper so that list merges and view refreshes share the thread the adapter
   * uses; message 100 is the only one acted on.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      // Queued messages can run after the screen is destroyed, so views are not touched then.
      if (isActivityDestroyed()) {
        return;
      }
      handleRefreshMessage(msg.what);
    }
  };

  @Override
  protected int getContentId() {
    return R.id.ac_container;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.h5026_ac_warning_list;
  }

  @Override
  protected boolean isLightMode() {
    return false;
  }

  @OnClick(5412)
  public void onClickBack(View view) {
    view.setEnabled(false);
    finish();
  }

  @OnClick(5414)
  public void onClickBtnCall() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    // startActivity throws when no app can handle the dial intent; the exception is caught, and
    // the analytics count below is still recorded.
    try {
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callNum));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
    AnalyticsRecorder.getInstance().recordTimes("use_count", sku, "call");

  }

  @Override
  public void onClickWarningItem(int position, Warning warning) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(TAG, "onClickWarningItem() defPos = " + position);
    }
    ArrayList<String> allImageUrls = warning.getValidImg();
    warning.getAlarmTime();
    TimeFormatM timeFormatM = TimeFormatM.getInstance();
    String timeText = timeFormatM.formatFullDateTime(warning.getAlarmTime());
    ImgShowAc.launch(this, deviceId, position, allImageUrls, timeText, 3);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    sku = intent.getStringExtra(INTENT_KEY_SKU);
    deviceId = intent.getStringExtra(INTENT_KEY_DEVICE);
    callNum = intent.getStringExtra(INTENT_KEY_CALL_NUM);
    btnCallTv.setText(ResUtil.getStringFormat(R.string.h5026_call, callNum));
    netFailFreshViewV1.setListener(() -> {
      reload();
    });
    adapter = new WarningAdapter();
    adapter.setClickListener(this);
    adapter.setItems(warnings);
    layoutManager = new LinearLayoutManager(this);
    warningList.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) == 0) {
          outRect.top = AppUtil.getScreenWidth() * 5 / 375;
        }
        outRect.bottom = AppUtil.getScreenWidth() * 10 / 375;
      }

    });
    warningList.setLayoutManager(layoutManager);
    warningList.setAdapter(adapter);
    setUiType(UiType.loading);
    DbController.instance.openStore(AccountConfig.read().getAccountId(), sku, deviceId);
    long clearTime = intent.getLongExtra(INTENT_KEY_LASTCLEARTIME, 0);
    loadFromDb(clearTime);
    // Pull-down reuses the current lastTime, so it fetches only rows after the newest cursor.
    pullDownView.setListener(() -> requestWarnings());

    // At 1080 px width this gives 1080*61/750 = 87 px.
    adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
  }

  @Override
  protected void onDestroy() {
    // Cancels the status requests registered by registerImgStatus under the same class-name tag.
    ImgStatusManager.instance.cancel(WarningListAc.class.getName());
    super.onDestroy();
  }

  @Override
  protected void onErrorResponse(ErrorResponse error) {
    if (error.request instanceof RequestWarning) {
      if (pullDownView != null) {
        pullDownView.finishRefresh(false);
      }
      if (UiType.loading.equals(uiType)) {
        if (warnings.isEmpty()) {
          setUiType(UiType.net_fail);
        } else {
          finishLoad();
        }
      }
    }
    super.onErrorResponse(error);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventWarningPush(EventWarningPush push) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(TAG, "onEventWarningPush()");
    }
    requestWarnings();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onImgStatusEvent(ImgStatusEvent event) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(TAG, "onImgStatusEvent()");
    }
    List<Img> imgs = collectPendingImgs();
    if (imgs.isEmpty()) {
      return;
    }
    LongSparseArray<Img> downloadableImgs = event.getDownloadableImgs();
    LongSparseArray<Img> failedImgs = event.getFailedImgs();
    ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
      @Override
      protected void runSafe() {
        DbController.updateImages(AccountConfig.read().getAccountId(), sku, deviceId, failedImgs, downloadableImgs);
      }
    });
    List<Long> imgCodes = new ArrayList<>();
    for (Img img : imgs) {
      long imgId = img.getImgId();
      // The failed status is checked first, so an id present in both arrays takes its failed
      // values.
      Img failed = failedImgs.get(imgId);
      if (failed != null) {
        imgCodes.add(imgId);
        img.copyParams(failed);
        continue;
      }
      Img downloadable = downloadableImgs.get(imgId);
      if (downloadable != null) {
        imgCodes.add(imgId);
        img.copyParams(downloadable);
      }
    }
    if (!imgCodes.isEmpty()) {
      try {
        // A set so that each position is notified once.
        Set<Integer> notifySet = new HashSet<>();
        int size = warnings.size();
        // Only the first rows are checked, at most four: with 10 warnings rows 0 to 3, with 2
        // warnings rows 0 and 1.
        int checkSize = Math.min(4, size);
        for (int i = 0; i < checkSize; i++) {
          Warning warning = warnings.get(i);
          List<Long> supportImgIds = warning.supportImgIds();
          if (containsAny(imgCodes, supportImgIds)) {
            notifySet.add(i);
          }
        }
        for (Integer position : notifySet) {
          adapter.notifyItemChanged(position);
        }
      } catch (Exception e) {
        e.printStackTrace();
        adapter.notifyDataSetChanged();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNetChangeEvent(NetChangeEvent event) {
    if (NetUtil.isNetworkAvailable(this) && UiType.net_fail.equals(uiType)) {
      lastTime = 0;
      setUiType(UiType.loading);
      requestWarnings();
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onResponseWarning(ResponseWarning response) {
    if (!transactions.isMyTransaction(response)) {
      return;
    }
    List<Warning> warnings = response.getData();
    int size = warnings == null ? 0 : warnings.size();
    if (LogInfra.openLog()) {
      LogInfra.Log.i(TAG, "ResponseWarning() size = " + size);
    }
    if (size > 0) {
      DbController.saveWarnings(AccountConfig.read().getAccountId(), sku, deviceId, warnings);
    }
    EventWarningListRead.publish(sku, deviceId);
    // The list merge runs on the main thread, where the adapter reads the same list.
    handler.post(() -> mergeWarnings(warnings, size));
  }

  /**
   * size is the page size before duplicates are removed, so a full page of 100 that was all
   * repeats still asks for the next page. Example: 100 rows, 30 already listed: 70 are prepended,
   * insertCount grows by 70 and another request follows; a page of 40 ends the load.
   */
  private void mergeWarnings(List<Warning> warnings, int size) {
    if (isActivityDestroyed()) {
      return;
    }
    if (size > 0) {
      // The cursor comes from getTime of the page's last row, not from the alarm time used for
      // sorting.
      lastTime = warnings.get(size - 1).getTime();
      if (LogInfra.openLog()) {
        LogInfra.Log.w(TAG, "curLastTime = " + lastTime);
      }
      List<Long> curMsgIds = collectMessageIds();
      if (!curMsgIds.isEmpty()) {
        for (Iterator<Warning> it = warnings.iterator(); it.hasNext(); ) {
          Warning next = it.next();
          if (curMsgIds.contains(next.getMessageId())) {
            it.remove();
          }
        }
      }

      // New rows go on top; finishLoad then sorts the whole list by alarm time.
      this.warnings.addAll(0, warnings);
      needSort = true;
      insertCount += warnings.size();
    }
    if (size < 100) {
      finishLoad();
    } else {
      requestWarnings();
    }

  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (!isActivityDestroyed() || !UiType.normal.equals(uiType)) {
      int consume = pullDownView.handleTouch(isListAtTop(), event);
      if (consume == 1) {
        return false;
      }
      if (consume == 2) {
        return true;
      }
      if (consume == 0) {
        return super.dispatchTouchEvent(event);
      }
    }
    return super.dispatchTouchEvent(event);
  }

  /**
   * Called after the last page or after an error with cached rows. The view refresh goes through
   * the handler as message 100, and image statuses are registered for the whole list.
   */
  private void finishLoad() {
    requestCount++;
    if (needSort) {
      try {
        Collections.sort(warnings, alarmTimeComparator);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    incrementalUpdate = requestCount <= 1 || needSort;
    needSort = false;
    handler.sendEmptyMessage(100);
    registerImgStatus(warnings);
  }

  /**
   * An empty list counts as at the top; otherwise the first row must be fully visible, so a partly
   * scrolled first row returns false.
   */
  private boolean isListAtTop() {
    int count = layoutManager.getItemCount();
    if (count == 0) {
      return true;
    }
    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
    return position == 0;
  }

  /**
   * The call button is hidden while there are no rows.
   */
  private void updateListView() {
    setUiType(UiType.normal);
    boolean isWarningEmpty = warnings.isEmpty();
    btnCallTv.setVisibility(isWarningEmpty ? View.GONE : View.VISIBLE);
    if (isWarningEmpty) {
      noWarningRecordTv.setVisibility(View.VISIBLE);
      warningList.setVisibility(View.GONE);
    } else {
      noWarningRecordTv.setVisibility(View.GONE);
      warningList.setVisibility(View.VISIBLE);
      if (incrementalUpdate) {
        if (requestCount == 1) {
          adapter.notifyDataSetChanged();
        } else {
          try {
            // Capped by the list size; with insertCount 5 rows 0 to 4 are inserted, and the rest
            // of the rows are refreshed without reloading their images.
            int makeCount = Math.min(insertCount, warnings.size());
            adapter.notifyItemRangeInserted(0, makeCount);
            adapter.refreshWithoutImages();
          } catch (Exception e) {
            adapter.notifyDataSetChanged();
          }

        }
      }
    }
    // Reset even when no notification was made, so the next merge counts from zero.
    insertCount = 0;
  }

  private void handleRefreshMessage(int what) {
    if (what == 100) {
      updateListView();
      if (pullDownView != null) {
        pullDownView.finishRefresh(true);
      }
    }
  }

  /**
   * Used by mergeWarnings to drop incoming rows already in the list.
   */
  private List<Long> collectMessageIds() {
    List<Long> ids = new ArrayList<>();
    for (Warning warning : warnings) {
      ids.add(warning.getMessageId());
    }
    return ids;
  }

  /**
   * Each call creates a new transaction, which onResponseWarning checks; the page size of 100
   * matches the threshold mergeWarnings uses to ask for more.
   */
  private void requestWarnings() {
    if (isActivityDestroyed()) {
      return;
    }
    long timeMills = lastTime;
    if (LogInfra.openLog()) {
      LogInfra.Log.w(TAG, "timeMills = " + timeMills);
    }
    int count = 100;
    RequestWarning request = new RequestWarning(transactions.createTransaction(), sku, deviceId, timeMills, count, false);
    IDetailNet net = Cache.get(IDetailNet.class);
    net.getWarningList(sku, deviceId, timeMills, count, request.getType())
        .enqueue(new Network.IHCallBack<ResponseWarning>(request));
  }

  /**
   * Returns true on the first shared id; an empty checkIds gives false.
   */
  private boolean containsAny(List<Long> existIds, List<Long> checkIds) {
    for (Long id : checkIds) {
      if (existIds.contains(id)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Does nothing when sku or deviceId is empty; callNum and the clear time are passed on
   * unchecked.
   */
  public static void start(Context context, String sku, String deviceId, String callNum, long lastClearTimeMills) {
    if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(deviceId)) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString(INTENT_KEY_SKU, sku);
    bundle.putString(INTENT_KEY_DEVICE, deviceId);
    bundle.putString(INTENT_KEY_CALL_NUM, callNum);
    bundle.putLong(INTENT_KEY_LASTCLEARTIME, lastClearTimeMills);
    JumpUtil.jump(context, WarningListAc.class, bundle);
  }

  /**
   * Called from the failure view; restarts from cursor 0 without switching back to the loading
   * view.
   */
  private void reload() {
    lastTime = 0;
    requestWarnings();
  }

  /**
   * Runs on a worker thread. When nothing is cached, lastTime keeps its value and the first
   * request still goes out.
   */
  private void loadFromDb(long lastClearTimeMills) {
    ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
      @Override
      protected void runSafe() {
        long clearTime = lastClearTimeMills;
        long accountId = AccountConfig.read().getAccountId();
        DbController.deleteWarningsBefore(accountId, sku, deviceId, clearTime);
        List<Warning> list = DbController.loadWarnings(accountId, sku, deviceId, 30, clearTime);
        if (!list.isEmpty()) {
          warnings.addAll(list);
          // The cursor comes from the first of the loaded rows.
          lastTime = list.get(0).getTime();
        }
        requestWarnings();
      }
    });
  }

  /**
   * Splits pending images into uploading ids and ids awaiting a check, and skips registration when
   * both are empty.
   */
  private void registerImgStatus(List<Warning> warnings) {
    if (warnings == null || warnings.isEmpty()) {
      return;
    }
    List<Long> loadingImg = new ArrayList<>();
    List<Long> failedImge = new ArrayList<>();
    for (Warning warning : warnings) {
      List<Img> imgUrl = warning.getImgUrl();
      if (imgUrl == null || imgUrl.isEmpty()) {
        continue;
      }
      for (Img img : imgUrl) {
        if (img.isUploading()) {
          loadingImg.add(img.getImgId());
        } else if (img.isUploadFailCheck()) {
          failedImge.add(img.getImgId());
        }
      }
    }

    if (loadingImg.isEmpty() && failedImge.isEmpty()) {
      return;
    }
    ImgStatusManager.instance.requestStatus(WarningListAc.class.getName(), true, loadingImg, failedImge);
  }

  /**
   * net_fail also resets lastTime; normal leaves noWarningRecordTv to updateListView.
   */
  private void setUiType(UiType type) {
    uiType = type;
    if (UiType.loading.equals(type)) {
      netFailFreshViewV1.showLoading();
      tipsTv.setVisibility(View.GONE);
      warningList.setVisibility(View.GONE);
      noWarningRecordTv.setVisibility(View.GONE);
    } else if (UiType.net_fail.equals(type)) {
      lastTime = 0;
      netFailFreshViewV1.showFailure();
      tipsTv.setVisibility(View.GONE);
      warningList.setVisibility(View.GONE);
      noWarningRecordTv.setVisibility(View.GONE);
    } else if (UiType.normal.equals(type)) {
      netFailFreshViewV1.hide();
      tipsTv.setVisibility(View.VISIBLE);
      warningList.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns the Img objects as getImgUrl gives them, so copyParams in onImgStatusEvent changes
   * what the rows show.
   */
  private List<Img> collectPendingImgs() {
    List<Img> imgs = new ArrayList<>();
    for (Warning warning : warnings) {
      List<Img> imgUrl = warning.getImgUrl();
      if (imgUrl == null || imgUrl.isEmpty()) {
        continue;
      }
      for (Img img : imgUrl) {
        if (!img.isUploading() && !img.isUploadFailCheck()) {
          continue;
        }
        imgs.add(img);
      }
    }
    return imgs;
  }

  /**
   * Changed only through setUiType, which shows and hides the views for each state.
   */
  private enum UiType {
    loading,
    normal,
    net_fail
  }

}
