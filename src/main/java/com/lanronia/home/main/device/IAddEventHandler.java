/*
 * Two callbacks: one for a tap on the item type control and one for a tap on the add button.
 */
package com.lanronia.home.main.device;

public interface IAddEventHandler {
    void onItemTypeClick();

    void onAddBtnClick();
}
