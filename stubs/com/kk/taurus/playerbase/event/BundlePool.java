// Stand-in for playerbase's BundlePool (video player library not served): hands out an empty bundle for event arguments.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public class BundlePool {
    public static Bundle obtain() {
        return new Bundle();
    }
}
