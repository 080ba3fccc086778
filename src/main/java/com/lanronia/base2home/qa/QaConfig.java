/*
 * Stored questionnaire state: the questionnaires keyed by SKU, and the ids the user has opened.
 * Each method that changes the state calls writeDef afterwards to persist it.
 */
package com.lanronia.base2home.qa;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class QaConfig extends AbsConfig {

    /**
     * Holds one questionnaire per SKU.
     */
    private HashMap<String, Qa> qasMap = new HashMap<>();

    private List<Integer> hadReadQas = new ArrayList<>();

    /**
     * Loads the stored config. On first use it creates an empty one and writes it at once, so
     * later reads find it.
     */
    static QaConfig read() {
        QaConfig qaConfig = StorageInfra.get(QaConfig.class);
        if (qaConfig == null) {
            qaConfig = new QaConfig();
            qaConfig.writeDef();
        }
        return qaConfig;
    }

    @Override
    protected void initDefaultAttrs() {
    }

    /**
     * These getters return the live collections. Changes made through them are not persisted until
     * a later writeDef.
     */
    List<Integer> getHadReadQas() {
        return hadReadQas;
    }

    HashMap<String, Qa> getQasMap() {
        return qasMap;
    }

    /**
     * Ids are appended without a duplicate check, so opening the same questionnaire again records
     * it again.
     */
    void readQa(int qaId){
        hadReadQas.add(qaId);
        writeDef();
    }

    /**
     * Removes only the first questionnaire whose id matches. The config is written even when
     * nothing matched.
     */
    void submitQaSuccess(int qaId) {
        Iterator<Qa> iterator = qasMap.values().iterator();
        while (iterator.hasNext()) {
            if (qaId == iterator.next().getQaId()) {
                iterator.remove();
                break;
            }
        }
        writeDef();
    }

    /**
     * Replaces the whole map. A null list leaves it empty. Questionnaires that share a SKU
     * overwrite each other, so the last one in the list wins.
     */
    void updateQas(List<Qa> qas) {
        qasMap.clear();
        if (qas == null) {
            qas = new ArrayList<>();
        }
        for (Qa qa : qas) {
            qasMap.put(qa.getSku(), qa);
        }
        writeDef();
    }

}
