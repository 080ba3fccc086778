/*
 * Lets the user request an emailed export of a device's recorded data. The recipient is either the
 * account email or a typed address, the sampling interval comes from five options, and the start
 * and end date-times come from two collapsible pickers. onCreate reads the device uuid and sku
 * from the intent, finishing at once if either is missing, and tags each interval view with its
 * minute value from a resource array. onClickExport checks the email, both times and that end is
 * after start, then shows a progress dialog and enqueues a DataExportRequest. The dialog is hidden
 * when a DataExportResponse event arrives or onErrorResponse runs. startTime and endTime are
 * written only by onTimeChoose and read by the export and picker-toggle handlers.
 */
package com.lanronia.temhum.device.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.InputUtil;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.temhum.R;
import com.lanronia.temhum.custom.ExportDataDialog;
import com.lanronia.temhum.custom.TimeChooseView;
import com.lanronia.temhum.device.H5Config;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.net.DataExportRequest;
import com.lanronia.temhum.net.DataExportResponse;
import com.lanronia.temhum.net.INet;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.ui.AbsNetActivity;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExportDataActivity extends AbsNetActivity
    implements TimeChooseView.ChooseTimeListener {
  @BindView(2131427631) ScrollView scrollView;
  @BindView(2131427459) EditText email;
  @BindView(2131427398) TextView chooseAccountEmail;
  @BindView(2131427530) TextView interval0;
  @BindView(2131427531) TextView interval1;
  @BindView(2131427532) TextView interval2;
  @BindView(2131427533) TextView interval3;
  @BindView(2131427534) TextView interval4;
  @BindView(2131427689) TextView startTimeChoose;
  @BindView(2131427463) TextView endTimeChoose;
  @BindView(2131427692) TimeChooseView startTimeTimeChoose;
  @BindView(2131427466) TimeChooseView endTimeTimeChoose;

  private String deviceUuid;
  private Sku sku;

  /**
   * True means the account email is used and the typed email field is hidden; onCreate starts it
   * false.
   */
  private boolean emailCollapsed;
  private boolean startTimeExpanded;
  private boolean endTimeExpanded;

  /**
   * Keyed by view id rather than position; each view's tag holds its interval in minutes, set in
   * onCreate.
   */
  private SparseArray<TextView> intervalViews = new SparseArray<>();
  /**
   * Holds a view id, not an index, so it can be compared directly with the clicked view's id.
   */
  private int selectedIntervalId;
  private List<String> monthNames = new ArrayList<>();

  /**
   * Each holds {year, month starting at 1, day, hour, minute} and stays null until the matching
   * picker reports a choice.
   */
  private int[] startTime;
  private int[] endTime;

  /**
   * Posting the scroll on the main looper, rather than scrolling in the click handler, runs it
   * after the current handler returns and the picker has been made visible.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  private Runnable scrollRunnable = new Runnable() {
    @Override
    public void run() {
      scrollToBottom();
    }
  };

  private void scrollToBottom() {
    // A scroll still queued while the activity is finishing is skipped.
    if (isFinishing()) {
      return;
    }
    if (scrollView != null) {
      scrollView.fullScroll(View.FOCUS_DOWN);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String deviceUuid = getIntent().getStringExtra("intent_ac_key_device_uuid");
    String skuName = getIntent().getStringExtra("intent_ac_key_sku");
    sku = Sku.createSkuByName(skuName);
    this.deviceUuid = deviceUuid;
    // Both values are needed later for the request, so the screen closes instead of running
    // without them.
    if (TextUtils.isEmpty(deviceUuid) || null == sku) {
      LogInfra.Log.e(TAG, "参数错误 device = " + deviceUuid + " ; skuName = " + skuName);
      finish();
      return;
    }
    emailCollapsed = false;
    updateEmailVisibility();

    // The loop runs over the resource array's length and indexes these five views with it, so the
    // array may hold at most five entries.
    TextView[] views = new TextView[] {interval0, interval1, interval2, interval3, interval4};
    int[] intervals = getResources().getIntArray(R.array.temhum_interval);
    int len = intervals.length;
    for (int i = 0; i < len; i++) {
      TextView view = views[i];
      view.setTag(intervals[i]);
      int id = view.getId();
      intervalViews.append(id, view);
    }
    // The first option is selected by default, so an interval is always set when export is
    // pressed.
    selectedIntervalId = R.id.interval0;
    updateIntervalViews();

    String[] months = getResources().getStringArray(R.array.temhum_months);
    monthNames.addAll(Arrays.asList(months));

    startTimeTimeChoose.setListener(this);
    endTimeTimeChoose.setListener(this);
  }

  private void updateIntervalViews() {
    int size = intervalViews.size();
    for (int i = 0; i < size; i++) {
      TextView view = intervalViews.valueAt(i);
      updateIntervalView(view, view.getId() == selectedIntervalId);
    }
  }

  private void updateIntervalView(TextView view, boolean choose) {
    // The tag was stored as an Integer in onCreate; this cast unboxes it.
    int time = (int) view.getTag();
    String text = formatInterval(time);
    int res =
        choose
            ? R.mipmap.temhum_sensor_export_btn_choose
            : R.mipmap.temhum_sensor_export_btn_unchoose;
    // The icon is scaled to 6.4% of screen width; on a 1080 px wide screen that is 69 px.
    int size = (int) (AppUtil.getScreenWidth() * 0.064f);
    Drawable drawable = ResUtil.getDrawable(res);
    drawable.setBounds(0, 0, size, size);
    view.setCompoundDrawables(drawable, null, null, null);
    view.setText(text);
  }

  /**
   * Values under 60 are shown as minutes and others as whole hours by integer division, with 10 as
   * the cutoff between the two strings. For example 5 uses temhum_minute, 30 uses temhum_minutes,
   * 90 becomes 1 with temhum_hour and 720 becomes 12 with temhum_hours.
   */
  private String formatInterval(int minute) {
    if (minute < 60) {
      if (minute >= 10) {
        return minute + " " + ResUtil.getString(R.string.temhum_minutes);
      }
      return minute + " " + ResUtil.getString(R.string.temhum_minute);
    } else {
      int hours = minute / 60;

      if (hours >= 10) {
        return hours + " " + ResUtil.getString(R.string.temhum_hours);
      }

      return hours + " " + ResUtil.getString(R.string.temhum_hour);
    }
  }

  @Override
  protected int getAcContentRootViewId() {
    return R.id.ac_container;
  }

  @Override
  protected int getLayout() {
    return R.layout.temhum_activity_export_data;
  }

  @OnClick(2131427375)
  public void onClickBack(View v) {
    // Disabling the button ignores further taps while the activity finishes.
    v.setEnabled(false);
    finish();
  }

  @OnClick(2131427398)
  public void onClickAccountEmail(View v) {
    LogInfra.Log.i(TAG, "onClickAccountEmail()");
    // The keyboard is hidden only when switching to the account email, since the typed field is
    // about to be hidden.
    emailCollapsed = !emailCollapsed;
    if (emailCollapsed) {
      InputUtil.hideSoftInput((View) email);
    }
    updateEmailVisibility();
  }

  private void updateEmailVisibility() {
    int visibility = emailCollapsed ? View.GONE : View.VISIBLE;
    email.setVisibility(visibility);
    int res =
        emailCollapsed
            ? R.mipmap.temhum_sensor_export_btn_choose
            : R.mipmap.temhum_sensor_export_btn_unchoose;
    int size = (int) (AppUtil.getScreenWidth() * 0.064f);
    Drawable drawable = ResUtil.getDrawable(res);
    drawable.setBounds(0, 0, size, size);
    chooseAccountEmail.setCompoundDrawables(drawable, null, null, null);
  }

  @OnClick({2131427530, 2131427531, 2131427532, 2131427533, 2131427534})
  public void onClickInterval(View v) {
    int id = v.getId();
    // Tapping the already selected option returns early and skips redrawing every icon.
    if (id == selectedIntervalId) {
      return;
    }
    selectedIntervalId = id;
    updateIntervalViews();
  }

  @OnClick(2131427471)
  public void onClickExport(View v) {
    String email = getExportEmail();
    // The typed-field case has already shown a toast in getExportEmail, so this returns quietly.
    if (TextUtils.isEmpty(email)) {
      return;
    }
    if (this.startTime == null) {
      toast(R.string.temhum_choose_export_start_time);
      return;
    }
    if (this.endTime == null) {
      toast(R.string.temhum_choose_export_end_time);
      return;
    }
    TextView view = intervalViews.get(selectedIntervalId);
    int interval = (int) view.getTag();
    long start = toMillis(this.startTime);
    long end = toMillis(this.endTime);
    // With a range of 0 the end must be strictly later than the start; equal times are rejected
    // too.
    if (!isWithinRange(0, start, end)) {
      toast(R.string.temhum_time_dif_error);
      return;
    }
    // The dialog opens before the request is sent and is closed by either the response event or
    // the error callback.
    ExportDataDialog.newInstance(this).show();
    // The stored config flag is read at export time and sent with the request.
    H5Config config = H5Config.read();
    boolean fahOpen = config.isFahOpen();
    DataExportRequest request =
        new DataExportRequest(
            transactions.createTransaction(),
            email,
            interval,
            start,
            end,
            deviceUuid,
            sku.name(),
            fahOpen,
            false);
    // The request is asynchronous, and its result comes back through onDataExportResponse or
    // onErrorResponse rather than a return value.
    Cache.get(INet.class).dataExport(request).enqueue(new Network.IHCallBack(request));
  }

  private long toMillis(int[] value) {
    // Returns -1 for null or a wrong-length array; the export path checks for null first and
    // always stores five elements.
    if (null != value && value.length == 5) {
      Calendar calendar = Calendar.getInstance();
      // Calendar months start at 0, so the stored month 1 becomes 0. Seconds and milliseconds are
      // zeroed, so times compare at minute precision in the device's default time zone.
      calendar.set(value[0], value[1] - 1, value[2], value[3], value[4], 0);
      calendar.set(Calendar.MILLISECOND, 0);
      return calendar.getTimeInMillis();
    }
    return -1L;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDataExportResponse(DataExportResponse response) {
    LogInfra.Log.i(TAG, "onDataExportResponse()");
    toast(response.message);
    ExportDataDialog.hideDialog();
  }

  @Override
  protected void onErrorResponse(ErrorResponse result) {
    super.onErrorResponse(result);
    ExportDataDialog.hideDialog();
  }

  private String getExportEmail() {
    // In account mode the stored account email is returned as is, and an empty one makes
    // onClickExport return without a toast.
    if (emailCollapsed) {
      return AccountConfig.read().getEmail();
    }
    String text = email.getText().toString();
    if (TextUtils.isEmpty(text)) {
      toast(R.string.email_is_empty);
      return null;
    }
    return text;
  }

  @OnClick(2131427690)
  public void onClickStartTime(View v) {
    LogInfra.Log.i(TAG, "onClickStartTime()");

    // Each tap toggles the picker open or closed. A previous choice is reapplied so that reopening
    // shows the last picked time rather than the picker's own state.
    startTimeExpanded = !startTimeExpanded;
    updateStartTimeView();
    if (startTime != null) {
      startTimeTimeChoose.applyDate(startTime);
    }
    if (startTimeExpanded) {
      // Removing before posting keeps at most one pending scroll, however quickly the pickers are
      // toggled.
      handler.removeCallbacks(scrollRunnable);
      handler.post(scrollRunnable);
    }
  }

  private void updateStartTimeView() {
    int visibility = startTimeExpanded ? View.VISIBLE : View.GONE;
    startTimeTimeChoose.setVisibility(visibility);

    Drawable drawable =
        ResUtil.getDrawable(
            startTimeExpanded
                ? R.mipmap.sensor_export_arrow_down
                : R.mipmap.sensor_export_arrow_right);
    // The arrow is scaled to 7.5% of screen width, slightly larger than the 6.4% radio icons.
    int size = (int) (AppUtil.getScreenWidth() * 0.075f);
    drawable.setBounds(0, 0, size, size);
    startTimeChoose.setCompoundDrawables(null, null, drawable, null);
  }

  @OnClick(2131427464)
  public void onClickEndTime(View v) {
    LogInfra.Log.i(TAG, "onClickEndTime()");

    endTimeExpanded = !endTimeExpanded;
    updateEndTimeView();

    if (endTime != null) {
      endTimeTimeChoose.applyDate(endTime);
    }
    if (endTimeExpanded) {
      handler.removeCallbacks(scrollRunnable);
      handler.post(scrollRunnable);
    }
  }

  private void updateEndTimeView() {
    int visibility = endTimeExpanded ? View.VISIBLE : View.GONE;
    endTimeTimeChoose.setVisibility(visibility);

    Drawable drawable =
        ResUtil.getDrawable(
            endTimeExpanded
                ? R.mipmap.sensor_export_arrow_down
                : R.mipmap.sensor_export_arrow_right);
    int size = (int) (AppUtil.getScreenWidth() * 0.075f);
    drawable.setBounds(0, 0, size, size);
    endTimeChoose.setCompoundDrawables(null, null, drawable, null);
  }

  @Override
  public void onTimeChoose(TimeChooseView view, int year, int month, int day, int hour, int minute) {
    String text = formatDateTime(year, month, day, hour, minute);
    int id = view.getId();
    // Both pickers share this listener, so the view id decides which time is stored. Choosing
    // collapses that picker and switches its label to black text.
    if (id == R.id.start_time_time_choose) {
      startTime = new int[] {year, month, day, hour, minute};
      startTimeChoose.setText(text);
      startTimeChoose.setTextColor(ResUtil.getColor(R.color.FF000000));
      startTimeExpanded = false;
      updateStartTimeView();
    } else if (id == R.id.end_time_time_choose) {
      endTime = new int[] {year, month, day, hour, minute};
      endTimeChoose.setText(text);
      endTimeChoose.setTextColor(ResUtil.getColor(R.color.FF000000));
      endTimeExpanded = false;
      updateEndTimeView();
    }
  }

  @Override
  protected void onDestroy() {
    // Removing the pending scroll keeps the handler from running it after the activity is
    // destroyed.
    handler.removeCallbacks(scrollRunnable);
    super.onDestroy();
  }

  private String formatDateTime(int year, int month, int day, int hour, int minute) {
    // The month from the picker starts at 1, so it is reduced by 1 to index the month names list.
    return year + " " + monthNames.get(month - 1) + " " + day + " " + hour + ":" + minute;
  }

  /**
   * maxRange is in minutes and is turned into milliseconds; the gap must be strictly greater. For
   * example, 5 requires more than 300000 ms between start and end.
   */
  private boolean isWithinRange(int maxRange, long start, long end) {
    return end - start > (long) maxRange * 60 * 1000;
  }
}
