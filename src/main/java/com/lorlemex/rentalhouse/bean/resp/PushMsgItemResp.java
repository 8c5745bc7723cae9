/*
 * One notice message of the user: id, type (picks the screen it opens), title, content, creation
 * time in milliseconds and the read mark (1 = read, 0 = unread).
 */
package com.lorlemex.rentalhouse.bean.resp;

public class PushMsgItemResp {
    private String id;
    private String type;
    private String title;
    private String content;
    private Long createTime;
    private int isReaded;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** Never null: a missing time reads as 0. */
    public Long getCreateTime() {
        return createTime == null ? 0L : createTime;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }
}
