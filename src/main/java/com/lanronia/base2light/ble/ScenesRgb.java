/*
 * Maps numeric scene codes to an encoded effect payload, a flag read from that payload and an
 * English display name, and checks raw protocol bytes for a well-formed layout. Three parallel
 * tables (codes, encoded strings, name resource ids) are joined by index into three static
 * HashMaps the first time any public lookup runs, through the synchronized loadAll. Every public
 * getter calls loadAll first, so callers need no set-up step. The flag and the validity check both
 * split a header byte into a high bit, a three-bit middle field and a three-bit low field using
 * parseBits.
 */
package com.lanronia.base2light.ble;

import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.R;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.HashMap;

/**
 * Static-only scene table; all state lives in static maps filled lazily by loadAll, and the flag
 * stored per scene is the high bit of its decoded first byte.
 */
public class ScenesRgb {
    /**
     * Private so the class is never instantiated; every member is static.
     */
    private ScenesRgb() {
    }

    /**
     * Android string resource ids used as display names, looked up in English when loadAll
     * registers each scene; several later constants point at the same resource, so different codes
     * can share one name.
     */
    private static final int sceneForest = R.string.b2light_scenes_forest;
    private static final int sceneStarFlash = R.string.b2light_scenes_star_flash;
    private static final int sceneOcean = R.string.b2light_scenes_ocean;
    private static final int sceneLightning = R.string.b2light_scenes_lightning;
    private static final int sceneAurora = R.string.b2light_scenes_aurora;
    private static final int sceneFire = R.string.b2light_scenes_fire;
    private static final int sceneSky = R.string.b2light_scenes_sky;
    private static final int sceneSweet = R.string.b2light_scenes_sweet;
    private static final int sceneAlarm = R.string.b2light_scenes_alarm;
    private static final int sceneChristmas = R.string.b2light_scenes_christmas;
    private static final int sceneHalloween = R.string.b2light_scenes_halloween;
    private static final int sceneSeasons = R.string.b2light_scenes_seasons;
    private static final int bulbSceneFade = R.string.b2light_bulb_scenes_fade;
    private static final int sceneEaster = R.string.b2light_scenes_easter;
    private static final int sceneFireworks = R.string.b2light_scenes_fireworks;
    private static final int sceneParty = R.string.b2light_scenes_party;
    private static final int sceneUniverse = R.string.b2light_scenes_universe;
    private static final int sceneStream = R.string.b2light_scenes_stream;
    private static final int sceneBlueSky = R.string.b2light_scenes_blue_sky;
    private static final int sceneGrassland = R.string.b2light_scenes_grassland;
    private static final int sceneLake = R.string.b2light_scenes_lake;
    private static final int sceneRiver = R.string.b2light_scenes_river;
    private static final int sceneDesert = R.string.b2light_scenes_desert;
    private static final int sceneSunset1 = R.string.b2light_scenes_sunset_1;
    private static final int sceneSunsetGlow = R.string.b2light_scenes_sunset_glow;
    private static final int sceneSpring = R.string.b2light_scenes_spring;
    private static final int sceneSummer = R.string.b2light_scenes_summer;
    private static final int sceneWinter = R.string.b2light_scenes_winter;
    private static final int sceneFall = R.string.b2light_scenes_fall;
    private static final int sceneSport = R.string.b2light_scenes_sport;
    private static final int gameLabel = R.string.music_sub_model_game_label;
    private static final int sceneStage = R.string.b2light_scenes_stage;
    private static final int sceneDisco = R.string.b2light_scenes_disco;
    private static final int sceneFighting = R.string.b2light_scenes_fighting;
    private static final int sceneAfternoon = R.string.b2light_scenes_afternoon;
    private static final int sceneMorning = R.string.b2light_scenes_morning;
    private static final int sceneNight = R.string.b2light_scenes_night;
    private static final int sceneStudy = R.string.b2light_scenes_study;
    private static final int sceneBusiness = R.string.b2light_scenes_business;
    private static final int sceneQuiet = R.string.b2light_scenes_quite;
    private static final int sceneHappy = R.string.b2light_scenes_happy;
    private static final int sceneMysterious = R.string.b2light_scenes_mysterious;
    private static final int sceneEnthusiasm = R.string.b2light_scenes_enthusiasm;
    private static final int sceneWarm = R.string.b2light_scenes_warm;
    private static final int sceneWarm1 = R.string.b2light_scenes_warm_1;
    private static final int sceneActivated = R.string.b2light_scenes_actived;
    private static final int sceneMiss = R.string.b2light_scenes_miss;
    private static final int sceneDream = R.string.b2light_scenes_dream;
    private static final int sceneRelax = R.string.b2light_scenes_relax;
    private static final int sceneNostalgia = R.string.b2light_scenes_nostalgia;
    private static final int sceneExcited = R.string.b2light_scenes_excited;
    /**
     * Same resource as sceneParty, kept as its own constant so sceneNameIds can list it at the
     * position of its code.
     */
    private static final int scenePartyAlt = R.string.b2light_scenes_party;
    private static final int sceneNewYear = R.string.b2light_scenes_new_year;
    private static final int sceneValentineDay = R.string.b2light_scenes_valentine_day;
    private static final int sceneMotherDay = R.string.b2light_scenes_mother_day;
    private static final int sceneFatherDay = R.string.b2light_scenes_father_day;
    private static final int sceneThanksgiving = R.string.b2light_scenes_thanksgiving;
    private static final int sceneWaves = R.string.b2light_scenes_waves;

    private static final int sceneDance = R.string.b2light_scenes_dance;
    private static final int sceneWork = R.string.b2light_scenes_work;
    private static final int sceneReading = R.string.b2light_scenes_reading;
    private static final int sceneSleep = R.string.b2light_scenes_sleep;
    private static final int sceneNightLight = R.string.b2light_scenes_night_light;
    private static final int sceneProfound = R.string.b2light_scenes_profound;
    private static final int sceneGhost = R.string.b2light_scenes_ghost;
    private static final int sceneCl = R.string.b2light_scenes_cl;

    private static final int sceneRomantic = R.string.b2light_scenes_romantic;
    /**
     * These Alt constants reuse resources already declared above so the second block of codes can
     * carry names that repeat the first block.
     */
    private static final int sceneOceanAlt = R.string.b2light_scenes_ocean;
    private static final int sceneSunsetGlowAlt = R.string.b2light_scenes_sunset_glow;
    private static final int sceneForestAlt = R.string.b2light_scenes_forest;
    private static final int bulbSceneFadeAlt = R.string.b2light_bulb_scenes_fade;
    private static final int sceneEnergetic = R.string.b2light_scenes_energetic;
    private static final int sceneAuroraAlt = R.string.b2light_scenes_aurora;
    private static final int sceneFireAlt = R.string.b2light_scenes_fire;
    private static final int sceneDesertAlt = R.string.b2light_scenes_desert;
    private static final int sceneMorningAlt = R.string.b2light_scenes_morning;
    private static final int sceneNightAlt = R.string.b2light_scenes_night;
    private static final int sceneQuietAlt = R.string.b2light_scenes_quite;
    private static final int sceneWarm1Alt = R.string.b2light_scenes_warm_1;
    /**
     * Aliases of earlier constants resolve to the same resource id and so yield the same English
     * string.
     */
    private static final int sceneDanceAlt = sceneDance;
    private static final int sceneHalloweenAlt = R.string.b2light_scenes_halloween;
    private static final int bulbSceneBlinking = R.string.b2light_bulb_scenes_blinking;
    private static final int sceneHalloweenAlt2 = sceneHalloweenAlt;


    /**
     * Scene codes in table order; index i here pairs with encodedScenes[i] and sceneNameIds[i], so
     * all three arrays must keep the same length and order or loadAll pairs a code with the wrong
     * data or throws ArrayIndexOutOfBoundsException; 1000 sits after 1016, so the order here is
     * not numeric.
     */
    private static final int[] sceneIds = {
            100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118,
            119, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133, 134, 135,
            136, 137, 138, 139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 149, 150, 151, 152, 153,
            154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164,
            1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012, 1013, 1014, 1015, 1016, 1000,
            1017
    };

    /**
     * Encoded payload per scene, one per code in sceneIds, decoded by Encode.decodeBytes in
     * isSceneSupported; the trailing comment on each entry names the code it belongs to, and
     * identical strings under different codes are allowed.
     */
    private static final String[] encodedScenes = {
            "gwb/4zIFAP/kuggA/9UpBgD/5+cKAP/z/wUA/+3/CAADAP8Arv8A//8A", // 100
            "gwf/5jIFAP/htBkA/9cKFAD/5v8CAP/wyA8A/+v/GQD/5hQFAAP//5b//////8g=", // 101
            "kwb///8yAACW///xZAEAGZb//+P/RgAADP//7f8UABnIyP/r/0YAAAD//8iWHgAZlv8=", // 102
            "kwj///8EAP//////AAQA////////BAD//////wAEAP///////wQA//////8ABAD/////6/8FAP//////ACgA////", // 103
            "gwH/lv8oAAQy/zIA//8AZP+Wlv8=",//104
            "kwj/1woyAP8KAP/x3AEA/zIA/+FQCgDIMgD/8dwyAP8yAP/mUAoAyDIA/+r/MgD/CgD/4VABAMhLAP/X3DIA/zIA", // 105
            "gwP/3DwBAP/c/wEA/9w8AQAEAEbIAP/IFFDwZMj/", // 106
            "gwH/tP8yAATwAB7qACu8AP/jAP8=",//107
            "gwf/9wAAAP/3/wAA//cAAAD/9/8AAP/3AAAA//f/AAD/9wAAAAL/AAAAAP8=",// 108
            "kwr///8yAP8AAP///zIAAP8A////MgD/AAD///8yAAD/AP///zIA//8A////GQD/AAD///8ZAAD/AP///xkA/wAA////GQAA/wD///8ZAP//AA==",
            //109
            "gwb/9QAFAP///wUA/+n/BQD///8FAP/p2QUA//j/BgAE/x4A/1oA/zIA/3gA",//110
            "gwH/7P8BAAQA/wAAAP//xQD///8=", // 111
            "gwH/8P8BAAf/AAD/fwD//wAA/wAAAP8A//+LAP8=",// 112
            "lQz//8gCAAD/AAAA//X/AQD/AAAAAP/yVwEA/wAAAAD//8gCAAD/AAAA//X/AQCLAP8AAP/yVwEAiwD/AAD//8gCAAD/AAAA//X/AQAAAP8AAP/yVwEAAAD/AAD//8gCAAD/AAAA//X/AQD/fwAAAP/yVwEA/38AAAA=", // 113
            "lRL/8B4eAP///wAA//+WAgD///8AAP/3/wEA////AAD//x4BAP///wAA//f/AQD/AAAAAP//HgEA/wAAAAD/9/8BAP9/AAAA//8eAQD/fwAAAP/3/wEA//8AAAD//x0BAP//AAAA//f/AQAA/wAAAP//HwEAAP8AAAD/9/8BAAAA/wAA//8eAQAAAP8AAP/3/wEAAP//AAD//x4BAAD//wAA//f/AQCLAP8AAP//HgEAiwD/AAA=",
            // 114
            "gwH//v8BAAPwAB4A/wAAAP8=",//115
            "kwT/4SgBAAAA///c/zIASwD//+EoAQAAAP//3P8BAP///w==",// 116
            "gwH/5v8PAAf/AAD/fwD//wAA/wAAAP8A//+LAP8=", // 117
            "kwL/5igBAP/////p/wEAAJb/", // 118
            "gwH/0v8oAAIA/wAA/8g=", // 119
            "kwL/8CgUAAD/AP/I/xQAAP/I", // 120
            "kwL/8CgUAAAA///I/xQAAP/I", // 121
            "gwH/0v8oAAL/yAD/fwA=", // 122
            "gwH/yP8oAAL/AAD/fwA=", // 123
            "gwH/yP8oAAP/MmT/AAD/lgA=", // 124
            "gwL/yP8oAP/IKCgAAgD/FAD/yA==", // 125
            "gwL/yP8oAP/IKCgAAv//ZP+CFA==", // 126
            "gwL/yP8oAP/IKCgAAgD//wAy/w==", // 127
            "gwL/yP8oAP/IKCgAAv8UAMjIAA==", // 128
            "gwj/9f8CAP/1AAIA//X/AgD/9QACAP/1/wIA//UAAgD/9f8CAP/1AAIAAwAA/wD/AP8AAA==", // 129
            "gwL/8CgKAP/w/xQAAzIy//8AAJYA/w==", // 130
            "gwH///8oAAWLAP//AAAA//8AAP8A/wA=",//131
            "gwL/9v8CAP/2AAIABYsA//8AAAD//wAA/wD/AA==",//132
            "kwb/9QACAP8AAP/1/wIA/wAA//UAAgD/AAD/9f8CAP8AAP/1AAIA/wAA//D/CgAAAP8=",//133
            "gwL/1ygKAP/I/xQAAf+WMg==", // 134
            "gwb/1ygKAP/r/wEA/+soAQD/6/8BAP/SKAEA/9f/FAABAP9k", // 135
            "gwL/1ygKAP/I/xQAATIA/w==", // 136
            "gwL/0v8oAP/SPCgAAf///w==", // 137
            "gwL/0v8oAP/SPCgAAf+MFA==", // 138
            "gwL/yCgoAP/I/ygAAQD/AA==", // 139
            "gwL/7SgUAP/t/xQAAf8ZMg==", // 140
            "gwL/yCgoAP/I/ygAAWQA/w==", // 141
            "gwL/9CgUAP/0/xQAAv8AAKgAsQ==", // 142
            "gwL/yCgoAP/I/ygAAf8yAA==",//143
            "gwL/yCgoAP/I/ygAAQAA/w==",//144
            "gwL/7SgKAP/t/woAAgD/AAD//w==",//145
            "gwL/tP9kAP+0KGQAAosA/wAA/w==",//146
            "gwH/tP9kAAMA//8AAP+LAP8=",//147
            "gwL/yCgoAP/I/ygAAQD//w==",//148
            "gwL/yCgoAP/I/ygAAf//Mg==",//149
            "gwP/9QABAP/0/xQA//oAAQAD/wAA//8AAP8A",//150
            "gwL/+igUAP/6/xQAB/8AAP9/AP//AAD/AAAA/wD//4sA/w==", // 151
            "gwH///8oAAP/AAD/MgD/AB4=", // 152
            "gwL/1ygKAP/I/ygAAf8yMg==",//153
            "gwL/1ygKAP/I/xQAAf8yyA==",//154
            "gwL/1ygKAP/I/ygAAQBk/w==",//155
            "gwL/1ygKAP/I/ygAAf9kAA==",//156
            "kwb///8yAACW///xZAEAGZb//+P/RgAADP//7f8UABnIyP/r/0YAAAD//8iWHgAZlv8=", // 157
            "gwH///8oAAWLAP//AAAA//8AAP8A/wA=",//158
            "gwH/AP8AAAH///8=",//159
            "gwH/AP8AAAH/lmQ=",//160
            "AwH/AAoAAAH/jDI=",//161
            "AwH/ACgAAAH/jBQ=",//162
            "gwL/yCgoAP/I/ygAAQAA/w==",//163
            "kwb/+v/IAP8AAP/6/xQA//////r/ZAD/AAD/+v8BAP/////6/wEA/wAA//r/AQD///8=",//164
            "lQT/6f8PAIsA/////+z/BADzAP/////q/wUA+wD/////6/8FAOIAPP//", //1001
            "lQb/8P8CAAD///////H/AgAATP/////w/wIAAP//////8f8CAAA3/////+z/CgAA///////r/woAAC7///8=", //1002
            "gwH/6/+WAAP/HgD/fwD/RgA=", //1003
            "gwH/6/9kAAMA/wCu/wD//wA=", //1004
            "gwH/6P9LAAf/AAD/fwD//wAA/wAAAP8A//+LAP8=", //1005
            "gwH///8oAAf/AAD/fwD//wAA/wAAAP8A//+LAP8=", //1006
            "gwH/6P+WAAQy/zIA//8AZP+Wlvo=", //1007
            "gwL/9fBkAP/wyBQAAf8eAA==", //1008
            "gwH/6/9kAAL/yAD/fwA=", //1009
            "gwb/6VAyAP/u/wEA/+5QAQD/7v8BAP/oUAEA/+j/HgABAP9k", //1010
            "gwL/7mRkAP/r5mQAATIA/w==",//1011
            "kwL/8P9kAAD/AP/1lmQAAOYA", //1012
            "kwL/6v9kAP8yAP/q/wAARg4A", //1013
            "gwH///8oAAWLAP//AAAA//8AAP8A/wA=",//1014
            "gwf/9QABAP///xQA//8AAQD///8UAP//AAEA////FAD//wABAAL/HgD/WgA=", //1015
            "gwL////IAP//AAoAB/8AAP9/AP//AAD/AAAA/wD//4sA/w==",//1016
            "gwT/9eZQAP/1qgIA//VuAgD/9UZQAAH/MgA=",//1000
            "gwf/9QAyAP/1/xQA//U8AQD/9f8UAP/1PAEA//X/FAD/9TwBAAL/HgD/WgA=",//1017
    };

    /**
     * 场景的英文名资源，与sceneIds一一对应
     */
    private static final int[] sceneNameIds = {
            sceneForest, sceneStarFlash, sceneOcean, sceneLightning, sceneAurora,
            sceneFire, sceneSky, sceneSweet, sceneAlarm, sceneChristmas, sceneHalloween, sceneSeasons,
            bulbSceneFade, sceneEaster, sceneFireworks, sceneParty, sceneUniverse,
            sceneStream, sceneBlueSky, sceneGrassland, sceneLake, sceneRiver,
            sceneDesert, sceneSunset1, sceneSunsetGlow, sceneSpring, sceneSummer, sceneWinter,
            sceneFall, sceneSport, gameLabel, sceneStage, sceneDisco, sceneFighting,
            sceneAfternoon, sceneMorning, sceneNight, sceneStudy, sceneBusiness,
            sceneQuiet, sceneHappy, sceneMysterious, sceneEnthusiasm, sceneWarm, sceneWarm1, sceneActivated, sceneMiss,
            sceneDream, sceneRelax, sceneNostalgia, sceneExcited, scenePartyAlt, sceneNewYear, sceneValentineDay,
            sceneMotherDay, sceneFatherDay, sceneThanksgiving, sceneWaves,

            sceneDance, sceneWork, sceneReading,
            sceneSleep, sceneNightLight, sceneProfound,
            sceneGhost, sceneRomantic,

            sceneOceanAlt, sceneSunsetGlowAlt, sceneForestAlt, bulbSceneFadeAlt,
            sceneEnergetic, sceneAuroraAlt, sceneFireAlt, sceneDesertAlt, sceneMorningAlt,
            sceneNightAlt, sceneQuietAlt, sceneWarm1Alt, sceneDanceAlt,
            sceneHalloweenAlt, bulbSceneBlinking, sceneCl, sceneHalloweenAlt2
    };


    /**
     * Code to encoded payload, as returned by getSceneCode.
     */
    private static final HashMap<Integer, String> sceneCodes = new HashMap<>();
    /**
     * Code to the high-bit flag of the decoded payload, computed once at load; a missing key is
     * how getSceneFlags tells an unknown code.
     */
    private static final HashMap<Integer, Boolean> sceneFlags = new HashMap<>();
    /**
     * Code to the English name string, resolved once at load.
     */
    private static final HashMap<Integer, String> sceneNames = new HashMap<>();

    /**
     * Stores the payload and derives its flag immediately, so a payload that fails to decode or
     * decodes to nothing is stored with flag false rather than skipped.
     */
    private static void registerScene(int sceneCode, String encoded) {
        sceneCodes.put(sceneCode, encoded);
        sceneFlags.put(sceneCode, isSceneSupported(encoded));
    }

    /**
     * Resolves the name at load time, so the English text is fixed for the life of the process
     * once loadAll has run.
     */
    private static void registerSceneName(int sceneCode, int resId) {
        sceneNames.put(sceneCode, ResUtil.getString4English(resId));
    }

    /**
     * Returns {known, flag}: {false, false} when the code was never registered, otherwise {true,
     * high bit of the first decoded byte}; for example an unlisted code such as 99 gives {false,
     * false}.
     */
    public static boolean[] getSceneFlags(int sceneCode) {
        loadAll();
        Boolean isEffectMode = sceneFlags.get(sceneCode);
        if (isEffectMode == null) {
            return new boolean[]{false, false};
        } else {
            return new boolean[]{true, isEffectMode};
        }
    }

    /**
     * Lazy one-time fill guarded by sceneCodes being non-empty; synchronized so two first callers
     * do not both populate the maps, and a second caller waits until the first has finished.
     */
    private static synchronized void loadAll() {
        if (!sceneCodes.isEmpty()) {
            return;
        }
        // Walks by the length of sceneIds, so encodedScenes and sceneNameIds must be at least as
        // long; if a code appeared twice, the later entry would overwrite the earlier one in every
        // map.
        for (int i = 0, length = sceneIds.length; i < length; ++i) {
            int sceneCode = sceneIds[i];
            registerScene(sceneCode, encodedScenes[i]);
            registerSceneName(sceneCode, sceneNameIds[i]);
        }
    }

    /**
     * True only when the top bit of the byte is set, that is, for negative byte values such as
     * -125, whose low eight bits are 10000011.
     */
    private static boolean readFlag(byte value) {
        int[] components = parseBits(value);
        if (components == null) {
            return false;
        }
        // components[0] is the high bit as 0 or 1.
        return components[0] == 1;
    }

    /**
     * 解码后首字节的最高位是否为1
     */
    public static boolean isSceneSupported(String encodedScene) {
        // Decodes the stored string; a null result or an empty array falls through to false
        // without calling readFlag.
        byte[] bytes = Encode.decodeBytes(encodedScene);
        if (bytes != null && bytes.length > 0) {
            return readFlag(bytes[0]);
        }
        return false;
    }

    /**
     * Returns null for a code not in sceneIds.
     */
    public static String getSceneName(int sceneCode) {
        loadAll();
        return sceneNames.get(sceneCode);
    }

    /**
     * Returns the still-encoded string, or null for an unknown code; callers decode it themselves.
     */
    public static String getSceneCode(int sceneCode) {
        loadAll();
        return sceneCodes.get(sceneCode);
    }

    /**
     * Returns true when the bytes hold every block the header and count bytes announce; the blocks
     * are copied into scratch arrays only to force bounds checks, so a short array throws inside
     * the try and yields false, and so do a null or empty array and any type field other than 0 or
     * 1; bytes past the last counted block are not examined.
     */
    public static boolean isValidProtocolBytes2(byte[] bytes) {
        try {
            // Header byte: high bit, then type in the middle field, then per-color byte width in
            // the low field; for example a byte whose bits are 10000011 gives high 1, type 0,
            // width 3.
            int[] bitComponents = parseBits(bytes[0]);
            if (bitComponents == null) {
                return false;
            }

            // 是否受控
            int controllable = bitComponents[0];
            // 动态/场景场景
            int pactType = bitComponents[1];
            // 每个场景包含多少颜色
            int dynamicColorNum = bitComponents[2];

            // Type 0 layout: header, scene count, that many 5-byte entries, color count, then that
            // many colors of width bytes each; with 2 scenes, 1 color and width 3 it needs
            // 1+1+10+1+3 = 16 bytes, and 15 bytes would throw and return false.
            if (pactType == 0) {
                int offset = 1;
                // offset++ reads the count at index 1 and moves past it, so the first 5-byte entry
                // starts at index 2.
                int sceneNum = BleUtil.unsignedByte(bytes[offset++]);
                byte[] tempSceneSH = new byte[5];
                // Each arraycopy throws IndexOutOfBoundsException if fewer than 5 bytes remain,
                // which is what rejects a truncated scene list.
                for (int i = 0; i < sceneNum; i++) {
                    System.arraycopy(bytes, offset, tempSceneSH, 0, 5);
                    offset += 5;
                }
                // The color count follows directly after the last scene entry, so its position
                // depends on the scene count just read.
                int colorNum = BleUtil.unsignedByte(bytes[offset++]);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ScenesRgb", "parsePactTypeCycle() colorNum = " + colorNum);
                }
                // A width of 0 makes every color copy empty, so the color section then only needs
                // its count byte to be present.
                byte[] rgb = new byte[dynamicColorNum];
                for (int i = 0; i < colorNum; i++) {
                    System.arraycopy(bytes, offset, rgb, 0, dynamicColorNum);
                    offset += dynamicColorNum;
                }
                // Reached only when every announced block fit inside the array.
                return true;
            } else if (pactType == 1) {
                int offset = 1;
                // Type 1 layout: header, effect count, then that many entries of 5 + width bytes;
                // with 2 effects and width 3 it needs 1+1+2*8 = 18 bytes.
                int effectNum = BleUtil.unsignedByte(bytes[offset++]);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ScenesRgb", "parsePactTypeDynamic() effectNum = " + effectNum);
                }
                // Entry size is fixed for the whole message by the header's low field.
                byte[] tempDynamicSceneSH = new byte[5 + dynamicColorNum];
                for (int i = 0; i < effectNum; i++) {
                    System.arraycopy(bytes, offset, tempDynamicSceneSH, 0, tempDynamicSceneSH.length);
                    offset += tempDynamicSceneSH.length;
                }
                // Reached only when all effect entries fit inside the array.
                return true;
            }
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("ScenesRgb", "isValidProtocolBytes() ", e);
            }
        }
        // Type values 2 to 7 and any caught exception end here.
        return false;
    }

    // 将字节拆分为：最高位、其后3位、最低3位
    private static int[] parseBits(byte value) {
        // Integer.toBinaryString of a byte works on the sign-extended int, so a negative byte
        // gives 32 characters and a positive one gives fewer than 8 without leading zeros.
        String bits = Integer.toBinaryString(value);
        // Left-pads with zeros to 8 characters; for example 5 gives "101", which becomes
        // "00000101".
        if (bits.length() < 8) {
            int len = 8 - bits.length();
            for (int i = 0; i < len; i++) {
                bits = "0" + bits;
            }
        } else if (bits.length() > 8) {
            // Keeps the low 8 characters of a sign-extended negative value; for example -125
            // becomes "10000011".
            bits = bits.substring(bits.length() - 8);
        }
        // Index 0 is bit 7, indices 1 to 3 are bits 6 to 4, and indices 5 to 7 are bits 2 to 0;
        // bit 3, at index 4, is not put into any component.
        if (bits.length() == 8) {
            // The zero prefixes only pad each field to 8 binary digits before parsing and do not
            // change its value; "10000011" parses to high 1, middle 0 and low 3.
            String b1 = "0000000" + bits.substring(0, 1);
            String b2 = "00000" + bits.substring(1, 4);
            String b3 = "0000" + bits.substring(5);
            int highBit = Integer.parseInt(b1, 2);
            int middleBits = Integer.parseInt(b2, 2);
            int lowBits = Integer.parseInt(b3, 2);
            return new int[]{highBit, middleBits, lowBits};
        }
        return null;
    }
}
