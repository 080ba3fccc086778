/*
 * The sex given to the body fat algorithms: male or female.
 */
package com.galvilio.icbodyfatalgorithms;

public enum ICBodyFatAlgorithmsSex {
    Male,
    Female
}
