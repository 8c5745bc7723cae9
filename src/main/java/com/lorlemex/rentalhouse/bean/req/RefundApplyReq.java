/*
 * Refund request whose four values are set only through the constructor; there are no getters or
 * setters, so any change needs a new instance.
 */
package com.lorlemex.rentalhouse.bean.req;

public class RefundApplyReq {
    private String orderDetailId;
    private int refundQuantity;
    private String refundReason;
    private int remainingQuantity;

    public RefundApplyReq(String orderDetailId, int refundQuantity, String refundReason, int remainingQuantity) {
        this.orderDetailId = orderDetailId;
        this.refundQuantity = refundQuantity;
        this.refundReason = refundReason;
        this.remainingQuantity = remainingQuantity;
    }
}
