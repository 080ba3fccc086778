/*
 * Bulb settings base that renames a device on the server when the account has a token, and
 * otherwise in the local offline device list. It also asks for confirmation before a delete.
 */
package com.lanronia.ui.ac;

import butterknife.OnClick;

import com.lanronia.base2home.R2;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;

public abstract class AbsBleBulbSettingAcV1 extends AbsBulbSettingAc {

  private void saveOfflineDeviceName(String deviceName) {
    // Looks up the stored offline record by the sku and device fields inherited from the base
    // class.
    AbsDevice absDevice = OfflineDeviceListConfig.read().getDevices(sku, device);
    // When no record is found, the rename is logged and abandoned, so neither the field nor the
    // screen changes.
    if (null == absDevice) {
      if (LogInfra.openLog()) {
        LogInfra.Log.e(tag, "未在本地找到sku = " + sku + " ； device = " + device + " 的记录");
      }
      return;
    }
    //修改名称，保存下本地
    absDevice.setDeviceName(deviceName);
    // The renamed record is written back through addOfflineDevice; the field and the screen are
    // updated only after that.
    OfflineDeviceListConfig.read().addOfflineDevice(absDevice);
    this.deviceName = deviceName;
    applyDeviceName();
  }

  @Override
  protected void updateDeviceName(String deviceNameOrigin) {
    // Having a token selects the base class path; without one the name is kept on the device only.
    if (AccountConfig.read().isHadToken()) {
      super.updateDeviceName(deviceNameOrigin);
    } else {
      saveOfflineDeviceName(deviceNameOrigin);
    }
  }

  /**
   * Delete asks first; the device is unbound only on confirm.
   */
  @OnClick(R2.id.btn_delete)
  public void onClickBtnDelete() {
    if (ClickUtil.instance.isRapidClick()) return;
    showUnbindDialog();
  }
}
