/*
 * Pairs an unread count with a userId; the count is a primitive int, so it reads 0 rather than
 * null when never set.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class UnReadCountResp {
    private int unReadCount;

    private String userId;

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
