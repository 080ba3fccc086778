/*
 * Holds this light's brightness and delay-close command state on top of the shared base light
 * info.
 */
package com.solritor.lightbelt.adjust.copper;

import com.solritor.lightbelt.adjust.fuc.BaseLightInfo;
import com.solritor.lightbelt.alexa.cmd.CmdDelayClose;

public class CopperRgbLightInfo extends BaseLightInfo {

    //亮度
    public int brightness;
    //延时关闭
    public CmdDelayClose delayClose;

    public CopperRgbLightInfo(String deviceUuid) {
        super(deviceUuid);
    }
}
