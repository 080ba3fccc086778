package com.solritor.lightbelt.alexa;

/**
 * The commands of the Wi-Fi lights' IoT messages; a message carries the name, a handler message
 * the ordinal.
 */
public enum Cmd {
    status, turn, brightness, changeBrightness, color, warm, timer, delayClose, IoTConnected,
    calibrationSnapshot, calibrationPoints
}
