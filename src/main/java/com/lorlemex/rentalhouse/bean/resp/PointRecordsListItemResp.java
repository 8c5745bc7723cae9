/*
 * One points record of the user: what earned or spent the points (e.g. the bulletin that was
 * read), the signed number of points and when it was recorded.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class PointRecordsListItemResp {
    private String id;
    private String title;
    private int point;
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
