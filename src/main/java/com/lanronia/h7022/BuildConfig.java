package com.lanronia.h7022;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
