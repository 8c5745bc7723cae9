/*
 * Login request body holding a phone number and the SMS code received for it, both plain strings
 * set before sending.
 */
package com.lorlemex.rentalhouse.bean.req;

public class LoginReq {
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
