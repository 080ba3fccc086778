package com.lanronia.base2light.ac.diy.v2;

/**
 * A DIY built from a template: the template's effect (flag) code, the DIY's own code and the
 * template's effect string, which a light turns into its template command.
 */
public class DiyTemplate {
    public final int templateCode;
    public final int diyCode;
    public final String effectStr;

    public DiyTemplate(int templateCode, int diyCode, String effectStr) {
        this.templateCode = templateCode;
        this.diyCode = diyCode;
        this.effectStr = effectStr;
    }
}
