/*
 * Tags that sub modes return from getType.
 */
package com.solritor.lightbelt.light.controller.mode.submode;

public enum SubModeType {
  video, music, color, musicNoIc, colorJump, scenes, mic, diy, color7001, scenes7001, newDiy, copper_scenes
}
