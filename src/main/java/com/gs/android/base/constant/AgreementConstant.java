package com.gs.android.base.constant;

/** The player's agreement statuses (1 agreed, 0 not), as last set. */
public class AgreementConstant {
    public static int ENABLE__NIGHT_AGREEMENT_STATUS = 0;
    public static int ENABLE__USER_AGREEMENT_STATUS = 0;
    public static int ENABLE__PRIVACY_AGREEMENT_STATUS = 0;
    public static int ENABLE__THIRD_AGREEMENT_STATUS = 0;
}
