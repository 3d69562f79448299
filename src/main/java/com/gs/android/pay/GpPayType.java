package com.gs.android.pay;

/** What a Google Play product is: bought once (INAPP) or subscribed to (SUBS). */
public enum GpPayType {
    INAPP,
    SUBS
}
