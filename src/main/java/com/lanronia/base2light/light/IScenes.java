/*
 * Supplies int arrays for default and selected resources, strings and scene effects, along with a
 * list of supported effects and an insertion-ordered map of int grids.
 */
package com.lanronia.base2light.light;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * @ClassName IScenes
 */
public interface IScenes {

    int[] defResSet();

    int[] selectedResSet();

    int[] strSet();

    int[] scenesEffectSet();

    List<Integer> supportEffects();

    LinkedHashMap<Integer, int[][]> getGroup();
}
