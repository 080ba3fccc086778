package com.lanronia.h6160;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
