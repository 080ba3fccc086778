/*
 * Declares a bean class with no fields or methods.
 */
package com.lanronia.base2home.google.google_flip.bean;

public class GoogleFlipAuthCodeBean {
}
