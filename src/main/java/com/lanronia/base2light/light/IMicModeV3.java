/*
 * Extends IMicModeV2 with one boolean setter, setPickUpByColorMode.
 */
package com.lanronia.base2light.light;

public interface IMicModeV3 extends IMicModeV2 {

    void setPickUpByColorMode(boolean pickupByColorMode);

}
