/*
 * Event type meant to hold a list of stored QNScaleStoreData records.
 */
package com.lanronia.scalev1.event;

import com.yolanda.health.qnblesdk.out.QNScaleStoreData;

import java.util.List;

public class LoadDataEv {
    public List<QNScaleStoreData> dataList;

    public LoadDataEv(QNScaleStoreData storeData) {

    }
}
