/*
 * Keeps a stored record of BLE broadcasts, keyed by device address: one map filled by
 * addBleAddress, one filled by addBleName, and a list of addresses flagged as background. read()
 * loads the saved instance through StorageInfra, or creates one and writes it at once. The add and
 * remove methods change the collections on the ThreadPoolUtil pool and then call writeDef to save,
 * so a read made right after the call may not see the change yet. clear() runs on the calling
 * thread and saves before it returns.
 */
package com.lanronia.base2home.main.ble;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class LocalBleBroadcastConfig extends AbsConfig {

    private HashMap<String, String> bleAddressMap = new HashMap<>();

    private HashMap<String, String> bleNameMap = new HashMap<>();

    private List<String> bleBackgroundAddress = new ArrayList<>();


    public static LocalBleBroadcastConfig read() {
        // A null result means nothing has been stored yet; writing the fresh instance right away
        // lets later reads find it.
        LocalBleBroadcastConfig ble = StorageInfra.get(LocalBleBroadcastConfig.class);
        if (ble == null) {
            ble = new LocalBleBroadcastConfig();
            ble.writeDef();
        }
        return ble;
    }


    void addBleAddress(String ble, String address, boolean background) {
        ThreadPoolUtil.getThreadPool()
            .execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    bleAddressMap.put(address, ble);
                    // The map put simply overwrites the previous value for the address, while the
                    // contains check keeps each address in the background list only once, even
                    // after repeated calls.
                    if (background && !bleBackgroundAddress.contains(address)) {
                        bleBackgroundAddress.add(address);
                    }
                    writeDef();
                }
            });
    }

    void addBleName(String ble, String address) {
        ThreadPoolUtil.getThreadPool()
            .execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    bleNameMap.put(address, ble);
                    writeDef();
                }
            });
    }

    void clear() {
        bleNameMap.clear();
        bleAddressMap.clear();
        bleBackgroundAddress.clear();
        writeDef();
    }


    @Override
    protected void initDefaultAttrs() {

    }

    HashMap<String, String> getBleAddressMap() {
        return bleAddressMap;
    }

    List<String> getBleBackgroundAddress() {
        return bleBackgroundAddress;
    }

    HashMap<String, String> getBleNameMap() {
        return bleNameMap;
    }

    void removeBleAddress(String address) {
        ThreadPoolUtil.getThreadPool()
            .execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    bleAddressMap.remove(address);
                    bleBackgroundAddress.remove(address);
                    writeDef();
                }
            });
    }

    /**
     * Removes the bleNameMap entry whose key equals the given string; addBleName stores entries
     * keyed by address.
     */
    void removeBleName(String ble) {
        ThreadPoolUtil.getThreadPool()
            .execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    bleNameMap.remove(ble);
                    writeDef();
                }
            });
    }
}
