/*
 * Maps each of eight fixed effect ids (300 to 307) to a stored encoded effect string and to its
 * scene name resolved in English. Three parallel arrays are matched by index. The two lookup maps
 * are filled from them on the first call to either getter. Both getters return null for an id
 * outside the table.
 */
package com.lanronia.base2light.ble;

import com.lanronia.base2light.R;
import com.solritor.base2app.util.ResUtil;

import java.util.HashMap;

public class ScenesGraffiti {
    private static final int gmResId = R.string.b2light_scenes_gm;
    private static final int sunsetResId = R.string.b2light_scenes_sunset;
    private static final int inWavesResId = R.string.b2light_scenes_in_waves;
    private static final int fishTankResId = R.string.b2light_scenes_fish_tank;
    private static final int colorWallResId = R.string.b2light_scenes_color_wall;
    private static final int cheerfulResId = R.string.b2light_scenes_cheerful;
    private static final int warm1ResId = R.string.b2light_scenes_warm_1;
    private static final int cherryBlossomResId = R.string.b2light_scenes_cherry_blossom_festival;

    /**
     * Index i of effectIds, effectStrings and nameResIds describes one effect, so all three arrays
     * must keep the same length and order; e.g. id 303 pairs with the fourth string and
     * fishTankResId.
     */
    private static final int[] effectIds = new int[]{300, 301, 302, 303, 304, 305, 306, 307};
    private static final String[] effectStrings = new String[]{
            "AREJAGQAAAAIDIsA/0hJSktMTU5PUFFSUwwAEolsbW5vcHFyc3R1dncM/xn0YGFiY2RlZmdoaWprDN400lRVVldYWVpbXF1eXxj/AAAAAQIDBAUGBwgJCgsMDQ4PEBESExQVFhcY/38AGBkaGxwdHh8gISIjJCUmJygpKissLS4vGP//ADAxMjM0NTY3ODk6Ozw9Pj9AQUJDREVGRwwAAP94eXp7fH1+f4CBgoM=",
            "AREOAGQAAAAJDP8AAAABAgMEBQYHCAkKCwz/CAAMDQ4PEBESExQVFhcL/1EAGBkaGxwdHh8gISIB/1AAIxj/ZgAkJSYnKCkqKywtLi8wMTIzNDU2Nzg5OjsY/38APD0+P0BBQkNERUZHSElKS0xNTk9QUVJTGP+eAFRVVldYWVpbXF1eX2BhYmNkZWZnaGlqawz/7gBsbW5vcHFyc3R1dncM//8AeHl6e3x9fn+AgYKD",
            "AREJWGT//wAKAf///1gFLvH/bW9xdHYDCf/+TVZdBAgA/2l5e3wBBQD/WgEA//pnBES9/1dbYWoD//8APEhoHAAA/0FKTE5SVFleY2Vma2xucHJzdXd4en1+f4CBgoMBAP//ZA==",
            "AREJTgYFAP8HGAD/AAABAgMEBQYHCAkKC3h5ent8fX5/gIGCgwwArgAmLjw/QktSU1ZYXmMBAL4AQwGLAP9HBP8AACVEUWsE/38AKClMTQL//wBJSg==",
            "AREJAAH///8UDgD/AAMEBQsXMDtHSFNve3x9A/8A/EpgYwH/ALtoA/itnSgzNAGxAP08BQ4A/wEPN3F3A1Lj4QIIWweLAP8gIT0+bG14BKvE/yIjQnoC9f8ATn4D/yPJGC1RAekA/ysCAP/3H24EAAD/AGVwgwz//wAGBxETMk9QXF5fan8L/38ACRUWVVhZWmFigYIC/wEADRsDAP//Gj90B/8AABwdKS81RGYJAH9fJTlARUZLTGt1",
            "AREJZGQAAAAGFgD/AAYHEhMeHyorNjdCQ05PWltmZ3Jzfn8WiwD/CgsWFyIjLi86O0ZHUlNeX2prdneCgxb/AAAAAQwNGBkkJTAxPD1ISVRVYGFsbXh5Fv9/AAIDDg8aGyYnMjM+P0pLVldiY25vensW//8ABAUQERwdKCk0NUBBTE1YWWRlcHF8fRYAAP8ICRQVICEsLTg5REVQUVxdaGl0dYCB",
            "AREJVWT///8FDO5x/xgZGhscHR4fICEiIxiLAP8AAQIDBAUGBwgJCgsMDQ4PEBESExQVFhck/P8AYGFiY2RlZmdoaWprbG1ub3BxcnN0dXZ3eHl6e3x9fn+AgYKDJP9/ACQlJicoKSorLC0uLzAxMjM0NTY3ODk6Ozw9Pj9AQUJDREVGRxj/rwBISUpLTE1OT1BRUlNUVVZXWFlaW1xdXl8=",
            "AREOQ2TQ//4BM/8AAAoLDhMUFxgZGhwfICMoMTQ4OTw9PkJFR05TVVdYWVpbXF5hZGVmZ2hpamttbnBxcoCBgg=="
    };
    private static final int[] nameResIds = new int[]{
            gmResId, sunsetResId, inWavesResId,
            fishTankResId, colorWallResId, cheerfulResId,
            warm1ResId, cherryBlossomResId};

    private ScenesGraffiti() {

    }

    /**
     * Shared static state for both getters; the static block below only creates the maps empty,
     * and ensureLoaded fills them.
     */
    private static HashMap<Integer, String> effectStringById;
    private static HashMap<Integer, String> englishNameById;

    static {
        effectStringById = new HashMap<>();
        englishNameById = new HashMap<>();
    }

    /**
     * The English string is resolved once when the tables load and is not recomputed by later
     * lookups.
     */
    private static void cacheEnglishName(int effect, int resId) {
        englishNameById.put(effect, ResUtil.getString4English(resId));
    }

    /**
     * Emptiness of effectStringById serves as the loaded flag, so the loop runs only while that
     * map is empty and fills both maps from the arrays in one pass.
     */
    private static void ensureLoaded() {
        if (effectStringById.isEmpty()) {
            for (int i = 0, length = effectIds.length; i < length; i++) {
                effectStringById.put(effectIds[i], effectStrings[i]);
                cacheEnglishName(effectIds[i], nameResIds[i]);
            }
        }
    }

    /**
     * Loads the tables if needed, then looks the id up; an id not in effectIds yields null.
     */
    public static String getEnglishName(int effect) {
        ensureLoaded();
        return englishNameById.get(effect);
    }

    /**
     * Returns the stored string as is; decoding and trimming happen in the caller, e.g.
     * ScenesOp.createV3Controller.
     */
    public static String getEffectString(int effectId) {
        ensureLoaded();
        return effectStringById.get(effectId);
    }
}
