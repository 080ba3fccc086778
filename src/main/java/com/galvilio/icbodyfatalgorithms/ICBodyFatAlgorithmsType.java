/*
 * Maps each algorithm type to a fixed integer code (0 or 99) and back again.
 */
package com.galvilio.icbodyfatalgorithms;

public enum ICBodyFatAlgorithmsType {
    ICBodyFatAlgorithmsTypeWLA01 (0),
    ICBodyFatAlgorithmsTypeRev (99);

    private final int value;
    ICBodyFatAlgorithmsType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }

    /**
     * Unknown codes return null rather than throwing, so callers must check for null; for example,
     * valueOf(1) gives null.
     */
    public static ICBodyFatAlgorithmsType valueOf(int value)
    {
        switch (value)
        {
            case 0:
                return ICBodyFatAlgorithmsTypeWLA01;
            case 99:
                return ICBodyFatAlgorithmsTypeRev;
            default:
                return null;
        }
    }
}
