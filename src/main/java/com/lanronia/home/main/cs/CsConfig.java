/*
 * Persisted flag recording whether the Cs tab has been entered: read returns the stored copy or
 * writes and returns a default with the flag false, and intoCsTab sets the flag and persists it at
 * once.
 */
package com.lanronia.home.main.cs;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class CsConfig extends AbsConfig {
    private boolean hadInto;

    @Override
    protected void initDefaultAttrs() {
        hadInto = false;
    }

    public static CsConfig read() {
        CsConfig csConfig = StorageInfra.get(CsConfig.class);
        if (null == csConfig) {
            csConfig = new CsConfig();
            csConfig.writeDef();
        }
        return csConfig;
    }

    public void intoCsTab() {
        this.hadInto = true;
        writeDef();
    }

    public boolean isHadInto() {
        return hadInto;
    }
}
