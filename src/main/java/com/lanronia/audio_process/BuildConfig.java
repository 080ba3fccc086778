package com.lanronia.audio_process;

public final class BuildConfig {
}
