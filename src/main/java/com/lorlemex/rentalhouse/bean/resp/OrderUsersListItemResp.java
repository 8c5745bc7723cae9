/*
 * Item for the list returned when fetching a door password: it records which user is bound to
 * which room and building, along with the goods name, the remaining door-opening count, the valid
 * and paid time windows, and a check flag used for selection. It implements Serializable, so a
 * whole item can go through Java serialization, including the check flag because that field is not
 * transient. Getters return the stored values unchanged.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.io.Serializable;

/**
 * 获取开门密码成功时 item 返回的网络响应实体
 */

public class OrderUsersListItemResp implements Serializable {

    private String userRoomId;//绑定ID
    private String userId;
    private String goodsName;
    private String realName;
    private String validEndTime;
    /**
     * remainCount is a String, so callers must parse it before doing arithmetic and must handle
     * null or non-numeric text.
     */
    private String remainCount;//剩余开门次数
    private String buildingName;//小区名称
    private String roomName;//房间名称
    private String buildingId;//小区ID

    /**
     * validStartTime, paidStartTime and paidEndTime are plain strings, and no ordering between
     * start and end is enforced.
     */
    private String validStartTime;//有效起始时间
    private String paidStartTime;//开始时间
    private String paidEndTime;//结束时间

    /**
     * A boxed Boolean starting at false; setCheck(null) leaves getCheck returning null, and
     * unboxing that value throws NullPointerException.
     */
    private Boolean isCheck = false;//是否勾选


    public String getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    /**
     * There are no null defaults in any getter here, so every string field may come back null.
     */
    public Boolean getCheck() {
        return isCheck;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPaidEndTime() {
        return paidEndTime;
    }

    public String getPaidStartTime() {
        return paidStartTime;
    }

    public String getRealName() {
        return realName;
    }

    public String getRemainCount() {
        return remainCount;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserRoomId() {
        return userRoomId;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public String getValidStartTime() {
        return validStartTime;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setPaidEndTime(String paidEndTime) {
        this.paidEndTime = paidEndTime;
    }

    public void setPaidStartTime(String paidStartTime) {
        this.paidStartTime = paidStartTime;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRemainCount(String remainCount) {
        this.remainCount = remainCount;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRoomId(String userRoomId) {
        this.userRoomId = userRoomId;
    }

    public void setValidEndTime(String validEndTime) {
        this.validEndTime = validEndTime;
    }

    public void setValidStartTime(String validStartTime) {
        this.validStartTime = validStartTime;
    }

    /**
     * The text includes the ids, names, goods, validEndTime and remainCount, but it leaves out
     * validStartTime, paidStartTime, paidEndTime and the check flag, so log lines built from it do
     * not show those values.
     */
    @Override
    public String toString() {
        return "OrderUsersListItemResp{" +
                "userRoomId='" + userRoomId + '\'' +
                ", userId='" + userId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", buildingName='" + buildingName + '\'' +
                ", roomName='" + roomName + '\'' +
                ", realName='" + realName + '\'' +
                ", validEndTime='" + validEndTime + '\'' +
                ", remainCount='" + remainCount + '\'' +
                ", buildingId='" + buildingId + '\'' +
                '}';
    }
}
