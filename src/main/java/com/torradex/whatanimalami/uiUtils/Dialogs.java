/*
 * Names the dialog kinds, each tied to an int code; getByValue maps a code back, so 101 gives
 * SHOP, and unknown codes give null.
 */
package com.torradex.whatanimalami.uiUtils;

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
        for (Dialogs dialog : values()) {
            if (dialog.value == value) {
                return dialog;
            }
        }
        return null;
    }
}
