/*
 * Keeps the device rows of a same-model group's detail view in step with the group and with BLE
 * state. The constructor and refreshDeviceItems build one item per group device, and
 * refreshDeviceItems carries each device's last status across a rebuild by matching device keys.
 * updateDeviceStatuses and setAllDevicesOffline rewrite statuses in place and redraw the list.
 * After destroy clears the item list, a flag makes every update method return early.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.samemode;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.group.FactorOpM;
import com.lanronia.home.main.device.scenes.detail.function.devices.BaseDevicesViewV1;
import com.lanronia.home.main.device.scenes.detail.function.devices.choose.SameModeChooseDeviceActivity;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SameModeDevicesView extends BaseDevicesViewV1 {
  /**
   * Set once by clearDeviceItemsOnce; the update and refresh methods check it and return without
   * touching the list.
   */
  private boolean cleared;
  /**
   * Passed to the adapter once in the constructor; later methods only change its contents and call
   * notifyDataSetChanged.
   */
  private List<SameModeDeviceItem> deviceItems = new ArrayList<>();

  public SameModeDevicesView(AppCompatActivity activity, GroupModel group) {
    super(activity, group, new DeviceAdapter());
    List<DeviceModel> devices = group.devices;
    if (devices != null && !devices.isEmpty()) {
      for (DeviceModel device : devices) {
        deviceItems.add(new SameModeDeviceItem(device));
      }
    }
    adapter.setItems(deviceItems);
  }

  private void reportGroupType(GroupType groupType) {
    // A group type outside the six listed leaves the string null, so nothing is recorded.
    String groupTypeStr = null;
    if (GroupType.rgbG.equals(groupType)) {
      groupTypeStr = "rgb";
    } else if (GroupType.switchG.equals(groupType)) {
      groupTypeStr = "onoff";
    } else if (GroupType.defenseG.equals(groupType)) {
      groupTypeStr = "defend";
    } else if (GroupType.bleG.equals(groupType)) {
      groupTypeStr = "ble";
    } else if (GroupType.sameModelG.equals(groupType)) {
      groupTypeStr = "same_model";
    } else if (GroupType.circadianRhythm.equals(groupType)) {
      groupTypeStr = "circadian_rhythm";
    }
    if (TextUtils.isEmpty(groupTypeStr)) {
      return;
    }
    // Counts a "first" scene-making event under the group's type label.
    AnalyticsRecorder.getInstance().recordTimes("scenes_make_times", "first", groupTypeStr);
  }

  private void clearDeviceItemsOnce() {
    if (!cleared) {
      cleared = true;
      deviceItems.clear();
    }
  }

  @Override
  public void destroy() {
    clearDeviceItemsOnce();
    super.destroy();
  }

  @Override
  public void onEditNameClick() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    int gId = group.gId;
    List<DeviceModel> devices = group.devices;
    int type = group.type;
    // Device keys and a factor version are gathered only when the group passes the same-factor
    // check and has devices. Otherwise the chooser gets an empty key list and -1.
    boolean groupModelSupport = FactorOpM.INSTANCE.isSameFactorType(group);
    if (LogInfra.openLog()) {
      LogInfra.Log.i("SameModeDevicesView", "onEditNameClick() groupModelSupport = " + groupModelSupport);
    }
    ArrayList<String> curGroupDeviceKeys = new ArrayList<>();
    int factorVersion = -1;
    if (groupModelSupport && devices != null && !devices.isEmpty()) {
      for (DeviceModel device : devices) {
        curGroupDeviceKeys.add(device.getDeviceOnlyKey());
      }
      // The first device's factor type stands for the whole group.
      factorVersion = FactorOpM.INSTANCE.getFactorType(devices.get(0));
    }
    if (LogInfra.openLog()) {
      LogInfra.Log.i("SameModeDevicesView", "onEditNameClick() type = " + type + " ; factorVersion = " + factorVersion + " ; curGroupDeviceKeys.size = " + curGroupDeviceKeys.size() + " ; groupModelSupport = " + groupModelSupport);
    }
    SameModeChooseDeviceActivity.start(activity, curGroupDeviceKeys, type, factorVersion, gId, groupModelSupport);

  }

  public void setAllDevicesOffline() {
    if (cleared) {
      return;
    }
    for (SameModeDeviceItem item : deviceItems) {
      item.status = 1;
    }
    adapter.notifyDataSetChanged();
  }

  public void updateDeviceStatuses(boolean bleState, HashMap<String, Integer> locationStates) {
    if (cleared) {
      return;
    }
    if (!bleState) {
      // With BLE off, every item becomes offline (1) whatever the map holds.
      for (SameModeDeviceItem item : deviceItems) {
        item.status = 1;
      }
    } else {
      for (SameModeDeviceItem item : deviceItems) {
        // Items are matched by BLE address, and a device missing from the map keeps its current
        // status. For example, map {A:2} with items A and B both at 0 leaves A online and B still
        // searching.
        Integer state = locationStates.get(item.device.bleAddress);
        if (state != null) {
          item.status = state;
        }
      }
    }
    adapter.notifyDataSetChanged();
  }

  public void refreshDeviceItems() {
    if (cleared) {
      return;
    }
    // Reported only when the list is empty while the group has devices. The group's type number is
    // used as an index into the enum's values.
    if (adapter.getItemCount() == 0 && group.hadDevices()) {
      reportGroupType(GroupType.values()[group.type]);
    }
    // Keep the known status of each device across the rebuild
    HashMap<String, Integer> stateInfo = new HashMap<>();
    List<DeviceModel> devices = group.devices;
    if (!deviceItems.isEmpty()) {
      for (SameModeDeviceItem item : deviceItems) {
        stateInfo.put(item.device.getDeviceOnlyKey(), item.status);
      }
      deviceItems.clear();
    }
    if (devices != null && !devices.isEmpty()) {
      for (DeviceModel device : devices) {
        // Matching is by device key, and devices with no saved status start at 0. For example, a
        // device that was online (2) stays 2 after the rebuild, while a newly added one shows as
        // searching.
        Integer state = stateInfo.get(device.getDeviceOnlyKey());
        if (state != null) {
          deviceItems.add(new SameModeDeviceItem(device, state));
        } else {
          deviceItems.add(new SameModeDeviceItem(device));
        }

      }
    }
    adapter.notifyDataSetChanged();
    // Called after the redraw so it works on the rebuilt list.
    refreshVisibility();
  }
}
