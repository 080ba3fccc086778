/*
 * Kept data holder exposing one snapshot URL string through a getter.
 */
package com.lanronia.pact_tvlightv4.iot;

import androidx.annotation.Keep;

@Keep
public class ResultSnapShot {
    private String snapshotUrl;

    public String getSnapshotUrl() {
        return snapshotUrl;
    }
}
