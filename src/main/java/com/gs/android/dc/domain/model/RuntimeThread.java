package com.gs.android.dc.domain.model;

/** The thread a request's callback runs on: the main thread, or the one that got the answer. */
public enum RuntimeThread {
    MAIN, BACKGROUND
}
