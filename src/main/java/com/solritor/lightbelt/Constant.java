/*
 * Holds app-wide constants: four UUIDs, a guide URL template chosen by run mode, fixed groupings
 * of scene types, and a table of colors parsed when the class initializes. allScenes and
 * combinedScenes are each filled by a static block that joins two arrays. This works because
 * static fields and blocks run in textual order and the arrays are declared first. colorList is a
 * list view over the color array rather than a copy.
 */
package com.solritor.lightbelt;

import android.graphics.Color;

import com.solritor.base2app.config.RunMode;
import com.solritor.lightbelt.light.controller.mode.submode.Scenes7001Mode;
import com.solritor.lightbelt.light.controller.mode.submode.ScenesMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 通讯相关的UUID
 */
public final class Constant {

    /**
     * Parsed once during class initialization and shared by all readers; UUID values are
     * immutable.
     */
    public static final UUID serviceUuidA = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    public static final UUID serviceUuidB = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");
    public static final UUID serviceUuid = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID characteristicUuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    /**
     * Returns a format template, not a finished URL: the caller must fill its single %1$s
     * placeholder, for example with String.format(getGuideUrl(), value). CI mode is checked before
     * PR mode, so if both report true the CI host is used, and any other mode gets the default
     * host.
     */
    public static String getGuideUrl(){
        if (RunMode.isCiMode()){
            return "https://dev-bi.vendor.example/skus/%1$s/guide";
        }else if (RunMode.isPrMode()){
            return "https://pda-bi.vendor.example/skus/%1$s/guide";
        }else{
            return "https://bi.vendor.example/skus/%1$s/guide";
        }
    }
    /**
     * The array is public, so element writes are visible to every reader. allScenes copies its
     * elements once at class initialization and does not follow later writes.
     */
    public static final ScenesMode.ScenesType[] basicScenes=new ScenesMode.ScenesType[]{ScenesMode.ScenesType.breath, ScenesMode.ScenesType.gm,
            ScenesMode.ScenesType.sunset, ScenesMode.ScenesType.dazzling};
    public static final ScenesMode.ScenesType[] ambientScenes=new ScenesMode.ScenesType[]{ScenesMode.ScenesType.lively, ScenesMode.ScenesType.reading,
            ScenesMode.ScenesType.relax, ScenesMode.ScenesType.romantic};
    /**
     * Uses the separate Scenes7001Mode.ScenesType enum, so its blinking is a different constant
     * from ScenesMode.ScenesType.blinking in romanceScenes and is not merged into either list
     * below.
     */
    public static final Scenes7001Mode.ScenesType[] scenes7001=new Scenes7001Mode.ScenesType[]{
            Scenes7001Mode.ScenesType.illumination,
            Scenes7001Mode.ScenesType.fade,
            Scenes7001Mode.ScenesType.raindrops,
            Scenes7001Mode.ScenesType.colorful,
            Scenes7001Mode.ScenesType.marquee,
            Scenes7001Mode.ScenesType.blinking};
    /**
     * Holds the 4 basic scenes followed by the 4 ambient ones, so index 4 is lively. It is a
     * mutable ArrayList shared by all callers.
     */
    public static final List<ScenesMode.ScenesType> allScenes = new ArrayList<>();
    static {
        List<ScenesMode.ScenesType> scenesTypes = Arrays.asList(basicScenes);
        List<ScenesMode.ScenesType> scenesTypes2 = Arrays.asList(ambientScenes);
        allScenes.addAll(scenesTypes);
        allScenes.addAll(scenesTypes2);
    }
    public static final ScenesMode.ScenesType[] romanceScenes=new ScenesMode.ScenesType[]{ScenesMode.ScenesType.romantic, ScenesMode.ScenesType.blinking,
            ScenesMode.ScenesType.cl, ScenesMode.ScenesType.snow};
    public static final ScenesMode.ScenesType[] celebrationScenes=new ScenesMode.ScenesType[]{ScenesMode.ScenesType.gm, ScenesMode.ScenesType.sunset,
            ScenesMode.ScenesType.film, ScenesMode.ScenesType.date};
        /**
         * Holds the romance scenes then the celebration scenes, 8 entries with no duplicates; for
         * example, index 0 is romantic and index 4 is gm.
         */
        public static  final List<ScenesMode.ScenesType> combinedScenes = new ArrayList<>();

    static {
        List<ScenesMode.ScenesType> scenesTypes = Arrays.asList(romanceScenes);
        List<ScenesMode.ScenesType> scenesTypes2 = Arrays.asList(celebrationScenes);
        combinedScenes.addAll(scenesTypes);
        combinedScenes.addAll(scenesTypes2);
    }
    /**
     * 78 entries, each parsed by Color.parseColor into a packed ARGB int when the class loads. The
     * boxed Integer type is what lets Arrays.asList below yield a List<Integer> rather than a
     * one-element List<int[]>.
     */
    public static final Integer[] colorTemperatures = {
            Color.parseColor("#ffffae54"),
            Color.parseColor("#ffffa957"),
            Color.parseColor("#ffffb25b"),
            Color.parseColor("#ffffad5e"),
            Color.parseColor("#ffffb662"),
            Color.parseColor("#ffffb165"),
            Color.parseColor("#ffffb969"),
            Color.parseColor("#ffffb46b"),
            Color.parseColor("#ffffbd6f"),
            Color.parseColor("#ffffb872"),
            Color.parseColor("#ffffc076"),
            Color.parseColor("#ffffbb78"),
            Color.parseColor("#ffffc37c"),
            Color.parseColor("#ffffbe7e"),
            Color.parseColor("#ffffc682"),
            Color.parseColor("#ffffc184"),
            Color.parseColor("#ffffc987"),
            Color.parseColor("#ffffc489"),
            Color.parseColor("#ffffcb8d"),
            Color.parseColor("#ffffc78f"),
            Color.parseColor("#ffffce92"),
            Color.parseColor("#ffffc994"),
            Color.parseColor("#ffffd097"),
            Color.parseColor("#ffffcc99"),
            Color.parseColor("#ffffd39c"),
            Color.parseColor("#ffffce9f"),
            Color.parseColor("#ffffd5a1"),
            Color.parseColor("#ffffd1a3"),
            Color.parseColor("#ffffd7a6"),
            Color.parseColor("#ffffd3a8"),
            Color.parseColor("#ffffd9ab"),
            Color.parseColor("#ffffd5ad"),
            Color.parseColor("#ffffdbaf"),
            Color.parseColor("#ffffd7b1"),
            Color.parseColor("#ffffddb4"),
            Color.parseColor("#ffffd9b6"),
            Color.parseColor("#ffffdfb8"),
            Color.parseColor("#ffffdbba"),
            Color.parseColor("#ffffe1bc"),
            Color.parseColor("#ffffddbe"),
            Color.parseColor("#ffffe2c0"),
            Color.parseColor("#ffffdfc2"),
            Color.parseColor("#ffffe4c4"),
            Color.parseColor("#ffffe1c6"),
            Color.parseColor("#ffffe5c8"),
            Color.parseColor("#ffffe3ca"),
            Color.parseColor("#ffffe7cc"),
            Color.parseColor("#ffffe4ce"),
            Color.parseColor("#ffffe8d0"),
            Color.parseColor("#ffffe6d2"),
            Color.parseColor("#ffffead3"),
            Color.parseColor("#ffffe8d5"),
            Color.parseColor("#ffffebd7"),
            Color.parseColor("#ffffe9d9"),
            Color.parseColor("#ffffedda"),
            Color.parseColor("#ffffebdc"),
            Color.parseColor("#ffffeede"),
            Color.parseColor("#ffffece0"),
            Color.parseColor("#ffffefe1"),
            Color.parseColor("#ffffeee3"),
            Color.parseColor("#fffff0e4"),
            Color.parseColor("#ffffefe6"),
            Color.parseColor("#fffff1e7"),
            Color.parseColor("#fffff0e9"),
            Color.parseColor("#fffff3ea"),
            Color.parseColor("#fffff2ec"),
            Color.parseColor("#fffff4ed"),
            Color.parseColor("#fffff3ef"),
            Color.parseColor("#fffff5f0"),
            Color.parseColor("#fffff4f2"),
            Color.parseColor("#fffff6f3"),
            Color.parseColor("#fffff5f5"),
            Color.parseColor("#fffff7f7"),
            Color.parseColor("#fffff6f8"),
            Color.parseColor("#fffff8f8"),
            Color.parseColor("#fffff8fb"),
            Color.parseColor("#fffff9fb"),
            Color.parseColor("#fffff9fd")
    };

    /**
     * Fixed-size view backed by colorTemperatures, with valid indices 0 to 77. set() writes
     * through to the array, while add or remove throws UnsupportedOperationException.
     */
    public static List<Integer> colorList = Arrays.asList(colorTemperatures);

}
