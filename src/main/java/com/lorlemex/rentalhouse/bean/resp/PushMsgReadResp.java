/*
 * Holds a message record id and a params string; params is kept as raw text, and any parsing of it
 * is left to the caller.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class PushMsgReadResp {
    private String messageRecordId;
    private String params;

    public String getMessageRecordId() {
        return messageRecordId;
    }

    public String getParams() {
        return params;
    }

    public void setMessageRecordId(String messageRecordId) {
        this.messageRecordId = messageRecordId;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
