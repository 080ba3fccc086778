/*
 * Holds a fixed catalogue of 64 selectable scenes. Each scene is a row of a normal icon, a pressed
 * icon, a name string and an effect code, and the rows sit in four tables: natural, festival,
 * living and mood. The catalogue is exposed in two ways. getGroup maps each group title string to
 * its table. defResSet, selectedResSet, strSet and scenesEffectSet return flat parallel arrays
 * built from the tables' columns, and supportEffects returns the effect column as a list. All data
 * is static or held by the single shared instance, and only the group map and the effect list are
 * filled lazily, on first request.
 */
package com.lanronia.base2light.ble.scenes;

import com.lanronia.base2light.R;
import com.lanronia.base2light.light.IScenes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements IScenes purely from static tables: no method takes input, so every result depends
 * only on the tables below and on whether the lazy fields have been filled yet.
 */
public class RgbScenesV1 implements IScenes {
    /**
     * The only instance, since the constructor is private. Static fields initialize in textual
     * order, so this object is built before any scene table exists. That is harmless only because
     * the constructor reads none of them; constructor code that read a table here would see null.
     */
    public static RgbScenesV1 instance = new RgbScenesV1();
    /**
     * Each row is {normal icon, pressed icon, name string, effect code}: columns 0 and 1 are
     * mipmap resource IDs, column 2 is a string resource ID, and column 3 is the value exposed by
     * scenesEffectSet and supportEffects. The flat arrays reference rows 0 to 21 by index, so this
     * table must keep at least 22 rows, or class initialization throws
     * ArrayIndexOutOfBoundsException, seen as ExceptionInInitializerError on first use. An added
     * row appears in getGroup but in no flat array until its index is added to each of them.
     */
    private static final int[][] naturalScenes = new int[][]{
            new int[]{R.mipmap.new_light_btn_scenes_morning, R.mipmap.new_light_btn_scenes_morning_press, R.string.b2light_scenes_gm, 0x00},
            new int[]{R.mipmap.new_light_btn_scenes_sunset, R.mipmap.new_light_btn_scenes_sunset_press, R.string.b2light_scenes_sunset, 0x01},
            new int[]{R.mipmap.new_light_btn_scenes_sundown, R.mipmap.new_light_btn_scenes_sundown_press, R.string.b2light_scenes_sunset_1, 0x7b},
            new int[]{R.mipmap.new_light_btn_scenes_sunset_glow, R.mipmap.new_light_btn_scenes_sunset_glow_press, R.string.b2light_scenes_sunset_glow, 0x7c},
            new int[]{R.mipmap.new_light_btn_scenes_star_flash, R.mipmap.new_light_btn_scenes_star_flash_press, R.string.b2light_scenes_star_flash, 0x65},
            new int[]{R.mipmap.new_light_btn_scenes_thunder, R.mipmap.new_light_btn_scenes_thunder_press, R.string.b2light_scenes_lightning, 0x67},
            new int[]{R.mipmap.new_light_btn_scenes_star_sky, R.mipmap.new_light_btn_scenes_star_sky_press, R.string.b2light_scenes_sky, 0x6a},
            new int[]{R.mipmap.new_light_btn_scenes_universe, R.mipmap.new_light_btn_scenes_universe_press, R.string.b2light_scenes_universe, 0x74},
            new int[]{R.mipmap.new_light_btn_scenes_northern_light, R.mipmap.new_light_btn_scenes_northern_light_press, R.string.b2light_scenes_aurora, 0x68},
            new int[]{R.mipmap.new_light_btn_scenes_four_color, R.mipmap.new_light_btn_scenes_four_color_press, R.string.b2light_scenes_stream, 0x75},
            new int[]{R.mipmap.new_light_btn_scenes_sky, R.mipmap.new_light_btn_scenes_sky_press, R.string.b2light_scenes_blue_sky, 0x76},
            new int[]{R.mipmap.new_light_btn_scenes_fire, R.mipmap.new_light_btn_scenes_fire_press, R.string.b2light_scenes_fire, 0x69},
            new int[]{R.mipmap.new_light_btn_scenes_green_forest, R.mipmap.new_light_btn_scenes_green_forest_press, R.string.b2light_scenes_forest, 0x64},
            new int[]{R.mipmap.new_light_btn_scenes_sea_wave, R.mipmap.new_light_btn_scenes_sea_wave_press, R.string.b2light_scenes_waves, 0x9d},
            new int[]{R.mipmap.new_light_btn_scenes_river, R.mipmap.new_light_btn_scenes_river_press, R.string.b2light_scenes_river, 0x79},
            new int[]{R.mipmap.new_light_btn_scenes_grassland, R.mipmap.new_light_btn_scenes_grassland_press, R.string.b2light_scenes_grassland, 0x77},
            new int[]{R.mipmap.new_light_btn_scenes_clear_lake, R.mipmap.new_light_btn_scenes_clear_lake_press, R.string.b2light_scenes_lake, 0x78},
            new int[]{R.mipmap.new_light_btn_scenes_desert, R.mipmap.new_light_btn_scenes_desert_press, R.string.b2light_scenes_desert, 0x7a},
            new int[]{R.mipmap.new_light_btn_scenes_spring, R.mipmap.new_light_btn_scenes_spring_press, R.string.b2light_scenes_spring, 0x7d},
            new int[]{R.mipmap.new_light_btn_scenes_summer, R.mipmap.new_light_btn_scenes_summer_press, R.string.b2light_scenes_summer, 0x7e},
            new int[]{R.mipmap.new_light_btn_scenes_fall, R.mipmap.new_light_btn_scenes_fall_press, R.string.b2light_scenes_fall, 0x80},
            new int[]{R.mipmap.new_light_btn_scenes_winter, R.mipmap.new_light_btn_scenes_winter_press, R.string.b2light_scenes_winter, 0x7f},

    };
    /**
     * Same row layout as naturalScenes, 11 rows. In the flat arrays these rows come after the
     * living table, at positions 40 to 50, even though getGroup lists this table second.
     */
    private static final int[][] festivalScenes = new int[][]{
            new int[]{R.mipmap.new_light_btn_scenes_party, R.mipmap.new_light_btn_scenes_party_press, R.string.b2light_scenes_party, 0x97},
            new int[]{R.mipmap.new_light_btn_scenes_candle, R.mipmap.new_light_btn_scenes_candle_press, R.string.b2light_scenes_cl, 0x09},
            new int[]{R.mipmap.new_light_btn_scenes_christmas, R.mipmap.new_light_btn_scenes_christmas_press, R.string.b2light_scenes_christmas, 0x6d},
            new int[]{R.mipmap.new_light_btn_scenes_halloween, R.mipmap.new_light_btn_scenes_halloween_press, R.string.b2light_scenes_halloween, 0x3f7},
            new int[]{R.mipmap.new_light_btn_scenes_ghost, R.mipmap.new_light_btn_scenes_ghost_press, R.string.b2light_scenes_ghost, 0xa4},
            new int[]{R.mipmap.new_light_btn_scenes_valentines, R.mipmap.new_light_btn_scenes_valentines_press, R.string.b2light_scenes_valentine_day, 0x99},
            new int[]{R.mipmap.new_light_btn_scenes_mothers, R.mipmap.new_light_btn_scenes_mothers_press, R.string.b2light_scenes_mother_day, 0x9a},
            new int[]{R.mipmap.new_light_btn_scenes_fathers, R.mipmap.new_light_btn_scenes_fathers_press, R.string.b2light_scenes_father_day, 0x9b},
            new int[]{R.mipmap.new_light_btn_scenes_thanks_giving, R.mipmap.new_light_btn_scenes_thanks_giving_press, R.string.b2light_scenes_thanksgiving, 0x9c},
            new int[]{R.mipmap.new_light_btn_scenes_prom, R.mipmap.new_light_btn_scenes_prom_press, R.string.b2light_scenes_dance, 0x9e},
            new int[]{R.mipmap.new_light_btn_scenes_disco, R.mipmap.new_light_btn_scenes_disco_press, R.string.b2light_scenes_disco, 0x84},
    };
    /**
     * Same row layout, 18 rows, placed in the flat arrays right after the natural rows, at
     * positions 22 to 39. For example, position 22 of every flat array is this table's first row,
     * so effectIds[22] is 0x6b.
     */
    private static final int[][] livingScenes = new int[][]{
            new int[]{R.mipmap.new_light_btn_scenes_sweet, R.mipmap.new_light_btn_scenes_sweet_press, R.string.b2light_scenes_sweet, 0x6b},
            new int[]{R.mipmap.new_light_btn_scenes_date, R.mipmap.new_light_btn_scenes_date_press, R.string.b2light_scenes_date, 0x05},
            new int[]{R.mipmap.new_light_btn_scenes_romantic, R.mipmap.new_light_btn_scenes_romantic_press, R.string.b2light_scenes_romantic, 0x07},
            new int[]{R.mipmap.new_light_btn_scenes_blinking, R.mipmap.new_light_btn_scenes_blinking_press, R.string.b2light_scenes_blinking, 0x08},
            new int[]{R.mipmap.new_light_btn_scenes_alarm, R.mipmap.new_light_btn_scenes_alarm_press, R.string.b2light_scenes_alarm, 0x6c},
            new int[]{R.mipmap.new_light_btn_scenes_fighting, R.mipmap.new_light_btn_scenes_fighting_press, R.string.b2light_scenes_fighting, 0x85},
            new int[]{R.mipmap.new_light_btn_scenes_sport, R.mipmap.new_light_btn_scenes_sport_press, R.string.b2light_scenes_sport, 0x81},
            new int[]{R.mipmap.new_light_btn_video_game, R.mipmap.new_light_btn_video_game_press, R.string.music_sub_model_game_label, 0x82},
            new int[]{R.mipmap.new_light_btn_scenes_movie, R.mipmap.new_light_btn_scenes_movie_press, R.string.b2light_scenes_film, 0x04},
            new int[]{R.mipmap.new_light_btn_scenes_learn, R.mipmap.new_light_btn_scenes_learn_press, R.string.b2light_scenes_study, 0x89},
            new int[]{R.mipmap.new_light_btn_scenes_business, R.mipmap.new_light_btn_scenes_business_press, R.string.b2light_scenes_business, 0x8a},
            new int[]{R.mipmap.new_light_btn_scenes_work, R.mipmap.new_light_btn_scenes_work_press, R.string.b2light_scenes_work, 0x9f},
            new int[]{R.mipmap.new_light_btn_scenes_reading, R.mipmap.new_light_btn_scenes_reading_press, R.string.b2light_scenes_reading, 0xa0},
            new int[]{R.mipmap.new_light_btn_scenes_afternoon, R.mipmap.new_light_btn_scenes_afternoon_press, R.string.b2light_scenes_afternoon, 0x86},
            new int[]{R.mipmap.new_light_btn_scenes_early_morning, R.mipmap.new_light_btn_scenes_early_morning_press, R.string.b2light_scenes_morning, 0x87},
            new int[]{R.mipmap.new_light_btn_scenes_night, R.mipmap.new_light_btn_scenes_night_press, R.string.b2light_scenes_night, 0x88},
            new int[]{R.mipmap.new_light_btn_scenes_sleep, R.mipmap.new_light_btn_scenes_sleep_press, R.string.b2light_scenes_sleep, 0xa1},
            new int[]{R.mipmap.new_light_btn_scenes_night_light, R.mipmap.new_light_btn_scenes_night_light_press, R.string.b2light_scenes_night_light, 0xa2},
    };
    /**
     * Same row layout, 13 rows, occupying positions 51 to 63 of the flat arrays, which therefore
     * hold 22 + 18 + 11 + 13 = 64 entries.
     */
    private static final int[][] moodScenes = new int[][]{
            new int[]{R.mipmap.new_light_btn_scenes_breath, R.mipmap.new_light_btn_scenes_breath_press, R.string.b2light_scenes_breath, 0x0a},
            new int[]{R.mipmap.new_light_btn_scenes_vivid, R.mipmap.new_light_btn_scenes_vivid_press, R.string.b2light_scenes_energetic, 0x10},
            new int[]{R.mipmap.new_light_btn_scenes_happy, R.mipmap.new_light_btn_scenes_happy_press, R.string.b2light_scenes_happy, 0x8c},
            new int[]{R.mipmap.new_light_btn_scenes_passionate, R.mipmap.new_light_btn_scenes_passionate_press, R.string.b2light_scenes_enthusiasm, 0x8e},
            new int[]{R.mipmap.new_light_btn_scenes_excited, R.mipmap.new_light_btn_scenes_excited_press, R.string.b2light_scenes_excited, 0x96},
            new int[]{R.mipmap.new_light_btn_scenes_active, R.mipmap.new_light_btn_scenes_active_press, R.string.b2light_scenes_actived, 0x91},
            new int[]{R.mipmap.new_light_btn_scenes_warm_hot, R.mipmap.new_light_btn_scenes_warm_hot_press, R.string.b2light_scenes_warm_1, 0x8f},
            new int[]{R.mipmap.new_light_btn_scenes_quiet, R.mipmap.new_light_btn_scenes_quiet_press, R.string.b2light_scenes_quite, 0x8b},
            new int[]{R.mipmap.new_light_btn_scenes_deep, R.mipmap.new_light_btn_scenes_deep_press, R.string.b2light_scenes_profound, 0xa3},
            new int[]{R.mipmap.new_light_btn_scenes_miss, R.mipmap.new_light_btn_scenes_miss_press, R.string.b2light_scenes_miss, 0x92},
            new int[]{R.mipmap.new_light_btn_scenes_dreamland, R.mipmap.new_light_btn_scenes_dreamland_press, R.string.b2light_scenes_dream, 0x93},
            new int[]{R.mipmap.new_light_btn_scenes_relax, R.mipmap.new_light_btn_scenes_relax_press, R.string.b2light_scenes_relax, 0x94},
            new int[]{R.mipmap.new_light_btn_scenes_nostalgia, R.mipmap.new_light_btn_scenes_nostalgia_press, R.string.b2light_scenes_nostalgia, 0x95},
    };

    /**
     * Column 0 (normal icon) of every row, flattened in the order natural, living, festival, mood.
     * This array, selectedResIds, strIds and effectIds are parallel: one position names the same
     * scene in all four. Any edit must therefore be made at the same position in each, or icon,
     * name and effect code will belong to different scenes.
     */
    private static final int[] defResIds = new int[]{
            naturalScenes[0][0],
            naturalScenes[1][0],
            naturalScenes[2][0],
            naturalScenes[3][0],
            naturalScenes[4][0],
            naturalScenes[5][0],
            naturalScenes[6][0],
            naturalScenes[7][0],
            naturalScenes[8][0],
            naturalScenes[9][0],
            naturalScenes[10][0],
            naturalScenes[11][0],
            naturalScenes[12][0],
            naturalScenes[13][0],
            naturalScenes[14][0],
            naturalScenes[15][0],
            naturalScenes[16][0],
            naturalScenes[17][0],
            naturalScenes[18][0],
            naturalScenes[19][0],
            naturalScenes[20][0],
            naturalScenes[21][0],
            livingScenes[0][0],
            livingScenes[1][0],
            livingScenes[2][0],
            livingScenes[3][0],
            livingScenes[4][0],
            livingScenes[5][0],
            livingScenes[6][0],
            livingScenes[7][0],
            livingScenes[8][0],
            livingScenes[9][0],
            livingScenes[10][0],
            livingScenes[11][0],
            livingScenes[12][0],
            livingScenes[13][0],
            livingScenes[14][0],
            livingScenes[15][0],
            livingScenes[16][0],
            livingScenes[17][0],
            festivalScenes[0][0],
            festivalScenes[1][0],
            festivalScenes[2][0],
            festivalScenes[3][0],
            festivalScenes[4][0],
            festivalScenes[5][0],
            festivalScenes[6][0],
            festivalScenes[7][0],
            festivalScenes[8][0],
            festivalScenes[9][0],
            festivalScenes[10][0],
            moodScenes[0][0],
            moodScenes[1][0],
            moodScenes[2][0],
            moodScenes[3][0],
            moodScenes[4][0],
            moodScenes[5][0],
            moodScenes[6][0],
            moodScenes[7][0],
            moodScenes[8][0],
            moodScenes[9][0],
            moodScenes[10][0],
            moodScenes[11][0],
            moodScenes[12][0],

    };
    /**
     * Column 1 (pressed icon), in the same order and length as defResIds; position 40, for
     * instance, is festivalScenes[0][1].
     */
    private static final int[] selectedResIds = new int[]{
            naturalScenes[0][1],
            naturalScenes[1][1],
            naturalScenes[2][1],
            naturalScenes[3][1],
            naturalScenes[4][1],
            naturalScenes[5][1],
            naturalScenes[6][1],
            naturalScenes[7][1],
            naturalScenes[8][1],
            naturalScenes[9][1],
            naturalScenes[10][1],
            naturalScenes[11][1],
            naturalScenes[12][1],
            naturalScenes[13][1],
            naturalScenes[14][1],
            naturalScenes[15][1],
            naturalScenes[16][1],
            naturalScenes[17][1],
            naturalScenes[18][1],
            naturalScenes[19][1],
            naturalScenes[20][1],
            naturalScenes[21][1],
            livingScenes[0][1],
            livingScenes[1][1],
            livingScenes[2][1],
            livingScenes[3][1],
            livingScenes[4][1],
            livingScenes[5][1],
            livingScenes[6][1],
            livingScenes[7][1],
            livingScenes[8][1],
            livingScenes[9][1],
            livingScenes[10][1],
            livingScenes[11][1],
            livingScenes[12][1],
            livingScenes[13][1],
            livingScenes[14][1],
            livingScenes[15][1],
            livingScenes[16][1],
            livingScenes[17][1],
            festivalScenes[0][1],
            festivalScenes[1][1],
            festivalScenes[2][1],
            festivalScenes[3][1],
            festivalScenes[4][1],
            festivalScenes[5][1],
            festivalScenes[6][1],
            festivalScenes[7][1],
            festivalScenes[8][1],
            festivalScenes[9][1],
            festivalScenes[10][1],
            moodScenes[0][1],
            moodScenes[1][1],
            moodScenes[2][1],
            moodScenes[3][1],
            moodScenes[4][1],
            moodScenes[5][1],
            moodScenes[6][1],
            moodScenes[7][1],
            moodScenes[8][1],
            moodScenes[9][1],
            moodScenes[10][1],
            moodScenes[11][1],
            moodScenes[12][1],
    };

    /**
     * Column 2 (name string resource ID), in the same parallel order.
     */
    private static final int[] strIds = new int[]{
            naturalScenes[0][2],
            naturalScenes[1][2],
            naturalScenes[2][2],
            naturalScenes[3][2],
            naturalScenes[4][2],
            naturalScenes[5][2],
            naturalScenes[6][2],
            naturalScenes[7][2],
            naturalScenes[8][2],
            naturalScenes[9][2],
            naturalScenes[10][2],
            naturalScenes[11][2],
            naturalScenes[12][2],
            naturalScenes[13][2],
            naturalScenes[14][2],
            naturalScenes[15][2],
            naturalScenes[16][2],
            naturalScenes[17][2],
            naturalScenes[18][2],
            naturalScenes[19][2],
            naturalScenes[20][2],
            naturalScenes[21][2],
            livingScenes[0][2],
            livingScenes[1][2],
            livingScenes[2][2],
            livingScenes[3][2],
            livingScenes[4][2],
            livingScenes[5][2],
            livingScenes[6][2],
            livingScenes[7][2],
            livingScenes[8][2],
            livingScenes[9][2],
            livingScenes[10][2],
            livingScenes[11][2],
            livingScenes[12][2],
            livingScenes[13][2],
            livingScenes[14][2],
            livingScenes[15][2],
            livingScenes[16][2],
            livingScenes[17][2],
            festivalScenes[0][2],
            festivalScenes[1][2],
            festivalScenes[2][2],
            festivalScenes[3][2],
            festivalScenes[4][2],
            festivalScenes[5][2],
            festivalScenes[6][2],
            festivalScenes[7][2],
            festivalScenes[8][2],
            festivalScenes[9][2],
            festivalScenes[10][2],
            moodScenes[0][2],
            moodScenes[1][2],
            moodScenes[2][2],
            moodScenes[3][2],
            moodScenes[4][2],
            moodScenes[5][2],
            moodScenes[6][2],
            moodScenes[7][2],
            moodScenes[8][2],
            moodScenes[9][2],
            moodScenes[10][2],
            moodScenes[11][2],
            moodScenes[12][2],
    };
    /**
     * Column 3 (effect code), in the same parallel order. Codes do not follow position: positions
     * 0 and 1 hold 0x00 and 0x01, but position 2 holds 0x7b. A code must therefore be matched by
     * position or by search, never computed from an index.
     */
    private static final int[] effectIds = new int[]{
            naturalScenes[0][3],
            naturalScenes[1][3],
            naturalScenes[2][3],
            naturalScenes[3][3],
            naturalScenes[4][3],
            naturalScenes[5][3],
            naturalScenes[6][3],
            naturalScenes[7][3],
            naturalScenes[8][3],
            naturalScenes[9][3],
            naturalScenes[10][3],
            naturalScenes[11][3],
            naturalScenes[12][3],
            naturalScenes[13][3],
            naturalScenes[14][3],
            naturalScenes[15][3],
            naturalScenes[16][3],
            naturalScenes[17][3],
            naturalScenes[18][3],
            naturalScenes[19][3],
            naturalScenes[20][3],
            naturalScenes[21][3],
            livingScenes[0][3],
            livingScenes[1][3],
            livingScenes[2][3],
            livingScenes[3][3],
            livingScenes[4][3],
            livingScenes[5][3],
            livingScenes[6][3],
            livingScenes[7][3],
            livingScenes[8][3],
            livingScenes[9][3],
            livingScenes[10][3],
            livingScenes[11][3],
            livingScenes[12][3],
            livingScenes[13][3],
            livingScenes[14][3],
            livingScenes[15][3],
            livingScenes[16][3],
            livingScenes[17][3],
            festivalScenes[0][3],
            festivalScenes[1][3],
            festivalScenes[2][3],
            festivalScenes[3][3],
            festivalScenes[4][3],
            festivalScenes[5][3],
            festivalScenes[6][3],
            festivalScenes[7][3],
            festivalScenes[8][3],
            festivalScenes[9][3],
            festivalScenes[10][3],
            moodScenes[0][3],
            moodScenes[1][3],
            moodScenes[2][3],
            moodScenes[3][3],
            moodScenes[4][3],
            moodScenes[5][3],
            moodScenes[6][3],
            moodScenes[7][3],
            moodScenes[8][3],
            moodScenes[9][3],
            moodScenes[10][3],
            moodScenes[11][3],
            moodScenes[12][3],
    };

    /**
     * Maps each group's title string resource ID to its scene table. LinkedHashMap keeps insertion
     * order, so iteration yields natural, festival, living, mood, as set in initGroups. It starts
     * empty and is filled by the first getGroup call.
     */
    private final LinkedHashMap<Integer, int[][]> groups = new LinkedHashMap<>();
    /**
     * Effect codes as a boxed list in effectIds order; null until supportEffects is first called.
     */
    private List<Integer> supportEffectList;

    /**
     * Does no work; the lazy fields are filled later by their getters.
     */
    private RgbScenesV1() {
    }

    /**
     * Fills groups once. The size check makes later calls do nothing, and synchronized keeps two
     * threads that both find the map empty from putting into it at the same time.
     */
    private synchronized void initGroups() {
        // An empty map means not yet filled; the four distinct keys are always put together, so
        // the map holds either none or all four entries.
        if (groups.size() == 0) {
            groups.put(R.string.scenes_group_natural, naturalScenes);
            groups.put(R.string.scenes_group_festival, festivalScenes);
            groups.put(R.string.scenes_group_lives, livingScenes);
            groups.put(R.string.scenes_group_mood, moodScenes);
        }
    }


    /**
     * Builds supportEffectList from effectIds, autoboxing each int in array order so the list
     * matches effectIds position for position.
     */
    private synchronized void initSupportEffects() {
        supportEffectList = new ArrayList<>();
        // Equal codes, if any, would each be kept; the list is not deduplicated.
        for (Integer id : effectIds) {
            supportEffectList.add(id);
        }
    }

    /**
     * Returns the static array itself, not a copy, so writing into it changes what every other
     * caller sees. The same holds for scenesEffectSet, selectedResSet and strSet.
     */
    @Override
    public int[] defResSet() {
        return defResIds;
    }

    /**
     * Ensures the map is filled, then returns the map itself. Its values are the static tables, so
     * all callers share them and any change is seen everywhere.
     */
    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        // After the first fill this costs only a lock and a size check.
        initGroups();
        return groups;
    }

    /**
     * Effect codes in flat order; a code's icon and name are at the same position in defResSet,
     * selectedResSet and strSet.
     */
    @Override
    public int[] scenesEffectSet() {
        return effectIds;
    }

    /**
     * Pressed-state icons, aligned by position with defResSet.
     */
    @Override
    public int[] selectedResSet() {
        return selectedResIds;
    }

    /**
     * Name string resource IDs, aligned by position with defResSet.
     */
    @Override
    public int[] strSet() {
        return strIds;
    }

    /**
     * Builds the list on the first call and returns the cached ArrayList afterwards. It holds 64
     * elements in effectIds order and is shared by all callers.
     */
    @Override
    public List<Integer> supportEffects() {
        if (supportEffectList == null) {
            initSupportEffects();
        }
        return supportEffectList;
    }
}
