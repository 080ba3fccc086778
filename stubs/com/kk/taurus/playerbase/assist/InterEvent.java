// Stand-in for playerbase's InterEvent (video player library not served): the receiver event codes an app adds to.
package com.kk.taurus.playerbase.assist;

public interface InterEvent {
}
