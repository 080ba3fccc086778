package com.lanronia.doorbell.pair.mode;

/**
 * A language of the doorbell's voice prompts: the name shown and the value sent to the doorbell.
 */
public class LanguageModel {
    private final String name;
    private final int value;

    public LanguageModel(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
