/*
 * Holds the static settings and lookups for goods type 16: title images, command names, mode and
 * brightness ranges, protocol registration and matching, mic-support saving and scene lookup.
 * register() fills the shared protocols list and the Pact registry, and isProtocolSupported can
 * only answer true after it has run. The scenes table is built lazily on the first getScenes call.
 * Several lookups ignore their type argument, and the others treat 16 as the only known type.
 */
package com.lanronia.homelightv1.pact;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.homelightv1.R;
import com.lanronia.homelightv1.adjust.v1.ScenesV0;

import java.util.ArrayList;
import java.util.List;

public final class Support {
    public static int getPlaceholder(int type, String sku){
        return 0;
    }

    /**
     * Filled by register() and scanned by isProtocolSupported for type 16; it is public and
     * mutable, so anything added elsewhere also counts as supported.
     */
    public static List<Protocol> protocols=new ArrayList<>();
    /**
     * Maps a scenes index to its IScenes; filled lazily by initScenes and read only through
     * getScenes.
     */
    private static final SparseArray<IScenes> scenesByType=new SparseArray<>();
    public static int[] getTitleResIds(int type) {
        // Only type 16 has titles: three resource ids, the on image followed by the off image
        // twice; any other type gets null, so callers must check for it.
        switch (type){
            case 16:return new int[]{R.mipmap.new_light_title_6160_on,R.mipmap.new_light_title_6160_off,R.mipmap.new_light_title_6160_off};

        }
        return null;
    }

    /**
     * Each array holds the single name "16"; the scene command builders return these arrays as
     * their command names.
     */
    public static String[] bleCmdNames = new String[]{String.valueOf(16)};
    public static String[] iotCmdNames = new String[]{String.valueOf(16)};
    /**
     * Same range for every type: 0x20 to 0x40, lower bound first.
     */
    public static int[] getModeRange(int type) {
        return new int[]{0x20,0x40};
    }
    /**
     * The Wi-Fi setting's run-mode version: 1 for every type.
     */
    public static int getRunModeVersion(int type, String sku) {
        return 1;
    }

    /**
     * Same for every type: lower bound 0x14 (20) at index 0 and upper bound 0xfe (254) at index 1;
     * callers pass index 1 first to NumUtil.calculateProgress.
     */
    public static int[] getBrightnessRange(int type) {
        return new int[]{0x14,0xfe};
    }

    /**
     * Must run before isProtocolSupported can return true; each call appends the protocol again,
     * so a second call leaves two entries in protocols.
     */
    public static void register() {
        Pact pact=Pact.instance;
        Protocol protocol=GoodsType.createProtocol(1,1);
        protocols.add(protocol);
        pact.addProtocols(16,protocol);
        ThemeM.instance.putSkuIcon("H6148",R.mipmap.add_list_type_device_6148);
    }
    public static void checkMicSupport(String sku, String device, String ver) {
        AbsMicFragmentV4.SupportMicStatus status = AbsMicFragmentV4.SupportMicStatus.not_support;
        try {
            // A null or empty version returns before anything is saved, so any status saved
            // earlier stays as it was.
            if (TextUtils.isEmpty(ver)) {
                return;
            } else {
                // Dots are stripped and the digits read as one number: "1.01.00" gives 10100,
                // which meets the target, while "1.1.0" gives 110, which does not. A non-numeric
                // string throws, is caught below, and nothing is saved.
                int version = Integer.parseInt(ver.replace(".", ""));
                // Only the one SKU checked below gets a non-zero target; every other SKU is saved
                // as not_support.
                int targetVersion = 0;
                if ("H6148".equals(sku)) {
                    targetVersion = 10100;
                }
                if (targetVersion != 0 && targetVersion <= version) {
                    status = AbsMicFragmentV4.SupportMicStatus.support_new_order;
                }
                AbsMicFragmentV4.saveSupportMicStatus(sku, device, status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so concurrent first calls fill the table only once; afterwards it holds just
     * index 0.
     */
    private synchronized static void initScenes() {
        if(scenesByType.size()==0){
            scenesByType.append(0,new ScenesV0());
        }
    }

    private Support(){}


    /**
     * Returns false for null, for any type other than 16, and for type 16 until a registered
     * protocol matches the given type code and sub code.
     */
    public static boolean isProtocolSupported(int type, Protocol protocol) {
        if(protocol==null){
            return false;
        }
        int typeCode = protocol.typeCode;
        int subCode = protocol.subCode;
        switch (type) {
            case 16:{
                if (!protocols.isEmpty()) {
                    for (Protocol p:protocols) {
                        if (p.matches(typeCode, subCode))
                            return true;
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Unknown types fall back to index 0, and since only index 0 is ever stored, every type gets
     * the same ScenesV0.
     */
    public static IScenes getScenes(int type) {
        initScenes();
        IScenes scenes = scenesByType.get(type);
        if(scenes!=null){
            return scenes;
        }
        return scenesByType.get(0);
    }
}
