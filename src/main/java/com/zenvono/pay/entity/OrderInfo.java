/*
 * Carries one purchase into the payment flow. The game fills its order id, amount and product
 * through the setters, and the SDK's own order id is fixed once, when the object is built.
 */
package com.zenvono.pay.entity;

import java.util.Random;

/**
 * A purchase: the game's order id, amount and product, and the SDK's own order id, generated
 * when the order is made.
 */
public class OrderInfo {

    private String orderId;
    private String payAmount;
    private String productId;
    private final String generateOrderId;

    public OrderInfo() {
        // This is the current time in milliseconds followed by a zero-padded draw from 0 to 9999.
        // A clock of 1234 and a draw of 56 give "12340056", so the id always ends in exactly four
        // digits.
        generateOrderId = System.currentTimeMillis() + String.format("%04d", new Random().nextInt(10000));
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGenerateOrderId() {
        return generateOrderId;
    }

    @Override
    public String toString() {
        return "OrderInfo [orderId=" + orderId + ", payAmount=" + payAmount + ", productId=" + productId
                + ", generateOrderId=" + generateOrderId + "]";
    }
}
