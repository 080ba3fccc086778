package com.lanronia.base2light.ble.scenes;

/**
 * Scene sub-mode codes, one per scene, running 0 to 50 with no gaps or repeats. Each is a byte
 * constant, so codes above 127 cannot be declared here without a cast and would read as negative.
 * A new scene would take the next free code, 51; reusing an existing value makes two scenes
 * indistinguishable.
 */
public interface IScenesEffect4Statics {
    byte value_sub_mode_scenes_gm = 0;
    byte value_sub_mode_scenes_sunset = 1; // 日落
    byte value_sub_mode_scenes_night_light = 2; // 夜灯
    byte value_sub_mode_scenes_party = 3; // 派对
    byte value_sub_mode_scenes_movie = 4; // 观影
    byte value_sub_mode_scenes_dating = 5; // 约会
    byte value_sub_mode_scenes_warm = 6; // 温馨
    byte value_sub_mode_scenes_romantic = 7; // 浪漫
    byte value_sub_mode_scenes_twinkling = 8; // 闪烁
    byte value_sub_mode_scenes_candle = 9; // 烛光
    byte value_sub_mode_scenes_breath = 10; // 呼吸
    byte value_sub_mode_scenes_colorful = 11; // 缤纷
    byte value_sub_mode_scenes_vivid = 12; // 鲜艳
    byte value_sub_mode_scenes_reading = 13; // 阅读
    byte value_sub_mode_scenes_relax = 14; // 放松
    byte value_sub_mode_scenes_snow = 15; // 冰雪
    byte value_sub_mode_scenes_energy = 16; // 精力
    byte value_sub_mode_scenes_fade = 17; // 褪色
    byte value_sub_mode_scenes_forest = 18; // 森林
    byte value_sub_mode_scenes_dream = 19; // 梦幻
    byte value_sub_mode_scenes_heart = 20; // 心跳
    byte value_sub_mode_scenes_chase = 21; // 追逐
    byte value_sub_mode_scenes_rainbow = 22; // 彩虹
    byte value_sub_mode_scenes_bright = 23; // 明亮
    byte value_sub_mode_scenes_northern_lights = 24; // 北光
    byte value_sub_mode_scenes_wink = 25; // 眨眼
    byte value_sub_mode_scenes_sleep = 26; // 睡眠
    byte value_sub_mode_scenes_sunset_glow = 27; // 夕照
    byte value_sub_mode_scenes_aurora = 28; // 霞光
    byte value_sub_mode_scenes_seasons = 29; // 季节
    byte value_sub_mode_scenes_water = 30; // 水中
    byte value_sub_mode_scenes_dancing = 31;
    byte value_sub_mode_scenes_ocean = 32; // 海洋
    byte value_sub_mode_scenes_fire = 33; // 火
    byte value_sub_mode_scenes_rest = 34; // 静置
    byte value_sub_mode_scenes_ripple = 35; // 涟漪
    byte value_sub_mode_scenes_accumulation = 36; // 点滴（积少成多）
    byte value_sub_mode_scenes_snake = 37; // 贪吃蛇
    byte value_sub_mode_scenes_jumpBall = 38; // 跳一跳
    byte value_sub_mode_scenes_hit = 39; // 打地鼠
    byte value_sub_mode_scenes_bubble = 40; // 泡泡
    byte value_sub_mode_scenes_fireworks = 41; // 焰火
    byte value_sub_mode_scenes_christmas = 42; // 圣诞
    byte value_sub_mode_scenes_drumming = 43; // 鼓声
    byte value_sub_mode_scenes_steady = 44; // 稳定
    byte value_sub_mode_scenes_starry_sky = 45; // 星空
    byte value_sub_mode_scenes_grassland = 46; // 草原
    byte value_sub_mode_scenes_setting_sun = 47; // 落日
    byte value_sub_mode_scenes_deep_sea = 48; // 深海
    byte value_sub_mode_scenes_wave = 49; // 波动
    byte value_sub_mode_scenes_meteor = 50; // 流星
}
