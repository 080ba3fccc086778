// Stand-in for playerbase's PlayerLibrary (video player library not served): there is no decoder to set up, so init does nothing.
package com.kk.taurus.playerbase.config;

import android.content.Context;

public class PlayerLibrary {
    public static void init(Context context) {
    }
}
