/*
 * Microphone sub mode, code 0x05: encodes an enable flag and an RGB colour into a 5-byte frame.
 * parseBytes and restore leave every field untouched, so values come only from a constructor or
 * direct assignment.
 */
package com.solritor.lightbelt.light.controller.mode.submode;

public class MicModel extends SubMode {

    public int micRed;
    public int micGreen;
    public int micBlue;

    public boolean enabled;

    public MicModel() {}

    public MicModel(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void parseBytes(byte[] bytes) {

    }

    @Override
    public byte[] toBytes() {
        // Colour values above 255 wrap when cast to byte.
        return new byte[]{0x05, (byte) (enabled ? 1 : 0), (byte) micRed, (byte) micGreen, (byte) micBlue};
    }

    @Override
    public SubModeType getType() {
        return SubModeType.mic;
    }

    @Override
    public String toString() {
        return super.toString() + " ; micR = " + micRed + " ; micG = " + micGreen + " ; micB = " + micBlue;
    }

    @Override
    public void restore() {

    }
}
