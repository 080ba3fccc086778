/*
 * Keeps, per SKU, the list of locally edited DIY effects plus the last applied DIY code and shared
 * value, persisted through StorageInfra under a key built from the SKU. read looks first in a
 * static in-memory map, then in storage, and otherwise creates and writes a fresh config, so later
 * reads for the same SKU return the same instance. Each method that changes the list or fields
 * then calls write, which saves the whole object again.
 */
package com.lanronia.base2light.ac.diy.local;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ac.diy.DiyInfo;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalEditDiyConfig extends AbsConfig {

    /**
     * Cache keyed by the storage key rather than the raw SKU.
     */
    private static HashMap<String, LocalEditDiyConfig> localEditMap = new HashMap<>();
    private String sku;
    private int diyCode;
    private int shared;
    private List<EditDiy> editDiys = new ArrayList<>();

    private static String getLocalKey(String sku) {
        return "LocalEditDiy_" + sku;
    }

    public static LocalEditDiyConfig read(String sku) {
        String localKey = getLocalKey(sku);
        LocalEditDiyConfig config = localEditMap.get(localKey);
        if (config == null) {
            config = StorageInfra.getDefSchema2Class(localKey, LocalEditDiyConfig.class);
            if (config == null) {
                config = new LocalEditDiyConfig();
                config.sku = sku;
                // Written at once so the storage entry exists for later reads.
                config.write(sku);
            }
            localEditMap.put(localKey, config);
        }
        return config;
    }

    private void write(String sku) {
        StorageInfra.putDefSchemaByClass(getLocalKey(sku), this);
    }

    @Override
    protected void initDefaultAttrs() {
        // Both values stay -1 until saveApplyDiyCode sets them.
        diyCode = -1;
        shared = -1;
    }

    public int getShared() {
        return shared;
    }

    public int getDiyCode() {
        return diyCode;
    }

    public void saveApplyDiyCode(int diyCode, int shared) {
        this.diyCode = diyCode;
        this.shared = shared;
        write(sku);
    }

    /**
     * Matches entries by diyCode. An existing entry with the same code is overwritten in place via
     * copy, which keeps its list position and object identity; otherwise the new entry is
     * appended. The isEmpty branch gives the same result as the loop finding no match.
     */
    public void saveEditDiy(@NonNull EditDiy editDiy) {
        if (!editDiys.isEmpty()) {
            boolean hasSame = false;
            for (EditDiy ed : editDiys) {
                if (ed.diyCode == editDiy.diyCode) {
                    hasSame = true;
                    ed.copy(editDiy);
                    break;
                }
            }
            if (!hasSame) {
                editDiys.add(editDiy);
            }
        } else {
            editDiys.add(editDiy);
        }
        write(sku);
    }

    /**
     * Returns a new list holding each entry whose effectCodes the given EffectCodes supports. The
     * list is empty when nothing is stored.
     */
    public List<EditDiy> getSupportEditDiy(@NonNull EffectCodes effectCodes) {
        List<EditDiy> list = new ArrayList<>();
        if (editDiys.isEmpty()) {
            return list;
        }
        for (EditDiy editDiy : editDiys) {
            if (effectCodes.supportDiyEffect(editDiy.effectCodes)) {
                list.add(editDiy);
            }
        }
        return list;
    }

    public List<EditDiy> getEditDiys() {
        return editDiys;
    }

    /**
     * Appends each convertible DiyInfo without checking for duplicate diyCodes. createTime is
     * synthetic, 100, 200, 300 and so on, following list order, and the counter advances even for
     * skipped items: if the second of three returns null, the others get 100 and 300.
     */
    public void parseLastLocal(List<DiyInfo> list) {
        long time = 100;
        for (DiyInfo info : list) {
            EditDiy editDiy = EditDiy.makeEditDiy(info, time);
            if (editDiy != null) {
                editDiys.add(editDiy);
            }
            time += 100;
        }
        write(sku);
    }

    /**
     * Removes only the first entry with the code, and writes only when one was found.
     */
    public void deleteEditDiy(int diyCode) {
        EditDiy target = null;
        for (EditDiy editDiy : editDiys) {
            if (editDiy.diyCode == diyCode) {
                target = editDiy;
                break;
            }
        }
        if (target != null) {
            editDiys.remove(target);
            write(sku);
        }
    }

    /**
     * Returns the smallest code in 1..254 not yet used; for example, codes {1, 2, 4} give 3. When
     * all 254 are taken it still returns 254.
     */
    public int getNewDiyCode() {
        List<Integer> range = new ArrayList<>();
        for (EditDiy editDiy : editDiys) {
            range.add(editDiy.diyCode);
        }
        for (int i = 1; i <= 254; i++) {
            if (!range.contains(i)) {
                return i;
            }
        }
        return 254;
    }
}
