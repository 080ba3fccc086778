/*
 * A mutable input holder for the body-fat algorithms. Sex defaults to Male and people type
 * defaults to Normal. The numeric fields start at zero, and the algorithm type and impedance list
 * start as null until a caller fills them in.
 */
package com.galvilio.icbodyfatalgorithms;

import java.util.List;

public class ICBodyFatAlgorithmsParams {

    public ICBodyFatAlgorithmsParams(){

    }

    public ICBodyFatAlgorithmsSex sex = ICBodyFatAlgorithmsSex.Male;

    public double weight;

    public int age;

    public int height;

    //algorithm type
    public ICBodyFatAlgorithmsType algorithmType;

    // Impedance List
    public List<Double> impedances;

    public ICBodyFatAlgorithmsPeopleType peopleType = ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal;

    public double chest;
    public double neck;
    public double waist;
    public double hip;

    public double thigh;


}
