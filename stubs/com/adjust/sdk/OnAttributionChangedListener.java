package com.adjust.sdk;

/** Stand-in for the Adjust SDK (ad attribution): hears each new attribution. */
public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
