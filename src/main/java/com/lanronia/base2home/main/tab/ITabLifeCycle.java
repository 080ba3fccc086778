/*
 * Declares the four tab callbacks: flag, resume, stop and destroy.
 */
package com.lanronia.base2home.main.tab;

/**
 * 作用：
 * TAB生命周期
 */
public interface ITabLifeCycle {
    void onTabFlag();

    void onTabResume();

    void onTabStop();

    void onTabDestroy();
}
