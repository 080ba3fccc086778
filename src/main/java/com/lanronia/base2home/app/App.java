/*
 * Snapshot of the client's version name, version code and client type, read from the application
 * context by beApp and compared by InfoAppConfig against the last saved copy.
 */
package com.lanronia.base2home.app;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.AppUtil;

@KeepNoProguard
public class App {

    /**
     * 0=客户端Android
     */
    private static final int client_android = 0;

    /**
     * 客户端版本
     */
    String versionName;
    /**
     * 客户端build
     */
    String versionCode;
    /**
     * 客户端：0=Android
     */
    int clientType = client_android;

    public static App beApp() {
        App app = new App();
        app.clientType = client_android;
        app.versionName = AppUtil.getVersionName(BaseApplication.getContext());
        app.versionCode = AppUtil.getVersionCode(BaseApplication.getContext());
        return app;
    }
}
