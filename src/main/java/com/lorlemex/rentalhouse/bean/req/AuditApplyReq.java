/*
 * Body of an audit decision on a profile change request: status 3 approves, status 2 rejects with a
 * reason.
 */
package com.lorlemex.rentalhouse.bean.req;

public class AuditApplyReq {
    private int status;
    private String reason;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
