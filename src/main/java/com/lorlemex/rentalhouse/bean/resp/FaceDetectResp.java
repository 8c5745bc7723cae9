/*
 * Holds a face-detection outcome, with a result flag, a face image URL, a failure reason and a
 * message, read and written through plain accessors.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class FaceDetectResp {

    private String faceImgUrl;
    private String failedReason;
    private String message;
    /**
     * result is a primitive boolean, so isResult returns false for an instance where it was never
     * set.
     */
    private boolean result;

    public String getFaceImgUrl() {
        return faceImgUrl;
    }

    public void setFaceImgUrl(String faceImgUrl) {
        this.faceImgUrl = faceImgUrl;
    }

    public String getFailedReason() {
        return failedReason;
    }

    public void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
