/*
 * Request holding a bulletin board id, a record type string and an int bind type, all set once in
 * the constructor.
 */
package com.lorlemex.rentalhouse.bean.req;

public class UploadPointRecordReq {
    private String bulletinBoardId;//	ID
    private String recordType;//	记录类型
    private int bindType;

    public UploadPointRecordReq(String bulletinBoardId, String recordType, int bindType) {
        this.bulletinBoardId = bulletinBoardId;
        this.recordType = recordType;
        this.bindType = bindType;
    }
}
