/*
 * Carries only the id of an install application to cancel, fixed in the constructor.
 */
package com.lorlemex.rentalhouse.bean.req;

public class ApplyInstallCancelReq {
    private String id;

    public ApplyInstallCancelReq(String id) {
        this.id = id;
    }
}
