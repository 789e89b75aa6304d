package com.gameanalytics.sdk;

/**
 * Stand-in for the GameAnalytics SDK's error severities (the real SDK is not served here).
 */
public enum GAErrorSeverity {
    Info
}
