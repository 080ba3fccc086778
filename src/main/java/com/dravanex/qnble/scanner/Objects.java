/*
 * Null-safe equality, hashing and string helpers for the scanner package; deepEquals also compares
 * arrays element by element, by type.
 */
package com.dravanex.qnble.scanner;

import java.util.Arrays;

class Objects {

	static boolean deepEquals(Object a, Object b) {
		// Two nulls are equal; exactly one null is not.
		if (a == null || b == null)
			return a == b;

		// Both arrays must share an element type. For example, an int[] against a long[] matches
		// no branch and falls to a.equals(b), which compares identity and returns false.
		if (a instanceof Object[] && b instanceof Object[])
			return Arrays.deepEquals((Object[]) a, (Object[]) b);
		if (a instanceof boolean[] && b instanceof boolean[])
			return Arrays.equals((boolean[]) a, (boolean[]) b);
		if (a instanceof byte[] && b instanceof byte[])
			return Arrays.equals((byte[]) a, (byte[]) b);
		if (a instanceof char[] && b instanceof char[])
			return Arrays.equals((char[]) a, (char[]) b);
		if (a instanceof double[] && b instanceof double[])
			return Arrays.equals((double[]) a, (double[]) b);
		if (a instanceof float[] && b instanceof float[])
			return Arrays.equals((float[]) a, (float[]) b);
		if (a instanceof int[] && b instanceof int[])
			return Arrays.equals((int[]) a, (int[]) b);
		if (a instanceof long[] && b instanceof long[])
			return Arrays.equals((long[]) a, (long[]) b);
		if (a instanceof short[] && b instanceof short[])
			return Arrays.equals((short[]) a, (short[]) b);
        return a.equals(b);

    }
	static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

	/**
	 * Uses the varargs array's hash: hash(a, b) is 31*(31 + h(a)) + h(b), where a null element
	 * counts as 0.
	 */
	static int hash(Object... objects) {
		return Arrays.hashCode(objects);
	}

	/**
	 * A null argument gives the four-letter string "null" rather than throwing.
	 */
	static String toString(Object obj) {
		return obj == null ? "null" : obj.toString();
	}
}
