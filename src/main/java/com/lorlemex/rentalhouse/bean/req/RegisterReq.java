/*
 * Registration body: phone number, real name and the SMS code sent to the phone.
 */
package com.lorlemex.rentalhouse.bean.req;

public class RegisterReq {
    private String cellphone;
    private String name;
    private String smscode;

    public String getCellphone() {
        return cellphone;
    }

    public String getName() {
        return name;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }
}
