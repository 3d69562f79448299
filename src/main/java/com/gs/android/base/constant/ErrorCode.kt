/*
 * Holds integer error codes as compile-time constants in one object, in blocks of thousands under
 * headers naming each area, plus a few negative and six-digit values. Each name only restates its
 * number, so the name adds no meaning of its own. Every value is distinct, so any code maps back
 * to exactly one constant.
 */
package com.gs.android.base.constant

/**
 * As const val, each value is inlined into the code that reads it, so a changed number reaches
 * other modules only after they are recompiled.
 */
object ErrorCode {
    /**
     * "Negative" in a name stands for the minus sign: ErrorCodeNegative9999 holds -9999.
     */
    const val ErrorCodeNegative9999 = -9999
    const val ErrorCode0 = 0

    const val ErrorCode1 = 1

    // Initialization
    const val ErrorCode1000 = 1000
    const val ErrorCode1001 = 1001
    const val ErrorCode1002 = 1002
    const val ErrorCode1003 = 1003
    const val ErrorCode1004 = 1004
    const val ErrorCode1005 = 1005
    const val ErrorCode1006 = 1006
    const val ErrorCode1007 = 1007
    const val ErrorCode1008 = 1008
    const val ErrorCode1009 = 1009
    const val ErrorCode1010 = 1010
    const val ErrorCode1011 = 1011
    const val ErrorCode1012 = 1012

    /**
     * Set apart by a blank line but still in the 1000 block, which runs 1000 through 1013 with no
     * gaps.
     */
    const val ErrorCode1013 = 1013

    // Login
    const val ErrorCode2000 = 2000
    const val ErrorCode2001 = 2001
    const val ErrorCode2002 = 2002
    const val ErrorCode2003 = 2003
    const val ErrorCode2004 = 2004
    const val ErrorCode2005 = 2005
    const val ErrorCode2006 = 2006
    const val ErrorCode2007 = 2007
    const val ErrorCode2008 = 2008
    const val ErrorCode2009 = 2009
    /**
     * Six digits though listed with the 2000 block: a range test such as 2000..2999 would not
     * include 200007.
     */
    const val ErrorCode200007 = 200007

    // Pay & Product & Create Role
    const val ErrorCode3000 = 3000
    const val ErrorCode3001 = 3001
    const val ErrorCode3002 = 3002
    const val ErrorCode3003 = 3003
    const val ErrorCode3004 = 3004
    const val ErrorCode3005 = 3005
    const val ErrorCode3006 = 3006

    // API
    const val ErrorCode4000 = 4000
    const val ErrorCode4001 = 4001
    const val ErrorCode4002 = 4002
    const val ErrorCode4003 = 4003
    const val ErrorCode4004 = 4004
    const val ErrorCode4005 = 4005
    const val ErrorCode4006 = 4006
    /**
     * Numbers jump from 4006 to 4010, starting a second run that ends at 4016; 4007 to 4009 are
     * not defined.
     */
    const val ErrorCode4010 = 4010
    const val ErrorCode4011 = 4011
    const val ErrorCode4012 = 4012
    const val ErrorCode4013 = 4013
    const val ErrorCode4014 = 4014
    const val ErrorCode4015 = 4015
    const val ErrorCode4016 = 4016

    // ThirdParty Login
    const val ErrorCode5000 = 5000
    const val ErrorCode5001 = 5001
    const val ErrorCode5002 = 5002
    const val ErrorCode5003 = 5003
    const val ErrorCode5004 = 5004
    const val ErrorCode5005 = 5005
    const val ErrorCode5006 = 5006
    /**
     * This block has three runs, 5000–5006, 5010–5012 and 5020–5022, with the values between them
     * undefined.
     */
    const val ErrorCode5010 = 5010
    const val ErrorCode5011 = 5011
    const val ErrorCode5012 = 5012
    const val ErrorCode5020 = 5020
    const val ErrorCode5021 = 5021
    const val ErrorCode5022 = 5022

    /**
     * Six-digit value with no header, lying outside 5000..5999 like 200007 lies outside the 2000
     * range.
     */
    const val ErrorCode500002 = 500002

    // Google Pay
    const val ErrorCode6000 = 6000
    const val ErrorCode6001 = 6001
    const val ErrorCode6002 = 6002
    const val ErrorCode6003 = 6003
    const val ErrorCode6004 = 6004
    const val ErrorCode6005 = 6005
    const val ErrorCode6006 = 6006
    const val ErrorCode6010 = 6010
    const val ErrorCode6011 = 6011

    // SDK
    const val ErrorCode7000 = 7000
    const val ErrorCode7001 = 7001
    const val ErrorCode7002 = 7002
    const val ErrorCode7003 = 7003
    const val ErrorCode7004 = 7004
    const val ErrorCode7005 = 7005
    const val ErrorCode7006 = 7006
    const val ErrorCode7007 = 7007
    const val ErrorCode7008 = 7008
    const val ErrorCode7009 = 7009
    const val ErrorCode7010 = 7010
    const val ErrorCode7011 = 7011
    const val ErrorCode7012 = 7012
    const val ErrorCode7013 = 7013
    const val ErrorCode7014 = 7014
    const val ErrorCode7015 = 7015
    const val ErrorCode7016 = 7016
    const val ErrorCode7017 = 7017
    const val ErrorCode7018 = 7018
    const val ErrorCode7019 = 7019
    const val ErrorCode7020 = 7020
    const val ErrorCode7021 = 7021

    // Network
    const val ErrorCode8000 = 8000
    const val ErrorCode8001 = 8001
    const val ErrorCode8002 = 8002
    /**
     * Listed out of numeric order, 800027 before 800011, and both fall outside 8000..8999.
     */
    const val ErrorCode800027 = 800027
    const val ErrorCode800011 = 800011

    // Getui error
    const val ErrorCode9000 = 9000
    const val ErrorCode9001 = 9001
    const val ErrorCode9002 = 9002
    const val ErrorCode9003 = 9003
    const val ErrorCode9004 = 9004
    const val ErrorCode9005 = 9005
    const val ErrorCode9006 = 9006
    const val ErrorCode9007 = 9007
    const val ErrorCode9008 = 9008

    /**
     * Placed after the 9000 block with no header; together with -9999 these are the only values
     * below zero.
     */
    const val ErrorCodeNegative100 = -100
    const val ErrorCodeNegative101 = -101
    const val ErrorCodeNegative15 = -15

    // Amazon Pay 10000 开头
    const val ErrorCode10000 = 10000
    const val ErrorCode10001 = 10001
    const val ErrorCode10002 = 10002
    const val ErrorCode10003 = 10003
    const val ErrorCode10004 = 10004
    const val ErrorCode10005 = 10005

    // FaceBook Login 1200开头
    const val ErrorCode12000 = 12000
    /**
     * The 12000 block comes before the 11000 block, so file order is not numeric order.
     */
    const val ErrorCode12001 = 12001
    const val ErrorCode12002 = 12002
    const val ErrorCode12003 = 12003
    const val ErrorCode12004 = 12004
    const val ErrorCode12005 = 12005
    const val ErrorCode12006 = 12006
    const val ErrorCode12007 = 12007
    const val ErrorCode12008 = 12008
    const val ErrorCode12009 = 12009

    // 其他登录 1100开头
    // Line 登录
    const val ErrorCode11000 = 11000
    const val ErrorCode11001 = 11001
    const val ErrorCode11002 = 11002
    const val ErrorCode11003 = 11003
}
