/*
 * Links an install application id with the URL of its uploaded signature image, both set through
 * plain setters.
 */
package com.lorlemex.rentalhouse.bean.req;

public class ApplyInstallSignatureReq {
    private String id;

    private String signImageUrl;

    public String getId() {
        return id;
    }

    public String getSignImageUrl() {
        return signImageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSignImageUrl(String signImageUrl) {
        this.signImageUrl = signImageUrl;
    }
}
