/*
 * Row for a list of bound rooms on an authorization screen: user, room, building, goods name, and
 * the paid and valid time windows as raw strings. It also has a boxed check flag starting at false
 * that is used only for selection.
 */
package com.lorlemex.rentalhouse.bean.resp;

/**
 * 点击授权界面接口返回的值
 */

public class OrderBehalfListResp {

    private String userRoomId;
    private String userId;
    private String goodsName;
    private String realName;
    private String validEndTime;
    private String buildingId;
    private String buildingName;
    private String roomName;
    /**
     * Start and end times are plain strings; no ordering between them is checked here.
     */
    private String paidStartTime;//开始时间
    private String paidEndTime;//结束时间
    /*额外添加一个 boolean 字段 ， 用来控制勾选*/
    private Boolean isCheck = false;

    /**
     * Getters return stored values with no defaults, so every string may be null when the reply
     * lacks it.
     */
    public String getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    /**
     * getCheck and setCheck use a boxed Boolean, so setCheck(null) makes getCheck return null, and
     * unboxing that in a condition throws NullPointerException; pass only true or false.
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

    /**
     * validStartTime is declared at the very bottom of the class, after all methods; Java allows
     * fields anywhere in the body, so this getter and setValidStartTime work like the others.
     */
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

    private String validStartTime;
}
