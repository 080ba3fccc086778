/*
 * Celsius and Fahrenheit, each carrying its degree symbol, returned by getValue.
 */
package com.lanronia.tool.barbecue.type;

public enum TemperatureUnitType {
    Celsius("℃"),//摄氏度
    Fahrenheit("℉");//华氏度
    private String value;
    TemperatureUnitType(String value){
        this.value = value;
    }
    public String getValue(){
        return value;
    }
}
