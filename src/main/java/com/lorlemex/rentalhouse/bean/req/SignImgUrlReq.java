/*
 * Holds one sign image string behind a plain getter and setter.
 */
package com.lorlemex.rentalhouse.bean.req;

public class SignImgUrlReq {
    private String signImage;

    public String getSignImage() {
        return signImage;
    }

    public void setSignImage(String signImage) {
        this.signImage = signImage;
    }
}
