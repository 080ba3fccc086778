/*
 * Carries a navigation request, made of a JumpType plus a target and an extra string, and posts it
 * on the default EventBus for subscribers to act on. Instances are created only through the
 * package-private post, and their fields are never changed after construction.
 */
package com.lanronia.base2home.invite;

import org.greenrobot.eventbus.EventBus;

public class EventDisplay {
    private JumpType jumpType;
    private String target;
    private String extra;

    private EventDisplay(JumpType jumpType, String target, String extra) {
        this.jumpType = jumpType;
        this.target = target;
        this.extra = extra;
    }

    static void post(JumpType jumpType, String target, String extra) {
        EventBus.getDefault().post(new EventDisplay(jumpType, target, extra));
    }

    public JumpType getJumpType() {
        return jumpType;
    }

    public String getExtra() {
        return extra;
    }

    public String getTarget() {
        return target;
    }

    public enum JumpType {
        browser, apph5, appstore
    }
}
