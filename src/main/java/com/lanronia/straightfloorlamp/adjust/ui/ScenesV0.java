/*
 * Static catalog of the lamp's scenes in five groups. Each row holds a default icon, a pressed
 * icon, a name string and an effect code. getGroup returns the groups keyed by group-title string
 * and fills the map on first use. The four flat arrays each expose one column across all 25 scenes
 * in group order, and supportEffects returns the effect column as a list built once.
 */
package com.lanronia.straightfloorlamp.adjust.ui;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.straightfloorlamp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {
    /**
     * LinkedHashMap keeps insertion order, so groups come out as loadGroups adds them: natural,
     * lives, mood, festival, interest.
     */
    private LinkedHashMap<Integer, int[][]> groups = new LinkedHashMap<>();
    /**
     * This is initialized before the static scene arrays below, so the constructor must not read
     * them. The arrays are only touched later, through instance methods.
     */
    public static IScenes instance = new ScenesV0();

    private ScenesV0() {
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        // The map is filled on the first call, and the same map object is returned every time.
        loadGroups();
        return groups;
    }

    @Override
    public int[] defResSet() {
        return defResIds;
    }

    @Override
    public int[] selectedResSet() {
        return selectedResIds;
    }

    @Override
    public int[] strSet() {
        return strIds;
    }

    @Override
    public int[] scenesEffectSet() {
        return effectIds;
    }

    private synchronized void loadGroups() {
        // The size check makes repeat calls do nothing; synchronized stops two first callers from
        // both filling the map.
        if (groups.size() == 0) {
            groups.put(R.string.scenes_group_natural, naturalScenes);
            groups.put(R.string.scenes_group_lives, livesScenes);
            groups.put(R.string.scenes_group_mood, moodScenes);
            groups.put(R.string.scenes_group_festival, festivalScenes);
            groups.put(R.string.scenes_group_interest, interestScenes);
        }
    }

    /**
     * Boxed copy of effectIds; it stays null until supportEffects is first called.
     */
    private List<Integer> supportEffectList;

    private synchronized void loadSupportEffects() {
        // A fresh list replaces any earlier one. Entries keep effectIds order, so position i
        // matches strIds[i] and defResIds[i].
        supportEffectList = new ArrayList<>();
        for (int e : effectIds) supportEffectList.add(e);
    }

    @Override
    public List<Integer> supportEffects() {
        // Only the first call builds the list; later calls return the same instance.
        if(supportEffectList==null) loadSupportEffects();
        return supportEffectList;
    }

    /**
     * Every group uses this row layout: default icon, pressed icon, name string, effect code. The
     * flat arrays below pick columns by index, so reordering columns or rows here changes what
     * they read.
     */
    private static final int[][] naturalScenes = new int[][]{
            {R.mipmap.new_light_btn_scenes_morning, R.mipmap.new_light_btn_scenes_morning_press, R.string.b2light_scenes_gm, 0x07d2},//   晨光
            {R.mipmap.new_light_btn_scenes_sunset, R.mipmap.new_light_btn_scenes_sunset_press, R.string.b2light_scenes_sunset, 0x07d3},//   落日
            {R.mipmap.new_light_btn_scenes_ocean, R.mipmap.new_light_btn_scenes_ocean_press, R.string.b2light_scenes_ocean, 32},//   海洋
            {R.mipmap.new_light_btn_scenes_green_forest, R.mipmap.new_light_btn_scenes_green_forest_press, R.string.b2light_scenes_forest, 18},//   森林
            {R.mipmap.new_light_btn_scenes_sunset_glow, R.mipmap.new_light_btn_scenes_sunset_glow_press, R.string.b2light_scenes_sunset_glow, 27},//   日落余晖
            {R.mipmap.new_light_btn_scenes_ripple, R.mipmap.new_light_btn_scenes_ripple_press, R.string.b2light_scenes_ripple, 35},//   波光粼粼
            {R.mipmap.new_light_btn_scenes_four_color, R.mipmap.new_light_btn_scenes_four_color_press, R.string.b2light_scenes_stream, 22},//   四色流动
            {R.mipmap.new_light_btn_scenes_star_meteor, R.mipmap.new_light_btn_scenes_star_meteor_press, R.string.b2light_scenes_meteor, 0x07d0},//   星空流星
            {R.mipmap.new_light_btn_scenes_northern_light, R.mipmap.new_light_btn_scenes_northern_light_press, R.string.b2light_scenes_aurora, 0x07d1}// 极光
    };
    /**
     * A leading zero makes 02 and 07 octal literals. They equal 2 and 7, but 08 or 09 written this
     * way would not compile.
     */
    private static final int[][] livesScenes = new int[][]{
            {R.mipmap.new_light_btn_scenes_movie, R.mipmap.new_light_btn_scenes_movie_press, R.string.b2light_scenes_film, 0x07d4},//   影视
            {R.mipmap.new_light_btn_scenes_rest, R.mipmap.new_light_btn_scenes_rest_press, R.string.b2light_scenes_rest, 34},//   小憩
            {R.mipmap.new_light_btn_scenes_night_light, R.mipmap.new_light_btn_scenes_night_light_press, R.string.b2light_scenes_night_light, 02},//   夜灯
            {R.mipmap.new_light_btn_scenes_romantic, R.mipmap.new_light_btn_scenes_romantic_press, R.string.b2light_scenes_romantic, 07},//   浪漫
            {R.mipmap.new_light_btn_scenes_fireworks, R.mipmap.new_light_btn_scenes_fireworks_press, R.string.b2light_scenes_fireworks, 41}//   烟花
    };
    private static final int[][] moodScenes = new int[][]{
            {R.mipmap.new_light_btn_scenes_breath, R.mipmap.new_light_btn_scenes_breath_press, R.string.b2light_scenes_breath, 10},//   呼吸
            {R.mipmap.new_light_btn_scenes_fade, R.mipmap.new_light_btn_scenes_fade_press, R.string.b2light_bulb_scenes_fade, 17},//   淡入
            {R.mipmap.new_light_btn_scenes_vivid, R.mipmap.new_light_btn_scenes_vivid_press, R.string.b2light_scenes_energetic, 16},//   生动
    };
    /**
     * Codes mix decimal and hex notation across the tables; only the numeric value reaches
     * effectIds.
     */
    private static final int[][] festivalScenes = new int[][]{
            {R.mipmap.new_light_btn_scenes_halloween, R.mipmap.new_light_btn_scenes_halloween_press, R.string.b2light_scenes_halloween, 1017},//   万圣
            {R.mipmap.new_light_btn_scenes_christmas, R.mipmap.new_light_btn_scenes_christmas_press, R.string.b2light_scenes_christmas, 42}//   圣诞
    };
    private static final int[][] interestScenes = new int[][]{
            {R.mipmap.new_light_btn_scenes_accumulation, R.mipmap.new_light_btn_scenes_accumulation_press, R.string.b2light_diy_effect_accumulation, 36},//   堆积
            {R.mipmap.new_light_btn_scenes_sneak, R.mipmap.new_light_btn_scenes_sneak_press, R.string.b2light_scenes_snake, 37},//   贪吃蛇
            {R.mipmap.new_light_btn_scenes_kashapong, R.mipmap.new_light_btn_scenes_kashapong_press, R.string.b2light_scenes_jump_ball, 38},//   弹跳球球
            {R.mipmap.new_light_btn_video_crush, R.mipmap.new_light_btn_video_crush_press, R.string.effect_hit_des, 39},//   撞击
            {R.mipmap.new_light_btn_scenes_bubble, R.mipmap.new_light_btn_scenes_bubble_press, R.string.b2light_scenes_bubble, 40},//   泡泡
            {R.mipmap.new_light_btn_scenes_chase, R.mipmap.new_light_btn_scenes_chase_press, R.string.b2light_scenes_chase, 21},//   追逐
    };
    /**
     * Column 0 of every row, in group order: 9 natural, 5 lives, 3 mood, 2 festival and 6
     * interest, 25 in all. A row added to a group is left out until a matching entry is added here
     * and in the other three arrays at the same position.
     */
    private static final int[] defResIds = new int[]{
            naturalScenes[0][0], naturalScenes[1][0], naturalScenes[2][0], naturalScenes[3][0],
            naturalScenes[4][0], naturalScenes[5][0], naturalScenes[6][0], naturalScenes[7][0],
            naturalScenes[8][0],

            livesScenes[0][0], livesScenes[1][0], livesScenes[2][0], livesScenes[3][0],
            livesScenes[4][0],

            moodScenes[0][0], moodScenes[1][0], moodScenes[2][0],

            festivalScenes[0][0], festivalScenes[1][0],

            interestScenes[0][0], interestScenes[1][0], interestScenes[2][0], interestScenes[3][0],
            interestScenes[4][0], interestScenes[5][0],
    };
    /**
     * Column 1, in the same order and length as defResIds, so the pressed icon at index i pairs
     * with the default icon at index i.
     */
    private static final int[] selectedResIds = new int[]{
            naturalScenes[0][1], naturalScenes[1][1], naturalScenes[2][1], naturalScenes[3][1],
            naturalScenes[4][1], naturalScenes[5][1], naturalScenes[6][1], naturalScenes[7][1],
            naturalScenes[8][1],

            livesScenes[0][1], livesScenes[1][1], livesScenes[2][1], livesScenes[3][1],
            livesScenes[4][1],

            moodScenes[0][1], moodScenes[1][1], moodScenes[2][1],

            festivalScenes[0][1], festivalScenes[1][1],

            interestScenes[0][1], interestScenes[1][1], interestScenes[2][1], interestScenes[3][1],
            interestScenes[4][1], interestScenes[5][1],
    };
    /**
     * Column 2: name strings, lined up with the icon arrays by index.
     */
    private static final int[] strIds = new int[]{
            naturalScenes[0][2], naturalScenes[1][2], naturalScenes[2][2], naturalScenes[3][2],
            naturalScenes[4][2], naturalScenes[5][2], naturalScenes[6][2], naturalScenes[7][2],
            naturalScenes[8][2],

            livesScenes[0][2], livesScenes[1][2], livesScenes[2][2], livesScenes[3][2],
            livesScenes[4][2],

            moodScenes[0][2], moodScenes[1][2], moodScenes[2][2],

            festivalScenes[0][2], festivalScenes[1][2],

            interestScenes[0][2], interestScenes[1][2], interestScenes[2][2], interestScenes[3][2],
            interestScenes[4][2], interestScenes[5][2],
    };
    /**
     * Column 3: effect codes in the same order. For example, index 9 is livesScenes[0][3]
     * (0x07d4), because the nine natural rows take indices 0 to 8.
     */
    private static final int[] effectIds = new int[]{
            naturalScenes[0][3], naturalScenes[1][3], naturalScenes[2][3], naturalScenes[3][3],
            naturalScenes[4][3], naturalScenes[5][3], naturalScenes[6][3], naturalScenes[7][3],
            naturalScenes[8][3],

            livesScenes[0][3], livesScenes[1][3], livesScenes[2][3], livesScenes[3][3],
            livesScenes[4][3],

            moodScenes[0][3], moodScenes[1][3], moodScenes[2][3],

            festivalScenes[0][3], festivalScenes[1][3],

            interestScenes[0][3], interestScenes[1][3], interestScenes[2][3], interestScenes[3][3],
            interestScenes[4][3], interestScenes[5][3],
    };


}
