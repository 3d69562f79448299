package com.ys.gm;

public final class R {
    private R() {
    }
}
