/*
 * Serializable product id, name and amount whose setters are private, so values stay as a
 * constructor set them.
 */
package com.gs.android.base.pay

import java.io.Serializable

class CommonPayData : Serializable {

    var productId: String? = ""
        private set
    var productName: String? = ""
        private set
    var payAmount = 0f
        private set

    /**
     * Name and amount keep their defaults, "" and 0f.
     */
    constructor(productId: String) {
        this.productId = productId
    }

    constructor(productId: String?, productName: String?, payAmount: Float) {
        this.productId = productId
        this.productName = productName
        this.payAmount = payAmount
    }
}
