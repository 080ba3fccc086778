/*
 * Scene sub mode with code 0xA1, the code ModeModel tests before its switch. The second byte is a
 * scene value from 20 to 27, mapped through ScenesCopperType. Encoding writes the code and that
 * value into a 6-byte frame whose other bytes stay zero. restore copies a cached type, and
 * isSlowScene groups the glow and fade scenes.
 */
package com.solritor.lightbelt.light.controller.mode.submode;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.lightbelt.ble.BleUtil;

public class ScenesCopperMode extends SubMode {

    private static final String TAG = "ScenesCopperMode";

    public ScenesCopperType type = ScenesCopperType.steady_on;

    @Override
    public void parseBytes(byte[] bytes) {
        // Any value outside 20 to 27 becomes steady_on through getType.
        int typeValue = BleUtil.getUnsignedByte(bytes[1]);
        LogInfra.Log.i(TAG, "typeValue = " + typeValue);
        this.type = ScenesCopperType.getType(typeValue);
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[6];
        bytes[0] = (byte) 0xA1;
        // Example: Chasing writes 24 at index 1.
        bytes[1] = (byte) type.getValue();
        return bytes;
    }

    @Override
    public SubModeType getType() {
        return SubModeType.copper_scenes;
    }

    @Override
    public void restore() {
        ScenesCopperMode cachedMode = StorageInfra.get(ScenesCopperMode.class);
        if (cachedMode == null) {
            return;
        } else {
            this.type = cachedMode.type;
        }
    }

    /**
     * Calling equals on the constants means a null type returns false.
     */
    public static boolean isSlowScene(ScenesCopperType type) {
        return ScenesCopperType.slow_glow.equals(type) || ScenesCopperType.slow_fade.equals(type);
    }

    public enum ScenesCopperType {
        Combination(20), in_waves(21), sequential(22), slow_glow(23), Chasing(24), slow_fade(25), Twinkle(26), steady_on(27);

        private int value;

        ScenesCopperType(int v) {
            this.value = v;
        }

        /**
         * Linear search over the constants. Falling back to steady_on, the same as the field
         * default, means an unknown value decodes like a fresh object.
         */
        public static ScenesCopperType getType(int value) {
            for (ScenesCopperType type : ScenesCopperType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return steady_on;
        }

        public int getValue() {
            return value;
        }
    }
}
