/*
 * Holds the fixed catalogue of 64 lighting scenes for this device type and hands it to callers
 * through the IScenes methods, either grouped for a sectioned list or as flat parallel arrays
 * indexed by one position. Four static tables, one per group, hold rows of default image, pressed
 * image, name text and effect code. At class load the four flat arrays are built from those tables
 * by copying one column at a time, in group order. The group map and the boxed effect list belong
 * to the single shared instance and are filled on first request, after which the getters keep
 * returning those same objects.
 */
package com.lanronia.base2light.ble.scenes;

import com.lanronia.base2light.R;
import com.lanronia.base2light.light.IScenes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements IScenes by returning prebuilt arrays, a map and a list, so every answer is a lookup
 * with no work per call beyond the two lazy builds.
 */
public class RgbIcScenesV1 implements IScenes {
    /**
     * Static fields initialize in textual order, so this instance is created before any of the
     * scene tables below are assigned. The constructor must therefore not read naturalScenes or
     * the flat arrays, because they are still null at that moment. Instance fields such as groups
     * are set up as part of construction, so they are ready when it finishes.
     */
    public static RgbIcScenesV1 instance = new RgbIcScenesV1();

    /**
     * Private, so the static instance is the only object, and every caller shares its lazily built
     * map and list.
     */
    private RgbIcScenesV1() {
    }
    /**
     * Group name text mapped to its scenes; each scene row holds the default image,
     * the selected image, the name text and the effect code.
     */
    private final LinkedHashMap<Integer, int[][]> groups = new LinkedHashMap<>();
    /**
     * Natural group, 21 rows. Each row is {default image, pressed image, name text, effect code},
     * and the flat arrays below read those exact column positions 0 to 3, so every row must keep
     * this order and length four. Rows 0 to 20 here are flat positions 0 to 20.
     */
    private static final int[][] naturalScenes = {
            // S01
            {
                    R.mipmap.new_light_btn_scenes_morning
                    , R.mipmap.new_light_btn_scenes_morning_press
                    , R.string.b2light_scenes_gm, 0x00,
            },
            // S02
            {
                    R.mipmap.new_light_btn_scenes_sunset
                    , R.mipmap.new_light_btn_scenes_sunset_press
                    , R.string.b2light_scenes_sunset, 0x01},
            // S03
            {
                    R.mipmap.new_light_btn_scenes_green_forest
                    , R.mipmap.new_light_btn_scenes_green_forest_press
                    , R.string.b2light_scenes_forest, 0xd4,},
            // S04
            {
                    R.mipmap.new_light_btn_scenes_green_shadow
                    , R.mipmap.new_light_btn_scenes_green_shadow_press
                    , R.string.b2light_scenes_green_shade, 0xda,},
            // S05
            {
                    R.mipmap.new_light_btn_scenes_universe
                    , R.mipmap.new_light_btn_scenes_universe_press
                    , R.string.b2light_scenes_universe, 0xc8,},

            // S06
            {
                    R.mipmap.new_light_btn_scenes_star_meteor
                    , R.mipmap.new_light_btn_scenes_star_meteor_press
                    , R.string.b2light_scenes_meteor, 0xcd,},
            // S07
            {
                    R.mipmap.new_light_btn_scenes_meteor
                    , R.mipmap.new_light_btn_scenes_meteor_press
                    , R.string.b2light_scenes_meteor_shower, 0xe4,},
            // S08
            {
                    R.mipmap.new_light_btn_scenes_northern_light
                    , R.mipmap.new_light_btn_scenes_northern_light_press
                    , R.string.b2light_scenes_aurora, 0xd7,},
            // S09
            {
                    R.mipmap.new_light_btn_scenes_thunder
                    , R.mipmap.new_light_btn_scenes_thunder_press
                    , R.string.b2light_scenes_lightning, 0xd6,},
            // S10
            {
                    R.mipmap.new_light_btn_scenes_star_sky
                    , R.mipmap.new_light_btn_scenes_star_sky_press
                    , R.string.b2light_scenes_sky, 0xd9,},
            // S11
            {
                    R.mipmap.new_light_btn_scenes_star_flash
                    , R.mipmap.new_light_btn_scenes_star_flash_press
                    , R.string.b2light_scenes_star_flash, 0xd5,},
            // S12
            {
                    R.mipmap.new_light_btn_scenes_snow
                    , R.mipmap.new_light_btn_scenes_snow_press
                    , R.string.b2light_scenes_snow, 0x0f,},
            // S13
            {
                    R.mipmap.new_light_btn_scenes_spring
                    , R.mipmap.new_light_btn_scenes_spring_press
                    , R.string.b2light_scenes_spring, 0xd2,},
            // S14
            {
                    R.mipmap.new_light_btn_scenes_summer
                    , R.mipmap.new_light_btn_scenes_summer_press
                    , R.string.b2light_scenes_summer, 0xdf,},
            // S15
            {
                    R.mipmap.new_light_btn_scenes_fall
                    , R.mipmap.new_light_btn_scenes_fall_press
                    , R.string.b2light_scenes_fall, 0xca,},
            // S16
            {
                    R.mipmap.new_light_btn_scenes_winter
                    , R.mipmap.new_light_btn_scenes_winter_press
                    , R.string.b2light_scenes_winter, 0xc9,},
            // S17
            {
                    R.mipmap.new_light_btn_scenes_four_color
                    , R.mipmap.new_light_btn_scenes_four_color_press
                    , R.string.b2light_scenes_stream, 0x16,},
            // S18
            {
                    R.mipmap.new_light_btn_scenes_fire
                    , R.mipmap.new_light_btn_scenes_fire_press
                    , R.string.b2light_scenes_fire, 0xd8,},
            // S19
            {
                    R.mipmap.new_light_btn_scenes_ripple
                    , R.mipmap.new_light_btn_scenes_ripple_press
                    , R.string.b2light_scenes_ripple, 0xcc,},
            // S20
            {
                    R.mipmap.new_light_btn_scenes_sea_wave
                    , R.mipmap.new_light_btn_scenes_sea_wave_press
                    , R.string.b2light_scenes_waves, 0xe3,},
            // S21
            {
                    R.mipmap.new_light_btn_scenes_deep_ocean
                    , R.mipmap.new_light_btn_scenes_deep_ocean_press
                    , R.string.b2light_scenes_deep_sea, 0xcb,},

    };
    /**
     * Festival group, 14 rows, placed at flat positions 21 to 34, so festivalScenes[k] sits at
     * flat index 21 + k. For example, row 3 is at index 24 in all four flat arrays.
     */
    private static final int[][] festivalScenes = {
            // F01
            {

                    R.mipmap.new_light_btn_scenes_new_year
                    , R.mipmap.new_light_btn_scenes_new_year_press
                    , R.string.b2light_scenes_new_year, 0xde,},
            // F02
            {
                    R.mipmap.new_light_btn_scenes_christmas
                    , R.mipmap.new_light_btn_scenes_christmas_press
                    , R.string.b2light_scenes_christmas, 0xdd,},
            // F03
            {
                    R.mipmap.new_light_btn_scenes_halloween
                    , R.mipmap.new_light_btn_scenes_halloween_press
                    , R.string.b2light_scenes_halloween, 0x6e,},
            // F04
            {
                    R.mipmap.new_light_btn_scenes_valentines
                    , R.mipmap.new_light_btn_scenes_valentines_press
                    , R.string.b2light_scenes_valentine_day, 0xd3,},
            // F05
            {
                    R.mipmap.new_light_btn_scenes_candle
                    , R.mipmap.new_light_btn_scenes_candle_press
                    , R.string.b2light_scenes_cl, 0x09,},
            // F06
            {
                    R.mipmap.new_light_btn_scenes_birthday
                    , R.mipmap.new_light_btn_scenes_birthday_press
                    , R.string.b2light_scenes_birthday, 0xd1,},
            // F07
            {
                    R.mipmap.new_light_btn_scenes_fireworks
                    , R.mipmap.new_light_btn_scenes_fireworks_press
                    , R.string.b2light_scenes_fireworks, 0xd0,},
            // F08
            {
                    R.mipmap.new_light_btn_scenes_ghost
                    , R.mipmap.new_light_btn_scenes_ghost_press
                    , R.string.b2light_scenes_ghost, 0xdc,},
            // F09
            {
                    R.mipmap.new_light_btn_scenes_party
                    , R.mipmap.new_light_btn_scenes_party_press
                    , R.string.b2light_scenes_party, 0xe2,},
            // F10
            {
                    R.mipmap.new_light_btn_scenes_prom
                    , R.mipmap.new_light_btn_scenes_prom_press
                    , R.string.b2light_scenes_dance, 0xe1,},
            // F11
            {
                    R.mipmap.new_light_btn_scenes_disco
                    , R.mipmap.new_light_btn_scenes_disco_press
                    , R.string.b2light_scenes_disco, 0xce,},
            // F12
            {
                    R.mipmap.new_light_btn_scenes_carnival
                    , R.mipmap.new_light_btn_scenes_carnival_press
                    , R.string.b2light_scenes_carnival, 0xe6,},
            // F13
            {
                    R.mipmap.new_light_btn_scenes_mothers
                    , R.mipmap.new_light_btn_scenes_mothers_press
                    , R.string.b2light_scenes_mother_day, 0xe7,},
            // F14
            {
                    R.mipmap.new_light_btn_scenes_fathers
                    , R.mipmap.new_light_btn_scenes_fathers_press
                    , R.string.b2light_scenes_father_day, 0xe8,},
    };
    /**
     * Lives group, 16 rows, placed at flat positions 35 to 50, so livesScenes[k] sits at index 35
     * + k. For example, row 6 (effect code 0xe5) is at index 41.
     */
    private static final int[][] livesScenes = {
            // L01
            {
                    R.mipmap.new_light_btn_scenes_sweet
                    , R.mipmap.new_light_btn_scenes_sweet_press
                    , R.string.b2light_scenes_sweet, 0x6b,},
            // L02
            {
                    R.mipmap.new_light_btn_scenes_romantic
                    , R.mipmap.new_light_btn_scenes_romantic_press
                    , R.string.b2light_scenes_romantic, 0x07,},
            // L03
            {
                    R.mipmap.new_light_btn_scenes_date
                    , R.mipmap.new_light_btn_scenes_date_press
                    , R.string.b2light_scenes_date, 0x05,},
            // L04
            {
                    R.mipmap.new_light_btn_scenes_movie
                    , R.mipmap.new_light_btn_scenes_movie_press
                    , R.string.b2light_scenes_film, 0x04,},
            // L05
            {
                    R.mipmap.new_light_btn_scenes_sport
                    , R.mipmap.new_light_btn_scenes_sport_press
                    , R.string.b2light_scenes_sport, 0xe0,},
            // L06
            {
                    R.mipmap.new_light_btn_scenes_alarm
                    , R.mipmap.new_light_btn_scenes_alarm_press
                    , R.string.b2light_scenes_alarm, 0xdb,},
            // L07
            {
                    R.mipmap.new_light_btn_video_game
                    , R.mipmap.new_light_btn_video_game_press
                    , R.string.music_sub_model_game_label, 0xe5,},
            // L08
            {
                    R.mipmap.new_light_btn_scenes_chase
                    , R.mipmap.new_light_btn_scenes_chase_press
                    , R.string.b2light_scenes_chase, 0x15,},
            // L09
            {
                    R.mipmap.new_light_btn_scenes_night
                    , R.mipmap.new_light_btn_scenes_night_press
                    , R.string.b2light_scenes_night, 0xe9,},
            // L10
            {
                    R.mipmap.new_light_btn_scenes_sleep
                    , R.mipmap.new_light_btn_scenes_sleep_press
                    , R.string.b2light_scenes_sleep, 0xea,},
            // L11
            {
                    R.mipmap.new_light_btn_scenes_early_morning
                    , R.mipmap.new_light_btn_scenes_early_morning_press
                    , R.string.b2light_scenes_morning, 0xeb,},
            // L12
            {
                    R.mipmap.new_light_btn_scenes_afternoon
                    , R.mipmap.new_light_btn_scenes_afternoon_press
                    , R.string.b2light_scenes_afternoon, 0xec,},
            // L13
            {
                    R.mipmap.new_light_btn_scenes_learn
                    , R.mipmap.new_light_btn_scenes_learn_press
                    , R.string.b2light_scenes_study, 0xed,},
            // L14
            {
                    R.mipmap.new_light_btn_scenes_business
                    , R.mipmap.new_light_btn_scenes_business_press
                    , R.string.b2light_scenes_business, 0xee,},
            // L15
            {
                    R.mipmap.new_light_btn_scenes_reading
                    , R.mipmap.new_light_btn_scenes_reading_press
                    , R.string.b2light_scenes_reading, 0xef,},
            // L16
            {
                    R.mipmap.new_light_btn_scenes_work
                    , R.mipmap.new_light_btn_scenes_work_press
                    , R.string.b2light_scenes_work, 0xf9,},
    };
    /**
     * Mood group, 13 rows, placed at flat positions 51 to 63 (51 + k), giving 64 scenes in all.
     * Across the four tables the effect codes run from 0x00 to 0xf9 and no code repeats, so each
     * code picks out exactly one row.
     */
    private static final int[][] moodScenes = {
            // M01
            {
                    R.mipmap.new_light_btn_scenes_blinking
                    , R.mipmap.new_light_btn_scenes_blinking_press
                    , R.string.b2light_scenes_blinking, 0x08,},
            // M02
            {
                    R.mipmap.new_light_btn_scenes_dreamland
                    , R.mipmap.new_light_btn_scenes_dreamland_press
                    , R.string.b2light_scenes_dream, 0xcf,},
            // M03
            {
                    R.mipmap.new_light_btn_scenes_breath
                    , R.mipmap.new_light_btn_scenes_breath_press
                    , R.string.b2light_scenes_breath, 0x0a,},
            // M04
            {
                    R.mipmap.new_light_btn_scenes_vivid
                    , R.mipmap.new_light_btn_scenes_vivid_press
                    , R.string.b2light_scenes_energetic, 0x10,},
            // M05
            {
                    R.mipmap.new_light_btn_scenes_excited
                    , R.mipmap.new_light_btn_scenes_excited_press
                    , R.string.b2light_scenes_excited, 0xf0,},
            // M06
            {
                    R.mipmap.new_light_btn_scenes_happy
                    , R.mipmap.new_light_btn_scenes_happy_press
                    , R.string.b2light_scenes_happy, 0xf1,},
            // M07
            {
                    R.mipmap.new_light_btn_scenes_passionate
                    , R.mipmap.new_light_btn_scenes_passionate_press
                    , R.string.b2light_scenes_enthusiasm, 0xf2,},
            // M08
            {
                    R.mipmap.new_light_btn_scenes_deep
                    , R.mipmap.new_light_btn_scenes_deep_press
                    , R.string.b2light_scenes_profound, 0xf3,},
            // M09
            {
                    R.mipmap.new_light_btn_scenes_mysterious
                    , R.mipmap.new_light_btn_scenes_mysterious_press
                    , R.string.b2light_scenes_mysterious, 0xf4,},
            // M10
            {
                    R.mipmap.new_light_btn_scenes_quiet
                    , R.mipmap.new_light_btn_scenes_quiet_press
                    , R.string.b2light_scenes_quite, 0xf5,},
            // M11
            {
                    R.mipmap.new_light_btn_scenes_miss
                    , R.mipmap.new_light_btn_scenes_miss_press
                    , R.string.b2light_scenes_miss, 0xf6,},
            // M12
            {
                    R.mipmap.new_light_btn_scenes_warm_hot
                    , R.mipmap.new_light_btn_scenes_warm_hot_press
                    , R.string.b2light_scenes_warm_1, 0xf7,},
            // M13
            {
                    R.mipmap.new_light_btn_scenes_accumulation
                    , R.mipmap.new_light_btn_scenes_accumulation_press
                    , R.string.b2light_diy_effect_accumulation, 0xf8,},
    };
    /**
     * Column 0 (default image) of every row, listed group by group in the same order the groups
     * map uses: natural, festival, lives, mood. This array and the three after it are parallel, so
     * one index names the same scene in each. If a row is added, removed or moved in a table, all
     * four flat arrays must be edited the same way. Otherwise one index would take its image, text
     * and effect from different scenes. Example: index 21 reads festivalScenes[0] in all four
     * arrays.
     */
    private static final int[] defaultResIds = new int[]{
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
            festivalScenes[11][0],
            festivalScenes[12][0],

            festivalScenes[13][0],
            livesScenes[0][0],
            livesScenes[1][0],
            livesScenes[2][0],
            livesScenes[3][0],
            livesScenes[4][0],
            livesScenes[5][0],
            livesScenes[6][0],

            livesScenes[7][0],
            livesScenes[8][0],
            livesScenes[9][0],
            livesScenes[10][0],
            livesScenes[11][0],
            livesScenes[12][0],
            livesScenes[13][0],
            livesScenes[14][0],

            livesScenes[15][0],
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
     * Column 1, the pressed image, in the same 64-entry order as defaultResIds. For example, index
     * 51 holds moodScenes[0][1].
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
            festivalScenes[11][1],
            festivalScenes[12][1],

            festivalScenes[13][1],
            livesScenes[0][1],
            livesScenes[1][1],
            livesScenes[2][1],
            livesScenes[3][1],
            livesScenes[4][1],
            livesScenes[5][1],
            livesScenes[6][1],

            livesScenes[7][1],
            livesScenes[8][1],
            livesScenes[9][1],
            livesScenes[10][1],
            livesScenes[11][1],
            livesScenes[12][1],
            livesScenes[13][1],
            livesScenes[14][1],

            livesScenes[15][1],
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
     * Column 2, the name text resource ids, in the same order. For example, index 35 holds
     * livesScenes[0][2].
     */
    private static final int[] stringIds = new int[]{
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
            festivalScenes[11][2],
            festivalScenes[12][2],

            festivalScenes[13][2],
            livesScenes[0][2],
            livesScenes[1][2],
            livesScenes[2][2],
            livesScenes[3][2],
            livesScenes[4][2],
            livesScenes[5][2],
            livesScenes[6][2],

            livesScenes[7][2],
            livesScenes[8][2],
            livesScenes[9][2],
            livesScenes[10][2],
            livesScenes[11][2],
            livesScenes[12][2],
            livesScenes[13][2],
            livesScenes[14][2],

            livesScenes[15][2],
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
     * Column 3, the effect codes, in the same order. initSupportedEffects copies this array
     * element by element, so the list keeps the same positions. Example: index 0 holds 0x00 from
     * the first natural row, and index 63 holds 0xf8 from the last mood row.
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
            festivalScenes[11][3],
            festivalScenes[12][3],

            festivalScenes[13][3],
            livesScenes[0][3],
            livesScenes[1][3],
            livesScenes[2][3],
            livesScenes[3][3],
            livesScenes[4][3],
            livesScenes[5][3],
            livesScenes[6][3],

            livesScenes[7][3],
            livesScenes[8][3],
            livesScenes[9][3],
            livesScenes[10][3],
            livesScenes[11][3],
            livesScenes[12][3],
            livesScenes[13][3],
            livesScenes[14][3],

            livesScenes[15][3],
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
     * Fills the group map once, keyed by the group title text id, with each group's whole table as
     * the value. It is synchronized on the instance, so two callers cannot both see an empty map
     * and insert at the same time. LinkedHashMap keeps insertion order, so iteration yields
     * natural, festival, lives, mood, which is also the order of the flat arrays.
     */
    private synchronized void initGroups() {
        // The emptiness check makes repeat calls do nothing. After the first call the map holds
        // entries, so later calls skip the puts and return at once.
        if (groups.size() == 0) {
            // The map stores the static table arrays themselves. A row read through getGroup is
            // therefore the same int[] the flat arrays were copied from at class load. The flat
            // arrays hold copied ints, so a later change to a row here would not appear in them.
            groups.put(R.string.scenes_group_natural, naturalScenes);
            groups.put(R.string.scenes_group_festival, festivalScenes);
            groups.put(R.string.scenes_group_lives, livesScenes);
            groups.put(R.string.scenes_group_mood, moodScenes);
        }
    }

    /**
     * Boxed copy of effectIds, null until supportEffects first asks for it.
     */
    private List<Integer> supportedEffects;

    /**
     * Builds a new ArrayList and appends each effect code in effectIds order, giving 64 Integer
     * entries. Each call replaces the previous list, so only the null check in supportEffects
     * keeps this to a single build.
     */
    private synchronized void initSupportedEffects() {
        supportedEffects = new ArrayList<>();
        // Autoboxing wraps each int. Codes above 127, such as 0xd4 (212), are not guaranteed to
        // share one Integer object, so callers comparing entries should use equals, contains or
        // indexOf, not ==.
        for (int effectId : effectIds) {
            supportedEffects.add(effectId);
        }
    }

    /**
     * Returns the default image column itself, not a copy. A write through the returned array
     * would change what every later caller sees.
     */
    @Override
    public int[] defResSet() {
        return defaultResIds;
    }

    /**
     * Makes sure the map is filled, then returns the live map. Callers iterate it to build
     * sections in natural, festival, lives, mood order, and each value's rows use the four-column
     * layout described on the tables.
     */
    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        initGroups();
        return groups;
    }

    /**
     * Effect codes as a primitive array, aligned by position with defResSet, selectedResSet and
     * strSet. A position found here picks the matching images and text in those arrays, and like
     * them it is the shared array itself.
     */
    @Override
    public int[] scenesEffectSet() {
        return effectIds;
    }


    /**
     * Pressed-image column. The same index gives the same scene's default image in defResSet and
     * its effect code in scenesEffectSet.
     */
    @Override
    public int[] selectedResSet() {
        return selectedResIds;
    }

    /**
     * Name text ids, in the same index order as the other three flat arrays, for example index 0
     * pairs with effect code 0x00.
     */
    @Override
    public int[] strSet() {
        return stringIds;
    }

    /**
     * Holds the same codes as scenesEffectSet but as a List of Integer, so contains and indexOf
     * lookups work directly, and it is built once on the first call. Example: indexOf(0xd4) boxes
     * 212 and returns 2, the third natural row. That same index gives the scene's images and text
     * in the flat arrays.
     */
    @Override
    public List<Integer> supportEffects() {
        // A null field means the list has not been built yet. After the first build this test
        // fails, so the cached list is reused.
        if (supportedEffects == null) {
            initSupportedEffects();
        }
        // Returns the cached ArrayList itself, which can be modified. A change made by any caller
        // is seen by every later caller.
        return supportedEffects;
    }

}
