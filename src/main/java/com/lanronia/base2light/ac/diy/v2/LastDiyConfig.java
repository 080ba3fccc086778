/*
 * Persisted singleton that remembers, for each string value, the key, code and template code of
 * the last applied effect, along with timing for two hints. saveLastDiyValueKey writes all three
 * maps together. getDiyCode returns the stored code only while the stored template code still
 * matches. Hint checks compare stored timestamps with the current time, and each change is saved
 * with writeDef.
 */
package com.lanronia.base2light.ac.diy.v2;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class LastDiyConfig extends AbsConfig {
    private static final String TAG = "LastDiyConfig";
    /**
     * The three maps share keys and are filled together by saveLastDiyValueKey.
     */
    private final HashMap<String, String> lastDiyApply = new HashMap<>();
    private final HashMap<String, Integer> lastDiyApply4Code = new HashMap<>();
    private final HashMap<String, Integer> lastDiyApply4Template = new HashMap<>();
    private long lastHintTime4Detail;
    /**
     * -1 means the group hint timer has never started; firstIntoDiyGroup replaces it with the
     * current time.
     */
    private long lastHintTime4Group = -1;
    private boolean neverHint4Group;

    private static LastDiyConfig lastDiyConfig;

    public synchronized static LastDiyConfig read() {
        if (lastDiyConfig == null) {
            lastDiyConfig = StorageInfra.get(LastDiyConfig.class);
            if (lastDiyConfig == null) {
                lastDiyConfig = new LastDiyConfig();
                lastDiyConfig.writeDef();
            }
        }
        return lastDiyConfig;
    }

    /**
     * True only until updateDetailHintShowingTime first stores the current time.
     */
    public boolean checkDetailHint() {
        return lastHintTime4Detail <= 0;
    }

    public boolean checkDiyGroupHint() {
        // The first call only starts the timer and returns false, so the hint waits a full period
        // after first entry.
        if (firstIntoDiyGroup()) return false;
        if (neverHint4Group) return false;
        // 30 days in milliseconds
        return Math.abs(System.currentTimeMillis() - lastHintTime4Group) > 2592000000L;
    }

    /**
     * Returns -1 when nothing is stored, when -1 was stored as the template, or when templateCode
     * differs. With stored 3, a request for 3 returns the last code and a request for 4 returns
     * -1.
     */
    public int getDiyCode(String value, int templateCode) {
        Integer lastTemplateCode = lastDiyApply4Template.get(value);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "getDiyCode() lastTemplateCode = " + lastTemplateCode
                    + " ; templateCode = " + templateCode);
        }
        if (lastTemplateCode == null) return -1;
        if (lastTemplateCode == -1) return -1;
        if (lastTemplateCode != templateCode) return -1;
        return getLastDiyCode(value);
    }

    public int getLastDiyCode(String value) {
        Integer lastDiyCode = lastDiyApply4Code.get(value);
        // -1 when no code was saved for this value.
        if (lastDiyCode == null) return -1;
        return lastDiyCode;
    }

    public String getLastDiyValueKey(String value) {
        return lastDiyApply.get(value);
    }

    public void resetGroupHintShowingTime() {
        this.lastHintTime4Group = System.currentTimeMillis();
        writeDef();
    }

    public void saveLastDiyValueKey(String value, String diyValueKey, int code, int templateCode) {
        lastDiyApply.put(value, diyValueKey);
        lastDiyApply4Code.put(value, code);
        lastDiyApply4Template.put(value, templateCode);
        writeDef();
    }

    public void updateDetailHintShowingTime() {
        this.lastHintTime4Detail = System.currentTimeMillis();
        writeDef();
    }

    public void updateGroupHintShowingTime(boolean neverHint) {
        // Saves the never flag and restarts the waiting period from now.
        this.neverHint4Group = neverHint;
        this.lastHintTime4Group = System.currentTimeMillis();
        writeDef();
    }

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * Starts the timer and saves it on the first call, so every later call returns false.
     */
    private boolean firstIntoDiyGroup() {
        boolean firstIn = lastHintTime4Group == -1;
        if (firstIn) {
            lastHintTime4Group = System.currentTimeMillis();
            writeDef();
        }
        return firstIn;
    }
}
