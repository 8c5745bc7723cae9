/*
 * Holds a room's id and names, an access date range, attachment URLs and an optional
 * PersonUnAuditApplyListItemResp as plain fields. getAttachmentUrls is the only getter with logic,
 * returning an empty list instead of null.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class RoomDetailResp {
    private String roomId;

    private String roomName;

    private String buildingName;

    /**
     * Primitive long, so both access dates read 0 when never set rather than null; callers cannot
     * tell an absent date from 0.
     */
    private long accessStartDate;

    private long accessEndDate;

    private ArrayList<String> attachmentUrls;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public long getAccessStartDate() {
        return accessStartDate;
    }

    public void setAccessStartDate(long accessStartDate) {
        this.accessStartDate = accessStartDate;
    }

    public long getAccessEndDate() {
        return accessEndDate;
    }

    public void setAccessEndDate(long accessEndDate) {
        this.accessEndDate = accessEndDate;
    }

    /**
     * On the first call with a null field, stores a new empty list and returns it; later calls
     * return that same stored list, so changes made to it persist in this object.
     */
    public ArrayList<String> getAttachmentUrls() {
        if (attachmentUrls == null) {
            attachmentUrls = new ArrayList<>();
        }
        return attachmentUrls;
    }

    public void setAttachmentUrls(ArrayList<String> attachmentUrls) {
        this.attachmentUrls = attachmentUrls;
    }

    public PersonUnAuditApplyListItemResp getUserInfoUpdateApply() {
        return userInfoUpdateApply;
    }

    public void setUserInfoUpdateApply(PersonUnAuditApplyListItemResp userInfoUpdateApply) {
        this.userInfoUpdateApply = userInfoUpdateApply;
    }

    private PersonUnAuditApplyListItemResp userInfoUpdateApply;




}
