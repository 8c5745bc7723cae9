/*
 * One points record of the user: what earned or spent the points (record type and a description,
 * e.g. the bulletin that was read), the signed number of points and when it was recorded.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class PointRecordsListItemResp {
    private String id;
    private String bulletinBoardId;
    private String recordType;
    private String title;
    private String description;
    private int point;
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBulletinBoardId() {
        return bulletinBoardId;
    }

    public void setBulletinBoardId(String bulletinBoardId) {
        this.bulletinBoardId = bulletinBoardId;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
