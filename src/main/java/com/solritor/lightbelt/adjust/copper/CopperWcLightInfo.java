/*
 * Light state extended with brightness and a delay-close command, written by the read manager and
 * read when the screen is rendered.
 */
package com.solritor.lightbelt.adjust.copper;

import com.solritor.lightbelt.adjust.fuc.BaseLightInfo;
import com.solritor.lightbelt.alexa.cmd.CmdDelayClose;

public class CopperWcLightInfo extends BaseLightInfo {
    public int brightness;//亮度
    public CmdDelayClose delayClose;//延时关灯

    public CopperWcLightInfo(String uuid) {
        super(uuid);
    }
}
