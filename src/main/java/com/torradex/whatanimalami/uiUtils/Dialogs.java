package com.torradex.whatanimalami.uiUtils;

/**
 * Each value carries an int code. getByValue returns null for an unknown code.
 */
public enum Dialogs {
    SHOP(101);

    private int value;

    Dialogs(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Dialogs getByValue(int value) {
        for (Dialogs frag : values()) {
            if (frag.value == value) {
                return frag;
            }
        }
        return null;
    }
}
