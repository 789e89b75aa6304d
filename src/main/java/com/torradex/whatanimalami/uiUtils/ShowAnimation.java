/*
 * Ways to show a dialog: sliding in from one edge, or fading.
 */
package com.torradex.whatanimalami.uiUtils;

public enum ShowAnimation {
    slideInFromLeft,
    slideInFromRight,
    slideInFromTop,
    slideInFromBottom,
    fadeIn
}
