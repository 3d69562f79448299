/*
 * A read-only product record: only getters appear, and formattedPrice is kept as its own string
 * beside the amount and currency code.
 */
package com.gs.android.base.model;

/** A store product's details. */
public class SkuDetailsEntity {
    private String productId;
    private String name;
    private String description;
    /**
     * The amount is in micros, millionths of the currency unit, so 4990000 means 4.99 in
     * priceCurrencyCode.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String formattedPrice;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }
}
