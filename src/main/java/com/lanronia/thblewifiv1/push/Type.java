package com.lanronia.thblewifiv1.push;

/**
 * Empty final class that declares no fields or methods.
 */
public final class Type {
}
