// Stand-in for playerbase's InterKey (video player library not served): the group-value keys an app adds to.
package com.kk.taurus.playerbase.assist;

public interface InterKey {
}
