/*
 * An empty type with no fields or methods; an instance carries no data beyond its class.
 */
package com.lanronia.base2home.h5;

public class ReloadEvent {
}
