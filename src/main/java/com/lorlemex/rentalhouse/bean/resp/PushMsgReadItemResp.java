/*
 * Holds a single estateApplyId string behind a plain getter and setter, with no checks.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class PushMsgReadItemResp {
    private String estateApplyId;

    public String getEstateApplyId() {
        return estateApplyId;
    }

    public void setEstateApplyId(String estateApplyId) {
        this.estateApplyId = estateApplyId;
    }
}
