package com.lanronia.h7308;

/**
 * Auto-generated file. Do not modify!
 */
public final class BuildConfig {
}
