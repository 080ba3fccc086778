/*
 * Persisted list of devices for the signed-in case, loaded through StorageInfra and saved with
 * writeDef from AbsConfig. Each mutating method changes absDeviceList and then calls writeDef, so
 * the stored copy follows every change. Entries are matched by getSku and getDevice.
 */
package com.lanronia.base2home.main;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DeviceListConfig extends AbsConfig {
    protected List<AbsDevice> absDeviceList = new ArrayList<>();

    /**
     * Returns the stored instance, or creates and saves an empty one on first use, so callers
     * never get null.
     */
    public static DeviceListConfig read() {
        DeviceListConfig ret = StorageInfra.get(DeviceListConfig.class);
        if (ret == null) {
            ret = new DeviceListConfig();
            ret.writeDef();
        }
        return ret;
    }

    @Override
    protected void initDefaultAttrs() {

    }

    public void clear() {
        absDeviceList.clear();
        writeDef();
    }

    /**
     * Hands out the live list. Changes made through it are not saved until some method here calls
     * writeDef.
     */
    public List<AbsDevice> getAbsDeviceList() {
        return absDeviceList;
    }

    public HashSet<String> getDeviceSkuSet() {
        // Returns null rather than an empty set when nothing is stored, which DeviceList.getSkuSet
        // treats as the cue to fall back.
        if (absDeviceList == null || absDeviceList.isEmpty()) {
            return null;
        }
        HashSet<String> set = new HashSet<>();
        for (AbsDevice device : absDeviceList) {
            set.add(device.getSku());
        }
        return set;
    }

    public boolean hadDeviceAdd() {
        return absDeviceList != null && !absDeviceList.isEmpty();
    }

    public void initDeviceList(List<AbsDevice> list) {
        absDeviceList.clear();
        if (list != null && !list.isEmpty()) {
            absDeviceList.addAll(list);
        }
        writeDef();
    }

    /**
     * Removes at most one entry, the first whose sku and device id both match. An empty sku or sn
     * returns without saving.
     */
    public void remove(String sku, String sn) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(sn)) {
            return;
        }
        for (Iterator<AbsDevice> iterator = absDeviceList.iterator(); iterator.hasNext(); ) {
            AbsDevice device = iterator.next();
            String skuTemp = device.getSku();
            String snTemp = device.getDevice();
            if (sku.equals(skuTemp) && sn.equals(snTemp)) {
                iterator.remove();
                break;
            }
        }
        writeDef();
    }

    /**
     * Builds keys as sku_sn plus sku_sn_t for each t, e.g. sku A, sn 1, subIds 2 gives A_1 and
     * A_1_2.
     */
    public void removeMainWithSub(String sku, String sn, int ... subIds) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(sn)) {
            return;
        }
        Iterator<AbsDevice> iterator = absDeviceList.iterator();
        List<String> skuAndSnList = new ArrayList<>();
        skuAndSnList.add(sku + "_" + sn);
        if(null != subIds && subIds.length > 0) {
            for (int t: subIds) {
                skuAndSnList.add(sku + "_" + sn + "_" + t);
            }
        }
        // Unlike remove, this loop does not stop at a match, so every entry whose sku_device key
        // is in the list goes, duplicates included. A sub-device is one whose device id is sn_t;
        // for example, sku A with device 1_2 forms A_1_2.
        while(iterator.hasNext()) {
            AbsDevice next = iterator.next();
            String tmpSku = next.getSku();
            String tmpSn = next.getDevice();
            String key = tmpSku + "_" + tmpSn;
            if(skuAndSnList.contains(key)) {
                iterator.remove();
            }
        }
        writeDef();
    }
}
