/*
 * Mutable holder for one product from the channel's billing list. price is a display string that
 * nothing here does arithmetic on, while priceAmountMicros is a long. productName, description and
 * priceAmountMicros have setters but no getters, so readers get only the id, currency and price
 * string.
 */
package com.ys.sdk.bean;

/**
 * A store product as the channel's billing lists it.
 */
public class YSMixProductDetails {
    private String productId;
    private String productName;
    private String description;
    private String currency;
    private String price;
    private long priceAmountMicros;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }
}
