package com.galvilio.logger;

/**
 * Log levels of ICLogger; the native logger takes the ordinal.
 */
public enum ICLogLevel {
    ICLogLevelDebug,
    ICLogLevelInfo,
    ICLogLevelWarn,
    ICLogLevelError
}
