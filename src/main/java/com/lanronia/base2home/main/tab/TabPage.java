/*
 * Maps link strings to tab positions, using the same numbering as the tab click analytics: 0
 * device, 1 studio, 2 community, 3 savvy user, 4 profile.
 */
package com.lanronia.base2home.main.tab;

import android.text.TextUtils;

public class TabPage {
    public static int parseTabPosFromKey(int defaultPos, String tabKey) {
        // Null, empty or unknown keys return defaultPos, e.g. parseTabPosFromKey(0, "deals") gives
        // 0.
        if (TextUtils.isEmpty(tabKey)) return defaultPos;
        if ("device".equals(tabKey)) return 0;
        if ("savvyUser".equals(tabKey)) return 3;
        if ("community".equals(tabKey)) return 2;
        if ("profile".equals(tabKey)) return 4;
        if ("studio".equals(tabKey)) return 1;
        return defaultPos;
    }

    /**
     * Service and the three comm_ pages all open tab 2, while deals opens tab 3.
     */
    public static int parseTabPosFromAppPage(int defaultPos, String appPage) {
        if (TextUtils.isEmpty(appPage)) return defaultPos;
        if ("devices".equals(appPage)) return 0;
        if ("deals".equals(appPage)) return 3;
        if ("studio".equals(appPage)) return 1;
        if ("service".equals(appPage) || "comm_evaluation".equals(appPage)
                || "comm_idea".equals(appPage) || "comm_featured".equals(appPage))
            return 2;
        if ("profile".equals(appPage)) return 4;
        return defaultPos;
    }
}
