/*
 * Contract for each link in the processor chain. parse returns null when the link does not
 * recognize the event, which lets the next link try.
 */
package com.lanronia.base2home.main.choose;

import android.app.Activity;

import com.lanronia.ble.event.ScanEvent;

public interface IBleProcessor {
    BaseBleDeviceModel parse(ScanEvent event);

    //返回false 继续传递 返回true拦截
    boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean isShowChangeDeviceActivity);
}
