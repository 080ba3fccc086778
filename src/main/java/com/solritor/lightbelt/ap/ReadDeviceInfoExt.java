/*
 * Holds the time of its own creation as whole Unix seconds in an int, read back through a getter.
 */
package com.solritor.lightbelt.ap;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class ReadDeviceInfoExt {
  private int timeStamp;

  public ReadDeviceInfoExt() {
    // Milliseconds are divided by 1000 before the int cast, e.g. 1,700,000,123,456 ms becomes
    // 1,700,000,123.
    this.timeStamp = (int) (System.currentTimeMillis() / 1000);
  }

  public int getTimeStamp() {
    return timeStamp;
  }
}
