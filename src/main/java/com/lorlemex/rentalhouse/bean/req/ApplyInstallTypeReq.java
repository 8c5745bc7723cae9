/*
 * Carries an application id with its chosen install type and pay type, all three fixed in the
 * constructor.
 */
package com.lorlemex.rentalhouse.bean.req;

public class ApplyInstallTypeReq {
    private String id;
    private String installType;
    private String payType;

    public ApplyInstallTypeReq(String id, String installType, String payType) {
        this.id = id;
        this.installType = installType;
        this.payType = payType;
    }
}
