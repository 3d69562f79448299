package com.google.android.vending.licensing;

/** Stand-in for the Play licensing library (not served): what a licence answer allows. */
public interface Policy {
    int NOT_LICENSED = 0x0231;

    /** Takes the licence server's answer and the data it signed (null when there is none). */
    void processServerResponse(int response, String responseData);
}
