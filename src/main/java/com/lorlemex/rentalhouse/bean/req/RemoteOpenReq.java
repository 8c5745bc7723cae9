/*
 * Request body holding one device id, set only in the constructor.
 */
package com.lorlemex.rentalhouse.bean.req;

public class RemoteOpenReq {
    private String deviceId;

    public RemoteOpenReq(String deviceId) {
        this.deviceId = deviceId;
    }
}
