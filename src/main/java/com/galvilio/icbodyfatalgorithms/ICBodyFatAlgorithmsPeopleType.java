/*
 * Two kinds of person for the algorithms: normal or sportsman.
 */
package com.galvilio.icbodyfatalgorithms;

public enum ICBodyFatAlgorithmsPeopleType {
    ICBodyFatAlgorithmsPeopleTypeNormal,
    ICBodyFatAlgorithmsPeopleTypeSportsman
}
