/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.lanronia.base2home.event;

public class NameUpdateEventV2 {
}
