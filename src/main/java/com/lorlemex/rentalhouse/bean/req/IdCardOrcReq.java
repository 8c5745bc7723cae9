/*
 * Request body carrying the URLs of the front and back images of an identity card; both fields
 * start null and are filled only through the setters.
 */
package com.lorlemex.rentalhouse.bean.req;

public class IdCardOrcReq {
    private String idCardUrlBack;
    private String idCardUrlFront;

    public String getIdCardUrlBack() {
        return idCardUrlBack;
    }

    public String getIdCardUrlFront() {
        return idCardUrlFront;
    }

    public void setIdCardUrlBack(String idCardUrlBack) {
        this.idCardUrlBack = idCardUrlBack;
    }

    public void setIdCardUrlFront(String idCardUrlFront) {
        this.idCardUrlFront = idCardUrlFront;
    }
}
