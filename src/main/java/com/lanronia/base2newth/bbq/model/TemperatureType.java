/*
 * Kinds of temperature alarm; every built-in preset uses High.
 */
package com.lanronia.base2newth.bbq.model;

public enum  TemperatureType {

    //即大于多少度告警还是小于多少度告警
    High, Low, Range

}
