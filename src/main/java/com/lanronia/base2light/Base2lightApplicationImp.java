/*
 * Hooks this module into the app lifecycle. On create it optionally logs and registers the Uuid
 * singleton for login events. On logout it clears both stored DIY operation sets. The other
 * callbacks do nothing.
 */
package com.lanronia.base2light;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.infra.LogInfra;

public class Base2lightApplicationImp implements IApplication {
    @Override
    public void create() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Base2lightApplicationImp", "create()");
        }
        Uuid.INSTANCE.registerEvent2();
    }

    @Override
    public void onLogout() {
        DiyM.instance.clearDiyOps();
        DiyOpM.instance.clearServiceDiyEffect();
    }

    @Override
    public void close() {

    }

    @Override
    public void onDevicesList() {

    }

    @Override
    public void app2Background() {

    }

    @Override
    public void app2Foreground() {

    }
}
