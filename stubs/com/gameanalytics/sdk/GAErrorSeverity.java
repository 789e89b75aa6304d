/*
 * Stand-in for the GameAnalytics SDK's error severities (the real SDK is not served here).
 */
package com.gameanalytics.sdk;

public enum GAErrorSeverity {
    Info
}
