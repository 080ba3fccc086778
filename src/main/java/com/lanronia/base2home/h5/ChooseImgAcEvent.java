/*
 * Event type with no data; only this class can create instances.
 */
package com.lanronia.base2home.h5;

public class ChooseImgAcEvent {

    private ChooseImgAcEvent() {

    }
}
