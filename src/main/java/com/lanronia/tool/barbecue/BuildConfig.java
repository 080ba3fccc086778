package com.lanronia.tool.barbecue;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
