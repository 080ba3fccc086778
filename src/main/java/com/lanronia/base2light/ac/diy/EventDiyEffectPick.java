/*
 * Event class with no fields and only a private constructor.
 */
package com.lanronia.base2light.ac.diy;

public class EventDiyEffectPick {
    private EventDiyEffectPick(){

    }
}
