/*
 * Final class with only a private constructor, so it cannot be instantiated.
 */
package com.lanronia.h6102;

public final class ConsV1 {
	private ConsV1() {
	}
}
