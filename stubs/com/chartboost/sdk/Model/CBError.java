// Stand-in for the Chartboost ad SDK's error kinds.
package com.chartboost.sdk.Model;

public final class CBError {

    /**
     * Empty, unlike Chartboost's.
     */
    public enum CBImpressionError {
    }
}
