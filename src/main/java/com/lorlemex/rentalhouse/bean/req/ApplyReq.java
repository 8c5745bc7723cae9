/*
 * Holds an application id, a bind status and a reason, all strings set through plain setters.
 * Nothing here limits which status values are allowed or requires a reason.
 */
package com.lorlemex.rentalhouse.bean.req;

public class ApplyReq {
    private String applyId;
    private String bindStatus;
    private String reason;

    public String getApplyId() {
        return applyId;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
