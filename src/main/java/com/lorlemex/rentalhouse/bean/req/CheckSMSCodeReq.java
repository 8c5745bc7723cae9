/*
 * Pairs a cellphone number with the SMS code entered for it, both plain strings with get/set
 * pairs.
 */
package com.lorlemex.rentalhouse.bean.req;

public class CheckSMSCodeReq {
    private String cellphone;
    private String smscode;
    public String getCellphone() {
        return cellphone;
    }
    public String getSmscode() {
        return smscode;
    }
    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }
    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }
}
