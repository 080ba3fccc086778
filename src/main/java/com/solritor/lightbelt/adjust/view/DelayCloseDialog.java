/*
 * Lists delay-close times and sends the chosen one to the light over BLE, and stores it once the
 * device confirms the write. The constructor marks the entry that matches the stored
 * DelayTimeInfo, or an extra off entry at index 0. A click turns the position into a DelayTimeInfo
 * and queues a DelayCloseController. The EventDelayClose write reply, handled on the main thread,
 * closes the loading dialog and, on success, stores the info, announces it, queues another
 * DelayCloseController with no info and hides this dialog.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.lanronia.base2home.custom.DelayTimeModel;
import com.lanronia.base2home.custom.DialogListAdapter;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.SimpleItemDecoration;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.event.UpdateTimeInfoEvent;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.time.DelayCloseController;
import com.solritor.lightbelt.light.controller.time.DelayTimeInfo;
import com.solritor.lightbelt.light.event.EventDelayClose;
import com.solritor.lightbelt.util.MemoryUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 延时关灯弹框
 *
 */
public class DelayCloseDialog extends BaseEventDialog implements BaseListAdapter.OnClickItemCallback {

  @BindView(R.id.list) RecyclerView list;

  @Override public void onClickItem(int position, Object item, View view) {
    applyDelayTime(position, (DelayTimeModel) item, view);
  }

  private DelayCloseDialog(Context context) {
    super(context);
    DialogListAdapter adapter = new DialogListAdapter<DelayTimeModel>();
    DelayTimeInfo delayTimeInfo = MemoryUtil.getInstance().getDelayTimeInfo();
    boolean enabled = delayTimeInfo.enabled;
    int inputHours = delayTimeInfo.inputHours;
    int inputMinutes = delayTimeInfo.inputMinutes;
    List<DelayTimeModel> delayTimeModels = DelayTimeModel.createModels(R.string.minutes, R.string.hour, R.string.hours);
    // The selection is restored only when the feature is on. For example, a stored enabled 1 h 0
    // min marks each entry whose matches(1, 0) is true, and when it is off every time entry stays
    // unselected.
    if(enabled){
      for(DelayTimeModel delayTimeModel : delayTimeModels){
       boolean matched = delayTimeModel.matches(inputHours, inputMinutes);
       delayTimeModel.selected = matched;
      }
    }
    // This off entry is inserted after the loop, so matches never tests it, and applyDelayTime
    // treats position 0 as this entry.
    DelayTimeModel delayTimeModel = new DelayTimeModel();
    delayTimeModel.selected = !enabled;
    delayTimeModels.add(0,delayTimeModel);
    adapter.setItems(delayTimeModels);
    adapter.setClickItemCallback(this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    int dimen = ResUtil.getDimensionDp2Px(12f);
    SimpleItemDecoration itemDecoration = new SimpleItemDecoration(0,dimen,0,0,true);
    list.setLayoutManager(layoutManager);
    list.addItemDecoration(itemDecoration);
    list.setAdapter(adapter);
  }

  public static DelayCloseDialog create(Context context){
    return new DelayCloseDialog(context);
  }

  @Override protected int getLayout() {
    return R.layout.lightbelt_dialog_delay_close;
  }

  public void applyDelayTime(int position, DelayTimeModel delayTimeModel, View view) {
    DelayTimeInfo delayTimeInfo = new DelayTimeInfo();
    // For position 0 only enabled is set, so inputHours and inputMinutes keep the values a new
    // DelayTimeInfo starts with.
    if( position == 0) {
      delayTimeInfo.enabled = false;
    }else {
      int hours = delayTimeModel.hours;
      int minutes = delayTimeModel.minutes;
      delayTimeInfo.enabled = true;
      delayTimeInfo.inputHours = hours;
      delayTimeInfo.inputMinutes = minutes;
    }

    boolean executeResult = BleSingleComm.getInstance().enqueue(new DelayCloseController(delayTimeInfo));
    Log.i(TAG, "exeActionDelayClose = " + executeResult);
    // The loading dialog appears only when the command was queued, and onEventDelayClose hides it
    // when the write reply arrives.
    if (executeResult) {
      LoadingDialog.createDialog(context, 10000L).show();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventDelayClose(EventDelayClose event) {
    boolean write = event.isWrite();
    Log.i(TAG, "onEventDelayClose() isWrite = " + write);

    if (!write) {
      return;
    }

    LoadingDialog.hideDialog();

    // A failed write still closes the loading dialog, but nothing is stored and this dialog stays
    // open.
    if (!event.result) {
      return;
    }

    DelayTimeInfo delayTimeInfo = event.delayTimeInfo;

    saveDelayTimeInfo(delayTimeInfo);
  }

  private void saveDelayTimeInfo(DelayTimeInfo delayTimeInfo) {
    delayTimeInfo.applyInput();
    // The constructor reads this stored info the next time it runs to preselect an entry.
    MemoryUtil.getInstance().setDelayTimeInfo(delayTimeInfo);
    //更新延时时间指示
    UpdateTimeInfoEvent.sendUpdateTimeInfoEvent(false);
    boolean executeResult = BleSingleComm.getInstance().enqueue(new DelayCloseController());
    Log.i(TAG, "exeReadDelayCloseAction = " + executeResult);
    // 无论读取请求是否发送成功，都关闭弹窗
    hide();
  }

  @Override protected int getWidth() {
    // Both sizes scale with screen width. On a 1080 px wide screen the dialog is (int) 960.12 =
    // 960 px wide and (int) 1308.96 = 1308 px tall.
    return (int) (AppUtil.getScreenWidth() * 0.889F);
  }

  @Override protected int getHeight() {
    return  (int) (AppUtil.getScreenWidth() * 1.212F);
  }
}
