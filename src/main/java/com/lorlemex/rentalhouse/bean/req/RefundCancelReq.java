/*
 * Request body holding one int status, set only in the constructor.
 */
package com.lorlemex.rentalhouse.bean.req;

public class RefundCancelReq {
    private int status;

    public RefundCancelReq(int status) {
        this.status = status;
    }
}
