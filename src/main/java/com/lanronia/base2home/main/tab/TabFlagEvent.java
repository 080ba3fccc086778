/*
 * EventBus event asking the tab activity to show or hide the view for one tab position; instances
 * come only from postTabFlagEvent, which posts on the default bus.
 */
package com.lanronia.base2home.main.tab;

import org.greenrobot.eventbus.EventBus;

/**
 * 作用：
 * Tab Flag
 */
public class TabFlagEvent {
    private int tabPos;
    private boolean show;

    private TabFlagEvent(int tabPos, boolean show) {
        this.tabPos = tabPos;
        this.show = show;
    }

    public static void postTabFlagEvent(int tabPos, boolean show) {
        EventBus.getDefault().post(new TabFlagEvent(tabPos, show));
    }

    public int getTabPos() {
        return tabPos;
    }

    public boolean getShow() {
        return show;
    }
}
