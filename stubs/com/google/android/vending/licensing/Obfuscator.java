package com.google.android.vending.licensing;

/** Stand-in for the Play licensing library (not served): hides the values a policy stores. */
public interface Obfuscator {
    String obfuscate(String original, String key);
}
