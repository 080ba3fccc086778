/*
 * Persisted singleton holding server effects, ids of deleted server effects and locally stored
 * effects, saved with writeDef after each change. read loads it from StorageInfra once and creates
 * and saves an empty one when storage has none. Both lookups search the server queue before the
 * local queue and return the first match.
 */
package com.lanronia.base2light.ac.diy.v2;

import android.text.TextUtils;

import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DiyValueConfig extends AbsConfig {
    /**
     * ConcurrentLinkedQueue lets threads iterate and add without locking; iterators see a weakly
     * consistent view.
     */
    private final ConcurrentLinkedQueue<DiyValue> diyValues = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<Integer> deletedDiyValues = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<DiyValue> localDiyValues = new ConcurrentLinkedQueue<>();

    private static DiyValueConfig diyValueConfig;

    /**
     * synchronized so simultaneous first calls cannot create two instances; later calls return the
     * cached one.
     */
    public synchronized static DiyValueConfig read() {
        if (diyValueConfig == null) {
            diyValueConfig = StorageInfra.get(DiyValueConfig.class);
            if (diyValueConfig == null) {
                diyValueConfig = new DiyValueConfig();
                diyValueConfig.writeDef();
            }
        }
        return diyValueConfig;
    }

    public void addLocalDiyValues(Collection<DiyValue> values) {
        if (values == null || values.isEmpty()) return;
        // Appends without removing duplicates; null or empty input skips the write.
        this.localDiyValues.addAll(values);
        writeDef();
    }

    public void clearLocalDiy() {
        localDiyValues.clear();
        writeDef();
    }

    public void clearService() {
        this.diyValues.clear();
        this.deletedDiyValues.clear();
        writeDef();
    }

    /**
     * Matches on getDiyValueKey, so a server value shadows a local value with the same key. An
     * empty key returns null.
     */
    protected DiyValue getDiyValue(String diyValueKey) {
        if (TextUtils.isEmpty(diyValueKey)) return null;
        if (!diyValues.isEmpty()) {
            for (DiyValue value : diyValues) {
                if (value.getDiyValueKey().equals(diyValueKey)) {
                    return value;
                }
            }
        }
        if (!localDiyValues.isEmpty()) {
            for (DiyValue value : localDiyValues) {
                if (value.getDiyValueKey().equals(diyValueKey)) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first value with the given diyCode whose effect codes effectCodes supports.
     */
    protected DiyValue getDiyValue(EffectCodes effectCodes, int diyCode) {
        if (effectCodes == null) return null;
        if (!this.diyValues.isEmpty()) {
            for (DiyValue value : diyValues) {
                if (effectCodes.supportDiyEffect(value.effectCode) && value.diyCode == diyCode) {
                    return value;
                }
            }
        }
        if (!this.localDiyValues.isEmpty()) {
            for (DiyValue value : localDiyValues) {
                if (effectCodes.supportDiyEffect(value.effectCode) && value.diyCode == diyCode) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Returns the live queue itself, so callers' changes affect this config directly.
     */
    public ConcurrentLinkedQueue<DiyValue> getLocalDiyValues() {
        return localDiyValues;
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
