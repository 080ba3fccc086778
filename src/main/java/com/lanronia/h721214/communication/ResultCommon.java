/*
 * Adds no fields, so it carries only the inherited code and result.
 */
package com.lanronia.h721214.communication;

public class ResultCommon extends AbsResult {
}
