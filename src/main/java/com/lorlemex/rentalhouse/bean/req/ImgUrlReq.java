/*
 * Image upload body: face holds the Base64 text of the image; the reply is the image's URL.
 */
package com.lorlemex.rentalhouse.bean.req;

public class ImgUrlReq {
    private String face;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
