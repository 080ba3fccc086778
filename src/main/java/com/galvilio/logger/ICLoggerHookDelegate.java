/*
 * An empty interface that declares no methods for implementers to supply.
 */
package com.galvilio.logger;

public interface ICLoggerHookDelegate {

}
