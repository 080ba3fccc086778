package com.galvilio.iclogger;

public final class BuildConfig {


}
