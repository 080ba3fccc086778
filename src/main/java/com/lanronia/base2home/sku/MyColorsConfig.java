/*
 * Persisted list of the user's colours, loaded through StorageInfra. read builds and writes a new
 * instance when storage returns null. initDefaultAttrs gives that instance an empty list.
 * saveColors replaces the whole list and writes it back at once.
 */
package com.lanronia.base2home.sku;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.List;

public class MyColorsConfig extends AbsConfig {
    private List<Colors> colors;

    public static MyColorsConfig read() {
        MyColorsConfig config = StorageInfra.get(MyColorsConfig.class);
        if (config == null) {
            config = new MyColorsConfig();
            config.writeDef();
        }
        return config;
    }

    public List<Colors> getColors() {
        return colors;
    }

    @Override
    protected void initDefaultAttrs() {
        this.colors = new ArrayList<>();
    }

    public void saveColors(List<Colors> list) {
        this.colors = list;
        writeDef();
    }
}
