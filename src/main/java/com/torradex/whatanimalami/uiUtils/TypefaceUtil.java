/*
 * Loads one app font from the assets' fonts folder and applies it to text views. initialize must
 * run first. Until then curTypeface is null, so setAllTextViewsTypeFace does nothing, while
 * setTypefaceTo passes the null face on. setCurTypeFace(Font) picks the face used by later calls,
 * and setAllTextViewsTypeFace walks a view tree recursively to apply it.
 */
package com.torradex.whatanimalami.uiUtils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A utility class for easy control for customizing the app fonts
 */
public class TypefaceUtil {

    public enum Font {
        MAIN_THEME_FONT("main_theme_font.ttf");

        private String value;

        Font(String filename) {
            this.value = filename;
        }

        public String getValue() {
            return this.value;
        }
    }

    private static Typeface sMainThemeFont;
    private static Typeface curTypeface;

    public static void initialize(Context context) {
        // create the custom font
        AssetManager am = context.getAssets();
        // Builds the path from the enum's file name, giving "fonts/main_theme_font.ttf".
        sMainThemeFont = Typeface.createFromAsset(am, "fonts/" + Font.MAIN_THEME_FONT.getValue());
        curTypeface = sMainThemeFont;
    }

    public static void setAllTextViewsTypeFace(View view) {
        // Skips the whole tree when initialize has not run.
        if (curTypeface != null) {
            if (view instanceof ViewGroup) {
                ViewGroup curViewGroup = (ViewGroup) view;
                int childCount = curViewGroup.getChildCount();

                for (int childIndex = 0; childIndex < childCount; childIndex++) {
                    View curChild = curViewGroup.getChildAt(childIndex);
                    if (curChild instanceof TextView) {
                        setCurTypeFace((TextView) curChild);
                    }
                    // Descends into nested groups so text views at any depth get the face.
                    if (curChild instanceof ViewGroup) {
                        setAllTextViewsTypeFace(curChild); //recursive call
                    }
                }
            } else if (view instanceof TextView) {
                setCurTypeFace((TextView) view);
            }
        }
    }

    private static void setCurTypeFace(TextView v) {
        v.setTypeface(curTypeface);
    }

    public static void setCurTypeFace(Font font) {
        switch (font) {
            case MAIN_THEME_FONT:
                curTypeface = sMainThemeFont;
                break;
            // Any other font also falls back to the main theme font.
            default:
                curTypeface = sMainThemeFont;
        }
    }

    public static void setTypefaceTo(TextView tv) {
        tv.setTypeface(curTypeface);
    }

    public static Typeface getCurTypeface() {
        // Falls back to the loaded main font, but still returns null before initialize.
        return (curTypeface == null) ? sMainThemeFont : curTypeface;
    }
}
