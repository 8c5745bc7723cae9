/*
 * Request body carrying one message id, fixed at construction, with no accessors.
 */
package com.lorlemex.rentalhouse.bean.req;

public class PushMsgReadReq {
    private String id;

    public PushMsgReadReq(String id) {
        this.id = id;
    }
}
