/*
 * Carries a face image as a string together with an image size for face detection. imgSize is a
 * boxed Integer, so it stays null unless set.
 */
package com.lorlemex.rentalhouse.bean.req;

public class FaceDetectReq {
    private Integer imgSize;
    private String faceImg;
    public String getFaceImg() {
        return faceImg;
    }
    public Integer getImgSize() {
        return imgSize;
    }
    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }
    public void setImgSize(Integer imgSize) {
        this.imgSize = imgSize;
    }
}
