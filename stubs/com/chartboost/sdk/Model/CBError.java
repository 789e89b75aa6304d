/*
 * Stand-in for the Chartboost SDK's error types (the real SDK is not served here). The stand-in
 * never fails, so the error kinds hold no values.
 */
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError {
    }

    public enum CBClickError {
    }
}
