package com.teltevan.superclean.common;

/**
 * Constants shared outside IntentExtras.
 */
public final class Constants {

    /**
     * String: absolute path of the folder the file manager opens at.
     */
    public static final String EXTRA_PATH = "path";

    /**
     * Holds constants only; the private constructor keeps it from ever being instantiated.
     */
    private Constants() {
    }
}
