/*
 * Adds a no-argument onItemClick callback to the IDevice contract.
 */
package com.lanronia.base2light.light;

/**
 * @ClassName IMainItem
 */
public interface IMainItem extends IDevice {
    void onItemClick();
}
