/*
 * Names four setting kinds: get, ai, angle and name.
 */
package com.lanronia.h5026.setting;

public enum SettingType {
    get,
    ai,
    angle,
    name
}
