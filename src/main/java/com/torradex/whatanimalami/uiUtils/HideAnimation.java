/*
 * Ways to hide a dialog: sliding off one edge, or fading.
 */
package com.torradex.whatanimalami.uiUtils;

public enum HideAnimation {
    slideOutToLeft,
    slideOutToRight,
    slideOutToTop,
    slideOutToBottom,
    fadeOut
}
