package com.gs.android.base.recaptcha;

/** How large the challenge's window is shown. */
public enum RecaptchaWindType {
    SMALL, MIDDLE, MAX
}
