package com.galvilio.icbodyfatalgorithms;

public final class BuildConfig {


}
