/*
 * Holds message-notification settings: a list of email entries and three on/off switches for
 * activity, community and device messages. The accessors are package-private, so only code in this
 * package reads or changes them.
 */
package com.lanronia.base2home.community.msg;

import com.solritor.base2app.KeepNoProguard;

import java.util.List;

@KeepNoProguard
class NotificationResult {
  /**
   * Stays null until setEmailList is called.
   */
  private List<EmailModel> emailList;
  private boolean activitySwitch;
  private boolean communitySwitch;
  private boolean deviceSwitch;

  List<EmailModel> getEmailList() {
    return emailList;
  }

  boolean isActivitySwitch() {
    return activitySwitch;
  }

  boolean isCommunitySwitch() {
    return communitySwitch;
  }

  boolean isDeviceSwitch() {
    return deviceSwitch;
  }

  void setActivitySwitch(boolean activitySwitch) {
    this.activitySwitch = activitySwitch;
  }

  void setCommunitySwitch(boolean communitySwitch) {
    this.communitySwitch = communitySwitch;
  }

  void setDeviceSwitch(boolean deviceSwitch) {
    this.deviceSwitch = deviceSwitch;
  }

  void setEmailList(List<EmailModel> emailList) {
    this.emailList = emailList;
  }
}
