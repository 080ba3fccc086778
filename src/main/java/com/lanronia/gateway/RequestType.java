/*
 * Declares no fields or methods, so it carries no values or behavior.
 */
package com.lanronia.gateway;

public class RequestType {
}
