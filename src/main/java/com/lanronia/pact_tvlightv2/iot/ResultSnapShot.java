/*
 * Carries the snapshot URL read from an IoT reply.
 */
package com.lanronia.pact_tvlightv2.iot;

import androidx.annotation.Keep;

@Keep
public class ResultSnapShot {
    private String snapshotUrl;

    public String getSnapshotUrl() {
        return snapshotUrl;
    }
}
