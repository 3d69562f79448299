package com.garnolia.bilibili.impl;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {}

        public static final int ysmix_bili_usercenter_error = 2131624347;
    }
}
