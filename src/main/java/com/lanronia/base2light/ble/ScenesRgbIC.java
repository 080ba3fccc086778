/*
 * Holds a fixed catalog of scene effects and checks effect protocol byte arrays. Three arrays
 * aligned by position give each effect id its encoded scene string and its name resource.
 * ensureLoaded copies them into two maps on the first lookup, and getEffectName and getEffectCode
 * read those maps, with getEffectCode first returning SKU-specific strings for two effect ids.
 * parseProtocol runs isValidProtocol, which walks the count byte and the length-prefixed packets
 * and runs checkPacket on each, and only then calls maxPacketMode, which splits the same packets
 * and takes the largest resolveMode value. Bit fields are read by turning a byte into an
 * eight-character binary string.
 */
package com.lanronia.base2light.ble;

import com.lanronia.base2light.R;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has only static members and a private constructor, so callers use it without an instance, and
 * every public method works on the same two static maps.
 */
public class ScenesRgbIC {
    /**
     * Each field ending in Res holds a string resource id for one scene name. These fields are
     * used only through sceneNameResIds, where their position decides which effect id gets which
     * name.
     */
    private static final int universeRes = R.string.b2light_scenes_universe;
    private static final int winterRes = R.string.b2light_scenes_winter;
    private static final int fallRes = R.string.b2light_scenes_fall;
    private static final int deepSeaRes = R.string.b2light_scenes_deep_sea;
    private static final int rippleRes = R.string.b2light_scenes_ripple;
    private static final int meteorRes = R.string.b2light_scenes_meteor;
    private static final int discoRes = R.string.b2light_scenes_disco;
    private static final int dreamRes = R.string.b2light_scenes_dream;
    private static final int fireworksRes = R.string.b2light_scenes_fireworks;
    private static final int birthdayRes = R.string.b2light_scenes_birthday;
    private static final int springRes = R.string.b2light_scenes_spring;
    private static final int valentineRes = R.string.b2light_scenes_valentine_day;
    private static final int forestRes = R.string.b2light_scenes_forest;
    private static final int starFlashRes = R.string.b2light_scenes_star_flash;
    private static final int lightningRes = R.string.b2light_scenes_lightning;
    private static final int auroraRes = R.string.b2light_scenes_aurora;
    private static final int fireRes = R.string.b2light_scenes_fire;
    private static final int skyRes = R.string.b2light_scenes_sky;
    private static final int greenShadeRes = R.string.b2light_scenes_green_shade;
    private static final int alarmRes = R.string.b2light_scenes_alarm;

    private static final int ghostRes = R.string.b2light_scenes_ghost;
    private static final int christmasRes = R.string.b2light_scenes_christmas;
    private static final int newYearRes = R.string.b2light_scenes_new_year;
    private static final int summerRes = R.string.b2light_scenes_summer;
    private static final int sportRes = R.string.b2light_scenes_sport;
    private static final int danceRes = R.string.b2light_scenes_dance;
    private static final int partyRes = R.string.b2light_scenes_party;

    private static final int wavesRes = R.string.b2light_scenes_waves;
    private static final int meteorShowerRes = R.string.b2light_scenes_meteor_shower;
    /**
     * This id comes from a different resource group than the scene names around it; at position 29
     * of sceneNameResIds it names effect 229.
     */
    private static final int gameLabelRes = R.string.music_sub_model_game_label;//游戏

    /**
     * Holds the same id as meteorRes, so effect 2000 (position 30) and effect 205 (position 5) get
     * the same English name while each keeps its own encoded string.
     */
    private static final int meteorRef = meteorRes;//和meteorRes 一致

    /**
     * Same id as auroraRes, so effect 2001 (position 31) shares its name with effect 215 (position
     * 15).
     */
    private static final int auroraRef = auroraRes;//和auroraRes 一致

    private static final int gmRes = R.string.b2light_scenes_gm;

    private static final int sunsetRes = R.string.b2light_scenes_sunset;
    private static final int filmRes = R.string.b2light_scenes_film;
    private static final int carnivalRes = R.string.b2light_scenes_carnival;
    private static final int motherDayRes = R.string.b2light_scenes_mother_day;
    private static final int fatherDayRes = R.string.b2light_scenes_father_day;
    private static final int nightRes = R.string.b2light_scenes_night;

    /**
     * night sits at position 38 and nightRef at 39, so effects 233 and 234 resolve to the same
     * name.
     */
    private static final int nightRef = nightRes;//和nightRes 一致;
    private static final int morningRes = R.string.b2light_scenes_morning;
    private static final int afternoonRes = R.string.b2light_scenes_afternoon;
    private static final int studyRes = R.string.b2light_scenes_study;
    private static final int businessRes = R.string.b2light_scenes_business;
    private static final int readingRes = R.string.b2light_scenes_reading;
    private static final int excitedRes = R.string.b2light_scenes_excited;
    private static final int happyRes = R.string.b2light_scenes_happy;
    private static final int enthusiasmRes = R.string.b2light_scenes_enthusiasm;
    private static final int profoundRes = R.string.b2light_scenes_profound;
    private static final int mysteriousRes = R.string.b2light_scenes_mysterious;
    private static final int quiteRes = R.string.b2light_scenes_quite;
    private static final int missRes = R.string.b2light_scenes_miss;
    private static final int warmRes = R.string.b2light_scenes_warm;

    private static final int effectAccumulationRes = R.string.b2light_diy_effect_accumulation;

    private static final int workRes = R.string.b2light_scenes_work;

    /**
     * Position i here pairs with position i in encodedScenes and sceneNameResIds. ensureLoaded
     * loops over this array's length, so the other two must be at least as long and in the same
     * order, or entries get the wrong code or name, or an ArrayIndexOutOfBoundsException is
     * thrown. Ids are not contiguous: 229 is followed by 2000 to 2004 before 230 resumes. A
     * repeated id would overwrite the earlier entry in both maps.
     */
    private static final int[] effectIds = {200,201,202,203,204,205,206,207,208,209,210
            ,211,212,213,214,215,216,217,218,219,220
            ,221,222,223,224,225,226,227,228,229,2000
            ,2001,2002,2003,2004,230,231,232,233,234
            ,235,236,237,238,239,240,241,242,243,244
            ,245,246,247,248,249};


    //<editor-fold desc="encodedScenes">
    // scenes 场景值  效果
    private static final String[] encodedScenes={
            "AyNQAQAPAgH/CgIAAAACAAAEAAD/AKr/AP//////AAD6EAH+ACNVAQAPAgH/CgAAAAACAAAE////AP//AKr/AAD/AAD6EgH+ABoAAAABAAH6AAHIMhQA/zIBAAD/EQCAAAAAAA==",
            "AxoAAAABAgH/CgHIFAoA/TIB////AwCAAAAAACMAAh4KAAH/BQCgFBQB/QAE////t///pv//d///FAHIEQH9/yMAAh4KAAH/BQCgFBQB/QoE////t///pv//d///EQHIEgH8AA==",
            "AhoAAAABAgH//wAAAAAA/zIB/zgAAwCAAAAAACkAAh4KAAH//wAAAAAA+gAG8QAd/3UA/8AA/0sA/wAAAAAAEADcAAD/AA==",
            "Ah0AAAABAAH//wAAAAAA3DICAGT/AAD/AAAAAAAAABoAAgoBAgH/KAHXAAAAADIBAP+WAAAAAAAAAA==",
            "AyNQAQAZAgH/CgIAAAACAAAE////Qv//AKD/ALX/FgH9AAAAACNVAQAZAgH/CgIAAAACAAAE////Qv//AKD/ALX/FAH9AAAAABoAAQAAAAEUFAAAAAAAAP8BgP//AAAAAAAAAA==",
            "ASAgAQAKAgH/CgIAAAACAAADAKr/AP//////AAD6EAH+AA==",
            "AiwAAhQKAgH//wAAAAAB/wAH/wAAAP//AAD/////AAD//wAAiwD/AAD/EAH+ACkAAg8FAgH/CgAZAAAC/zIGiwD/AAD/AAAA////AAAA/wAAAwCAEgH+AA==",
            "AxoAAAABAgH/FAHcFBQA+jIBAP//AwCAAAAAACwAAh4KAAH/GQHIFBQC+hQH/7v/zQD/////uQD/AOD/ABH/iwD/AAAAAAD/ACwAAAAKAAH/GQHIFBQC3DIH/7v/zQD/////uQD/AOD/ABH/iwD/EQD8AAD/AA==",
            "BCNQAQAZAAH/AAD/MjICZAAE/wAAAAD/AP//////FAD/AAAAACNVAQAZAAH/AAD/MjICZAAE/wAAAAD/AP//////FgD/AAAAACkAAg8FAAH/AAL/MjIC/wIG/wAAAAAA//8AAAAAAAD/AP//AAAAEgH6ACkAAg8FAAH/AAL/MjIC/wIGiwD/AAAA//8AAAAA/3L/AP//AAAAEgH6AA==",
            "Ai8AAgoFAgL/GQAAAAD/GQAAAAAC+jIG/zgA/38AAP8AAAAAAP//iwD/AACAAAAAACMAAh4KAAH//wAAAAAB+gAE8QAd/3UA/8AA/0sAAAD/AAH6AA==",
            "AykAAgoFAgH/GQAAAAAC+jIG/zgA/38AAP8AAAAAAP//iwD/AACAAAAAACMAAh4KAAH//wAAAAAB+gAE8QAd/3UA/8AA/0sAAAD/AAH6AB0AAAABAAEyAAHIMjICyDICAP8A//8AAAAAAAAAAA==",
            "AiMAAAABAgH/GQHIMhQC+jIE/yz/2AD/9QD//yAAEADcAAAAACMAAhkKAAH/GQD6MhQC+hQE8QAdowD//07//6X/AAAAAAD/AA==",
            "AyYAAQAKAgH/GQG0CgoCyBQF//8AAP//////AP//lP8AFAGWAAAAACMAAg8FAgH/FAH7AAAB+goEBP8AtP8AR///4/8AAAAAAAAAABoAAAABAgH/BQHIFBQC7hQBAP8AAAAAAAAAAA==",
            "Ah0AAg8FAgH/AACWMjIA3DIC////b///AAAAAAAAAB0AAgoDAgH/AADcFBQA3DIC////b///AAAAAAAAAA==",
            "Ah0AAg8FAAH/AAD/AgIA/zIC////AAAAEQCAAAAAAB0AAAABAAH/AAH/AgIA/zICAAAA////EQCAAAAAAA==",
            "AiAAAAABAgH/MgEAAAAA+jIDAP8AAP//qv8AAwCAAAAAACMAAAADAgH/GQD6AAAC+gAEf/8A//8AoP//AP//FAH6AAD/AA==",
            "AiAAAAABAgL//wAAAAD/GQAAAAAA/zIB/zgAAwCAAAAAACMAAh4KAAH//wAAAAAA/wAE8QAd/3UA/8AA/0sAAAD/AAD/AA==",
            "AiAAAAACAAH/GQF4MjICyDIDAAD/AH7/AAD/AAAAAAAAACMAAg8DAAH/FAH6FBQC/TIEAAD/////AOz/AAD/AAAAAAAAAA==",
            "Ah0AAAABAAH//wEAAAAA3DICAP8AAf+WAAAAAAAAABoAAigBAgH/KAHXIBQAADIB//8AAAAAAAAAAA==",
            "Ah0AAAAKAAH//wAAAAAC/xQC/wAAAAD/EADIAAAAACMAAhQKAAH//wAAAAAA/woE////AP//AAD/////EQD+AAAAAA==",
            "BCNQAQAKAgH/CgIAAAACAAAEiwD//3T/AP//////FAH8AAAAACNVAQAKAgH/CgIAAAACAAAEiwD/3AD/AP//////FgH8AAAAACMAAQAKAgH/CgIAAAACAAAEiwD//x3/AP//////FAH8AAAAACMFAQAKAgH/CgIAAAACAAAEiwD/4AD//1L/////FgH8AAAAAA==",
            "AykAAgoFAgH/GQAAAAAC+jIG/zgA/38AAP8AAAAAAP///wAAFAH6AAAAACMAAg8DAAH/GQHmMjIB+jIE8QAdAP8AAP//////FgH6EgHcACAAAAABAgH/AAD+FBQA/xQD/wAAAAAAAP8AEQCAAAAAAA==",
            "BSCgAQAIAgH/CgIAAAACAAADAKr/AP//////AAD6EAH8ACCiAQAIAgH/CgIAAAACAAADiwD/uwD//zv/AAD6EAH8ACCkAQAKAgH/CgIAAAACAAAD/wAA/zxQ////AAD6EAH8ACCmAQAIAgH/CgIAAAACAAADAP8AaP8AuP8AAAD6EAH8ACCoAQAKAgH/CgIAAAACAAAD/38A/8QA9P8AAAD6EAH8AA==",
            "AhoAAAABAgH//wAAAAAA/zIBM///AwCAAAAAACYAAh4KAAH//wAAAAAA+gAFAAD/AP///8AA//8AAAX/AAAAAAD/AA==",
            "ASYAAAACAAH//wAAAAAC/zIF/wAAAAD/AAAAAP////8AEwH/AAAAAA==",
            "AiwAAh4PAgH/GQEUAAAC+gAH/wAAAP//AAD/////AAD//wAAiwD/AAD/AAAAACwAAh4PAgH/GQMAMjIC+gAH/wAAAP//AAD/////AAD//wAAiwD/AAAAAAAAAA==",
            "AzgAAh4KAgH/GQEUAAAC/xQL/wAAAP//AAD/////AAD//wAAiwD/AAAA////AP8AiwD/AAD/AAAAACwAAh4PAgH/GQMAMjIC+gAH/wAAAP//AAD/////AAD//wAAiwD/FADIAAAAACAAAAABAAEyMgAAMjIC/woD/xP//38AAAD/EQCAAAAAAA==",
            "ASMAAAACAAH//wAAAAAC/TIEAAD/AH7/AOz/AAD/EwH8AAAAAA==",
            "AyAgAQAKAgH/CgIAAAACAAADANv/AP//////AAD6EAH9ACAAAQAKAgH/CgIAAAACAAADANv/AP//////AAD6EAH8ACBVAQAKAgH/CgIAAAACAAADAAD/AP//////AAD6EAH9AA==",
            "AiYAAAAFAAH//wAAAAAC/zIFiwD/AAD//xP//38A/wAAEwH/AAAAACYAAAADAAH//wAAAAAC/zIFiwD/AAD/AAAA////AP//EwH/AAAAAA==",
            "ASwgAAAHAgH//wIAAAACAP8HAEH/////////////////AAAAAAAAAAD6EAD/AA==",
            "ATtgAAAMAAH//wEAAAAC+wAM/8kAjv8Ajv8A+v8AAP//AP//AP//AP//AKn/iwD/iwD/7/8AAAAAAAAAAA==",
            "AyYkAAAFAAH//wAA//8CADIF//8A//8AAAD/AAD/AAD/AAAAAAAAARoTAAABAAH//wAAAAAA/zIB//8AAAAAAAAAA0dAAAAQAAH//wAAAAAC+xQQ/38A/38A/wAA/wAA/xYA/xYA/wAA/38A/38A//8A//8A//8A//8A//8A//8A//8AAAAAAAAAAg==",
            "AyYzAAAFAAH//wAAAAACADIF/38A/38A/38A/9IA/9IAAAAAAAAAARowAAABAAH//wAAAAACyDIB/wAAAAAAAAAAACYwAAABAgP//wDIAAD/AAJkCgoAAAHICgoA/zIB/38AAAAAAAAAAA==",
            "AR1gAAAGAgH/MgAAAAAA3CwCAAD/AKf/AwCAAAAAAA==",
            "BRogAQAFAgH/KAHwAAACADIB/wAAEQD8EQH8ABoiAQAFAgH/KAHwAAACADIB/38AEQD8EQH8ABokAQAFAgH/KAHwAAACADIB//8AEQD8EQH8ABomAQAFAgH/KAHwAAACADIBf/8AEAD8EQH8ABooAQAFAgH/KAHwAAACADIBAP8AEQD8EQH8AA==",
            "AiAAAAABAAH//wEAAAAA3DID/wsA6QD/zAD/AAAAAAAAACAAAigBAgH/KAHXIBQAADID/3///z8A////AAAAAAAAAA==",
            "Ah0AAAABAAH//wEAAAAA3DICAAD/AP//AAAAAAAAABoAAigBAgH/KAHXIBQAADIB////AAAAAAAAAA==",
            "Ah0AAAAFAAGWBQGWMjIC3DICAAD/nADIAAAAAAAAACAAAAADAgGWBQHXMjICADIDiwD/AAAAAAD/AAAAAAAAAA==",
            "ASAAAAAFAAEyBQGWMjIC3DID/38A/0EA/7AAAAAAAAAAAA==",
            "Ah0AAAABAAHIMgFkMjIAyDIC////AP//AAAAAAAAABoAAgoBAgH/KAG0MjIAADIBAP+WAAAAAAAAAA==",
            "Ah0AAAABAAH//wAAAAAA3DIC////AP//AAAAAAAAAB0AAgoBAgH/KAHXAAAA+jICAMX/////AAAAAAAAAA==",
            "AiAAAAAKAAH//wGWMjICyDID////fP//AAAAAAAAAAAAAB0AAAAFAAH//wD/AAACljICtv//////AAAAAAAAAA==",
            "ASMAAAAFAAH/lgGWMjIC3DIE////YP//0P//////AAAAAAAAAA==", "ASAAAAAFAAH//wGWMjIC3DID/38A/7AA/7oAAAAAAAAAAA==",
            "BSAZAQAFAAH/AAHwDwUBljID/wAAiwD//ywAEQGAAAAAACAXAQAFAAH/AAHwDwUBljID//8A/38AAP8AEQGAAAAAACAVAQAFAAH/AAHwDwUBljIDAP8AAP//////EQGAAAAAACATAQAFAAH/AAHwDwUBljIDAAD/iwD//AD/EQGAAAAAACARAQAFAAH/AAPwDwUBljIDiwD//38A//8AEQGAAAAAAA==",
            "BSkAAAAIAAH/AAP/ZGQCADIG/wAA/38A//8AAP//AAD/AP8AEgD/AAAAAhoRAAABAgH/AAAAAAAA/zIBiwD/AAAAEgH/ARoTAAABAgH/AAAAAAAA/zIBAAD/AAAAEgH/ARoVAAABAgH/AAAAAAAA/zIBAP8AAAAAEgH/ARoVAAABAgH/AAAAAAAA/zIBAP//AAAAEgH/AQ==",
            "BRogAQAFAgH/KAHwAAACADIB/wAAEAD+AAAAABoiAQAFAgH/KAHwAAACADIB/38AEAD+AAAAACAkAQAFAgH/KAHwAAACADID//8A/wAAAAD/EAD+AAAAACAmAQAFAgH/KAHwAAACADIDf/8AAP//xwD/EAD+AAAAACMoAQAFAgH/KAHwAAACADIEAP8A/38AAAAAAAD/EAD+AAAAAA==",
            "AiMAAAAKAgH/CgIAAAACAAAEAAD/AHr/AMf/AP//EAH6AAAAACMAAAAKAgH/CgIAAAACAAAEAAD/AHH/ALL/AP//EgH6AAAAAA==",
            "AikAAAABAAH/AAH/ZGQA/AMG/wAAAP8AAAD//38A//8AiwD/AAAAAAAAAikAAAAIAAH/AAP/ZGQCADIG/3D//38A//8AAP//AKD/AP8AEgD/AAAAAg==",
            "ASAAAAAIAgH/MgHIMhQC+jIDbv8A1f8A1f8AEQKAAAAAAA==",
            "AiMAAAACAgH/MgHIMlAB0zIEAAD/AHr/swCb/zP/AAAAAAAAACMAAg8FAgH/CgPIMjIByDIEjAD/AHH/iwD//0n/FAGWAAAAAA==",
            "AyNQAQAPAgH/CgIAAAACAAAE/wAA/1oA/3gA5QA2EAD6AAAAACMAAQAPAgH/CgIAAAACAAAE/wAA/1oA/3gA8gAcEAD6AAAAABoAAAABAgGWMgAAAAAA+jIB/4H/EQCAAAAAAA==",
            "AiAAAAABAAH//wAAAAAAyDID/wAAAP8AAAD/FADOAAAAACAAAQABAAH//wAAAAAAyDID/wAAAP8AAAD/EgD/AAAAAA==",
            "AR0AAAABAgH//wAAAAAA+pYC////j///AAAAAAAAAA=="};
    //</editor-fold>

    private static final int[] sceneNameResIds = {universeRes, winterRes, fallRes, deepSeaRes, rippleRes, meteorRes, discoRes, dreamRes, fireworksRes, birthdayRes, springRes,
            valentineRes, forestRes, starFlashRes, lightningRes, auroraRes, fireRes, skyRes, greenShadeRes, alarmRes, ghostRes, christmasRes, newYearRes,
            summerRes, sportRes, danceRes, partyRes, wavesRes, meteorShowerRes,gameLabelRes, meteorRef, auroraRef, gmRes, sunsetRes, filmRes, carnivalRes, motherDayRes, fatherDayRes, nightRes, nightRef,
            morningRes, afternoonRes, studyRes, businessRes,
            readingRes, excitedRes, happyRes, enthusiasmRes, profoundRes, mysteriousRes, quiteRes, missRes, warmRes, effectAccumulationRes, workRes
    };
    /**
     * Filled lazily from effectId to encoded scene string. Its emptiness is also the only loaded
     * flag that ensureLoaded checks.
     */
    private static final HashMap<Integer, String> effectCodes = new HashMap<>();
    /**
     * Filled in the same loop as effectCodes, so both maps hold the same keys.
     */
    private static final HashMap<Integer, String> englishNames = new HashMap<>();

    /**
     * Private so the class is used only through its static methods.
     */
    private ScenesRgbIC() {
    }

    /**
     * Resolves the name once at load time, so later getEffectName calls return the stored string
     * without going back to ResUtil.
     */
    private static void putEnglishName(int effectId, int resId) {
        String name = ResUtil.getString4English(resId);
        englishNames.put(effectId, name);
    }
    private static void ensureLoaded() {
        // Once the loop has stored anything, every later call returns here at once.
        if (!effectCodes.isEmpty()) {
            return;
        }
        int  size = effectIds.length;
        for (int i = 0; i < size; i++) {
            // Both puts use the same index i, which is what ties id, code and name together. For
            // example, i = 8 gives effect 208 the ninth encoded string and the fireworks name.
            effectCodes.put(effectIds[i], encodedScenes[i]);
            putEnglishName(effectIds[i], sceneNameResIds[i]);
        }
    }
    /**
     * Returns 1 or 0 for one packet. A 1 comes from any of four tests, tried in order: byte 1
     * equal to 3, a high nibble of 1 or 2 in the brightness byte at index 4, a color type of 3, or
     * the top bit of the color byte set. The two parsers throw IllegalArgumentException on nibble
     * values they do not accept, and maxPacketMode catches that.
     */
    private static int resolveMode(byte[] bytes) {
        if (bytes[1] == 3) return 1;
        // Element 1 of this result is the high nibble, not the low one. For example, byte 0x21
        // yields {1, 2}, so b2_type is 2 and the method returns 1.
        int[] brightnessFields = parseBrightnessByte(bytes[4]);
        int b2_type = brightnessFields[1];
        if (b2_type == 1 || b2_type == 2) {
            return 1;
        }
        int frameCount = BleUtil.unsignedByte(bytes[5]);
        // The color byte sits right after the frame table, which starts at index 6 with six bytes
        // per frame. With 2 frames it is at 6 + 12 = 18, the same position checkPacket reads as
        // initial_state.
        int offset = 6 + frameCount * 6;
        byte colorByte = bytes[offset];
        int[] colorIcFields = parseColorIcFromByte(colorByte);
        int color_ic = colorIcFields[0];
        int color_ic_order = colorIcFields[1];
        // For example, color byte 0x83 has type 3 and top bit 1, giving 1. 0x02 has type 2 and top
        // bit 0, so it falls through to 0.
        if (color_ic == 3) {
            return 1;
        } else if (color_ic_order == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns null for an id not in effectIds, as HashMap.get does. Ids 2000 and 205 return the
     * same string because of meteorRef.
     */
    public static String getEffectName(int effectId) {
        ensureLoaded();
        return englishNames.get(effectId);
    }

    /**
     *  sku 设备型号
     */
    public static String getEffectCode(String sku, int effectId) {
        // The SKU matters only for effects 208 and 248. For each of them, two SKU values get their
        // own string. Any other SKU, null included, falls through to the shared map entry, because
        // equals is called on the literal and not on sku.
        ensureLoaded();
        if (effectId == 208) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScenesRgbIC", "isMultiNewScenesEffect() effect_fireworks sku = " + sku);
            }
            if ("H6102".equals(sku)) {
                return "AyNQAQAeAAH/AAD/PDwCZAAE/wAAAAD/AP//////FAD/AAAAACNVAQAeAAH/AAD/PDwCZAAE/wAAAAD/AP//////FgD/AAAAACkAAhkPAAH/AAL/PDwC/wIG/wAAAAAA//8AAAAAAAD/AP//AAAAEgH6AA==";
            } else if ("H6161".equals(sku)) {
                return "AyNQAQAPAAH/AAD/HngCZAAE/wAAAAD/AP//////FAD/AAAAACNVAQAPAAH/AAD/HngCZAAE/wAAAAD/AP//////FgD/AAAAACkAAg8FAAH/AAL/eB4C/wIG/wAAAAAA//8AAAAAAAD/AP//AAAAEgH6AA==";
            }
        } else if (effectId == 248) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScenesRgbIC", "isMultiNewScenesEffect() effect_stacking sku = " + sku);
            }
            if ("H6102".equals(sku)) {
                return "AiAAAAABAAH//wAAAAAAyDID/wAAAP8AAAD/FADNAAAAACAAAQABAAH//wAAAAAAyDID/wAAAP8AAAD/EgD/AAAAAA==";
            } else if ("H6161".equals(sku)) {
                return "AiAAAAABAAH//wAAAAAAyDID/wAAAP8AAAD/FADhAAAAACAAAQABAAH//wAAAAAAyDID/wAAAP8AAAD/EgD/AAAAAA==";
            }
        }
        // Returns null for an id that was never loaded.
        return effectCodes.get(effectId);
    }

    /**
     * The result is {1, mode} for a valid protocol and {0, -1} otherwise. mode is 0 or 1, and it
     * is also 0 when maxPacketMode catches an exception, so a 0 alone does not tell a parse
     * failure from a packet that resolves to 0.
     */
    public static int[] parseProtocol(byte[] b) {
        boolean validProtocol = ScenesRgbIC.isValidProtocol(b);
        int mode = -1;
        if (validProtocol) {
            mode = maxPacketMode(b);
        }
        return new int[]{ validProtocol ? 1 : 0,  mode};
    }

    /**
     * Expects one packet-count byte, then for each packet a length byte followed by that many
     * bytes. Bytes after the last packet are not examined, and a count of 0 makes a one-byte array
     * valid.
     */
    public static boolean isValidProtocol(byte[] protocol) {
        try {
            int length = protocol.length;
            int index = 0;
            // 已占用的字节数（含包数字节）
            int curIndex = 1;

            int packetCount = BleUtil.unsignedByte(protocol[index++]);
            for (int i = 0; i < packetCount; i++) {
                int packetLength = BleUtil.unsignedByte(protocol[index++]);
                // The bound check runs before the copy, so a length byte pointing past the end
                // returns false. For {2, 3, a, b, c, 2, d, e} of length 8, curIndex becomes 1 + 3
                // + 1 = 5 after packet one and 5 + 2 + 1 = 8 after packet two, which passes this
                // check.
                curIndex = curIndex + packetLength + 1;
                if (curIndex>length){
                    return false;
                }
                byte[] real = new byte[packetLength];
                System.arraycopy(protocol, index, real, 0, packetLength);
                // checkPacket returns false only when byte 1 is outside 0 to 2. A packet too short
                // for its own frame and delay counts makes it throw instead, and the catch below
                // turns that into false.
                boolean packet = checkPacket(real);
                if (!packet) {
                    return false;
                }
                index += packetLength;
            }
            return true;
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("ScenesRgbIC", "isValidProtocolBytes()", e);
            }
            return false;
        }
    }

    /**
     * 解析Brightness Byte  获得相应的亮度调节算法 和亮度调节类型
     *
     */
    private static int[] parseBrightnessByte(byte brightness) {
        // The first four characters are the high nibble and the rest the low nibble. Only 0 to 2
        // is accepted for the high one and 0 to 3 for the low one; anything else throws
        // IllegalArgumentException. The result is ordered {low, high}, so 0x13 gives {3, 1}.
        String binaryStr = toBinaryStr(brightness);
        String algorithmTypeBinaryStr = binaryStr.substring(0, 4);
        String typeBinaryStr = binaryStr.substring(4);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScenesRgbIC", "parseBrightnessByte() binaryStr = " + binaryStr + " ; algorithmTypeBinaryStr = " + algorithmTypeBinaryStr + " ; typeBinaryStr = " + typeBinaryStr);
        }
        int brightness_algorithm_type = 0;
        switch (algorithmTypeBinaryStr) {
            case "0000":
                brightness_algorithm_type = 0;
                break;
            case "0001":
                brightness_algorithm_type = 1;
                break;
            case "0010":
                brightness_algorithm_type = 2;
                break;
            default:
                throw new IllegalArgumentException("parseBrightnessByte is invalid; algorithmTypeBinaryStr = " + algorithmTypeBinaryStr + " is invalid!");
        }
        int type = 0;
        switch (typeBinaryStr) {
            case "0000":
                type = 0;
                break;
            case "0001":
                type = 1;
                break;
            case "0010":
                type = 2;
                break;
            case "0011":
                type = 3;
                break;
            default:
                throw new IllegalArgumentException("parseBrightnessByte is invalid; typeBinaryStr = " + typeBinaryStr + " is invalid");
        }

        return new int[]{type, brightness_algorithm_type};
    }

    /**
     * 解析颜色字节  获得颜色类型（低四位）和顺序标志（最高位）
     */
    private static int[] parseColorIcFromByte(byte visualByte) {
        // Reads the top bit as a flag and the low nibble as the color type, ignoring the three
        // bits between them. A low nibble above 3 throws IllegalArgumentException. The result is
        // {type, flag}, so 0x81 gives {1, 1} and 0x70 gives {0, 0}.
        String binaryStr = toBinaryStr(visualByte);
        String orderBinaryStr = binaryStr.substring(0, 1);
        String colorTypeBinaryStr = binaryStr.substring(4);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScenesRgbIC", "parseColorIcFromByte() binaryStr = " + binaryStr + " ; orderBinaryStr = " + orderBinaryStr + " ; colorTypeBinaryStr = " + colorTypeBinaryStr);
        }
        boolean hasCount = "1".equals(orderBinaryStr);
        int type = 0;
        switch (colorTypeBinaryStr) {
            case "0000":
                type = 0;
                break;
            case "0001":
                type = 1;
                break;
            case "0010":
                type = 2;
                break;
            case "0011":
                type = 3;
                break;
            default:
                throw new IllegalArgumentException("parseColorIcFromByte invalid;colorTypeBinaryStr = " + colorTypeBinaryStr + " is invalid!");
        }
        return new int[]{type, hasCount ? 1 : 0};
    }

    // true-success false-failure
    private static boolean checkPacket(byte[] b) {
        // Apart from byte 1, which must be 0, 1 or 2, the fields are only copied, not judged. The
        // copies act as a length check, since System.arraycopy and indexing throw when the packet
        // ends early. With 0 frames and 0 delay entries a packet needs 17 bytes: 6 header bytes, 3
        // state bytes, 1 delay-count byte, 3 reserved and 4 sign bytes.
        int index = 0;
        byte eb = b[index++];
        // 高低四位的结果未使用
        extractNibble(eb, true);
        extractNibble(eb, false);
        int b2_type = BleUtil.unsignedByte(b[index]);
        if (b2_type != 0 && b2_type != 1 && b2_type != 2) {
            return false;
        }
        // The frame count is read from byte 5 directly and index jumps to 6, so bytes 2 to 4 are
        // not read in this method.
        int frameCount = BleUtil.unsignedByte(b[5]);
        index = 6;
        for (int i = 0; i < frameCount; i++) {
            byte[] frameBytes = new byte[6];
            System.arraycopy(b, index, frameBytes, 0, frameBytes.length);
            index += frameBytes.length;
        }
        // 初始状态
        byte initial_state = b[index++];
        // loop offset
        byte loop_offset = b[index++];
        // loop times
        byte loop_times = b[index++];

        // Each delay entry takes three bytes, so a count of 4 needs 12 bytes here.
        int frameLength = BleUtil.unsignedByte(b[index++]);
        byte[] delayBytes = new byte[frameLength * 3];
        System.arraycopy(b, index, delayBytes, 0, delayBytes.length);
        index += frameLength * 3;
        // 暂时未用
        byte[] reservesBytes = new byte[3];
        System.arraycopy(b, index, reservesBytes, 0, reservesBytes.length);
        index += reservesBytes.length;
        byte[] signBytes = new byte[4];
        System.arraycopy(b, index, signBytes, 0, signBytes.length);
        return true;
    }

    /**
     * Normalizes to eight binary digits in the same way as toBinaryStr, then parses four of them.
     * The leading "0000" does not change the value. For (byte)0xA5 the high call gives 10 and the
     * low call gives 5.
     */
    private static int extractNibble(byte b, boolean high) {
        String binaryStr = Integer.toBinaryString(b);
        int strLength = binaryStr.length();
        StringBuilder binaryStrBuilder = new StringBuilder(binaryStr);
        if (strLength < 8) {
            for (int i = 0; i < 8 - strLength; i++) {
                binaryStrBuilder.insert(0, "0");
            }
        } else if (strLength > 8) {
            binaryStrBuilder = new StringBuilder(binaryStrBuilder.substring(strLength - 8));
        }
        // 获取高或低四位
        String normalizedStr = "0000";
        if (high) {
            String highBit = binaryStrBuilder.substring(0, 4);
            return Integer.parseInt(normalizedStr + highBit, 2);
        } else {
            String lowBit = binaryStrBuilder.substring(4);
            return Integer.parseInt(normalizedStr + lowBit, 2);
        }
    }
    /**
     * Uses the same count and length-byte layout as isValidProtocol but does no bound check of its
     * own. A short array makes arraycopy throw, which maxPacketMode catches, and bytes after the
     * last packet are dropped.
     */
    private static List<byte[]> splitPackets(byte[] protocol) {
        int curIndex = 0;
        int length = protocol.length;
        int packetCount = BleUtil.unsignedByte(protocol[curIndex++]);
        List<byte[]> retList = new ArrayList<>();
        for (int i = 0; i < packetCount; i++) {
            int packetLength = BleUtil.unsignedByte(protocol[curIndex++]);
            byte[] bytes = new byte[packetLength];
            System.arraycopy(protocol, curIndex, bytes, 0, bytes.length);
            retList.add(bytes);
            curIndex += packetLength;
        }
        return retList;
    }
    /**
     * resolveMode gives only 0 or 1, so this is 1 when any packet resolves to 1. An exception from
     * any packet, even after an earlier 1, makes the whole result 0.
     */
    private static int maxPacketMode(byte[] protocol) {
        try {
            List<byte[]> packets = splitPackets(protocol);
            int maxMode = 0;
            for (byte[] pkt : packets) {
                maxMode = Math.max(maxMode, resolveMode(pkt));
            }
            return maxMode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * A byte argument is widened to int with sign extension, so a negative byte yields 32 digits,
     * and keeping the last eight recovers its bit pattern. For example, (byte)0x83 is -125, whose
     * 32-digit string ends in 10000011. A value of 5 gives "101", which is padded to "00000101".
     */
    private static String toBinaryStr(int originalBinaryStr) {
        String binaryStr = Integer.toBinaryString(originalBinaryStr);
        int strLength = binaryStr.length();
        StringBuilder binaryStrBuilder = new StringBuilder(binaryStr);
        if (strLength > 8) {
            return binaryStrBuilder.substring(strLength - 8);
        } else if (strLength == 8) {
            return binaryStr;
        } else {  // <8
            for (int i = 0; i < 8 - strLength; i++) {
                binaryStrBuilder.insert(0, "0");
            }
            return binaryStrBuilder.toString();
        }
    }
}
